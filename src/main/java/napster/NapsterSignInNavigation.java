package napster;

import app.settings.ServiceSignInPage;
import app.source.ServiceWrapper;

import com.velrofen.heos.phone.R;

/**
 * Napster sign-in page, opened from the Napster welcome page.
 */
public class NapsterSignInNavigation extends ServiceSignInPage
{
    public NapsterSignInNavigation(ServiceWrapper service)
    {
        super(service, R.layout.napster_view_sign_in);
    }
}
