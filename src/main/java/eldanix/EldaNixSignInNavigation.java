package eldanix;

import app.settings.ServiceSignInPage;
import app.source.ServiceWrapper;

import com.velrofen.heos.phone.R;

/**
 * EldaNix sign-in page, opened from the EldaNix welcome page.
 */
public class EldaNixSignInNavigation extends ServiceSignInPage
{
    public EldaNixSignInNavigation(ServiceWrapper service)
    {
        super(service, R.layout.eldanix_view_sign_in);
    }
}
