/*
 * Password-recovery step for TuneIn, using ServiceProvider.getTuneInService() as its service.
 * getView inflates the TuneIn recovery view, attaches the shared generic recovery layout to it,
 * and initializes the view with the generic layout's id, so the ids given to inflate and initViews
 * differ.
 */
package tunein;

import android.widget.LinearLayout;

import app.settings.ResetPasswordPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.tunein.PasswordRecoveryView;
import com.velrofen.heos.phone.R;

/**
 * TuneIn password recovery page, the sign-in view's next step.
 */
public class TuneInSignInAction extends ResetPasswordPage
{
    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getTuneInService();
    }

    @Override
    public PasswordRecoveryView getView()
    {
        PasswordRecoveryView view = (PasswordRecoveryView) createInflater().inflate(R.layout.tunein_view_password_recovery, null);
        view.addLayout((LinearLayout) createInflater().inflate(R.layout.generic_view_service_password_recovery, null));
        view.initViews(R.layout.generic_view_service_password_recovery);
        return view;
    }
}
