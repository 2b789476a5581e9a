/*
 * Builds the password-recovery settings page for the service that
 * ServiceProvider.getPandoraService() returns, and inherits its behaviour from ResetPasswordPage.
 * getView inflates the service-specific outer view and nests the generic recovery layout inside
 * it. It then initialises the widgets with that same inner layout id.
 */
package app.pandora.setup;

import android.widget.LinearLayout;

import app.settings.ResetPasswordPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.pandora.PasswordRecoveryView;
import com.velrofen.heos.phone.R;

/**
 * Class to handle password settings for Pandora service
 */
public class PasswordRecoveryPage extends ResetPasswordPage
{
    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getPandoraService();
    }

    @Override
    public PasswordRecoveryView getView()
    {
        PasswordRecoveryView view = (PasswordRecoveryView) createInflater()
                .inflate(R.layout.pandora_view_password_recovery, null);
        // The inner layout is inflated with no parent, so addLayout is the only thing that
        // attaches it. It must run before initViews.
        view.addLayout((LinearLayout)createInflater().inflate(getServiceLayoutId(), null));
        view.initViews(getServiceLayoutId());
        return view;
    }

    public int getServiceLayoutId()
    {
        return R.layout.generic_view_service_password_recovery;
    }

}
