/*
 * Builds the sign-in settings page for the service that ServiceProvider.getPandoraService()
 * returns, and inherits its sign-in logic from the shared SignInPage base. getView inflates the
 * service-specific view, nests the generic sign-in layout inside it, and initialises the widgets
 * with that inner layout id.
 */
package app.pandora.setup;

import android.widget.LinearLayout;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.pandora.SignInView;
import com.velrofen.heos.phone.R;

/**
 * Class to handle sign in settings for Pandora service
 */
public class SignInPage extends app.settings.SignInPage
{

    /**
     * Class constructor.
     */
    public SignInPage(boolean isWizard)
    {
        // The wizard flag goes straight to the base page; this class keeps no state of its own.
        super(isWizard);
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getPandoraService();
    }

    @Override
    public SignInView getView()
    {
        SignInView view = (SignInView) createInflater().inflate(R.layout.pandora_view_sign_in, null);
        view.addLayout((LinearLayout) createInflater().inflate(getServiceLayoutId(), null));
        view.initViews(getServiceLayoutId());
        return view;
    }

    public int getServiceLayoutId()
    {
        return R.layout.generic_view_service_sign_in;
    }

}
