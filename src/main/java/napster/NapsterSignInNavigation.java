package napster;

import android.widget.LinearLayout;

import app.settings.SignInPage;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.napster.SignInView;
import com.velrofen.heos.phone.R;

/**
 * Napster sign-in page, opened from the Napster welcome page.
 */
public class NapsterSignInNavigation extends SignInPage
{
    private final ServiceWrapper service;

    public NapsterSignInNavigation(ServiceWrapper service)
    {
        super(false);
        this.service = service;
    }

    @Override
    public ServiceWrapper getService()
    {
        return service;
    }

    @Override
    public SignInView getView()
    {
        SignInView view = (SignInView) createInflater().inflate(R.layout.napster_view_sign_in, null);
        view.addLayout((LinearLayout) createInflater().inflate(R.layout.generic_view_service_sign_in, null));
        view.initViews(R.layout.generic_view_service_sign_in);
        return view;
    }
}
