package napster;

import app.settings.ServiceRegisterPage;
import app.source.ServiceWrapper;

import com.velrofen.heos.phone.R;

/**
 * Napster account creation on the service's own web page.
 */
public class NapsterRegisterNavigation extends ServiceRegisterPage
{
    public NapsterRegisterNavigation(ServiceWrapper service)
    {
        super(service, R.string.title_napster, R.layout.napster_view_register, R.string.create_napster_link);
    }
}
