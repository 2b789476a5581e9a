/*
 * TuneIn sign-in page backed by ServiceProvider.getTuneInService(). The wizard flag passes
 * unchanged to the SignInPage constructor. getView inflates the TuneIn sign-in view, adds the
 * shared generic sign-in layout to it, and initializes the view with the generic layout's id
 * rather than the TuneIn one.
 */
package tunein;

import android.widget.LinearLayout;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.tunein.SignInView;
import com.velrofen.heos.phone.R;

/**
 * TuneIn sign-in page, opened from the TuneIn welcome page.
 */
public class TuneInWelcomeAction extends app.settings.SignInPage
{
    public TuneInWelcomeAction(boolean isWizard)
    {
        super(isWizard);
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getTuneInService();
    }

    @Override
    public SignInView getView()
    {
        SignInView view = (SignInView) createInflater().inflate(R.layout.tunein_view_sign_in, null);
        view.addLayout((LinearLayout) createInflater().inflate(R.layout.generic_view_service_sign_in, null));
        view.initViews(R.layout.generic_view_service_sign_in);
        return view;
    }
}
