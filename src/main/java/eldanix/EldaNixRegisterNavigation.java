package eldanix;

import app.settings.ServiceRegisterPage;
import app.source.ServiceWrapper;

import com.velrofen.heos.phone.R;

/**
 * EldaNix account creation on the service's own web page.
 */
public class EldaNixRegisterNavigation extends ServiceRegisterPage
{
    public EldaNixRegisterNavigation(ServiceWrapper service)
    {
        super(service, R.string.title_mood_mix, R.layout.eldanix_view_register, R.string.create_eldanix_link);
    }
}
