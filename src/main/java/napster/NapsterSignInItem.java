/*
 * Password-recovery step for the service that ServiceProvider.getNapsterService() returns. getView
 * inflates the Napster recovery view, attaches the shared generic recovery layout to it, and
 * initializes the view with the generic layout's id, so the ids given to inflate and initViews
 * differ.
 */
package napster;

import android.widget.LinearLayout;

import app.settings.ResetPasswordPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.napster.PasswordRecoveryView;
import com.velrofen.heos.phone.R;

/**
 * Napster password recovery, the sign-in view's next step.
 */
public class NapsterSignInItem extends ResetPasswordPage
{
    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getNapsterService();
    }

    @Override
    public PasswordRecoveryView getView()
    {
        PasswordRecoveryView view = (PasswordRecoveryView) createInflater().inflate(R.layout.napster_view_password_recovery, null);
        view.addLayout((LinearLayout) createInflater().inflate(R.layout.generic_view_service_password_recovery, null));
        view.initViews(R.layout.generic_view_service_password_recovery);
        return view;
    }
}
