/*
 * Builds the password-recovery page for the Rhapsody service, where a PasswordRecoveryView from
 * its own layout wraps a generic service recovery layout.
 */
package app.rhapsody;

import app.source.ServiceWrapper;
import app.source.ServiceProvider;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.rhapsody.PasswordRecoveryView;
import com.velrofen.heos.phone.R;

import app.settings.ResetPasswordPage;

public class RhapsodyPasswordRecoveryScreen extends ResetPasswordPage {
  @Override
  public ServiceWrapper getService() {
    return ServiceProvider.getRhapsodyService();
  }

  @Override
  public PasswordRecoveryView getView() {
    PasswordRecoveryView view = (PasswordRecoveryView) createInflater()
        .inflate(R.layout.rhapsody_view_password_recovery, null);
    // The generic layout is inflated separately as a LinearLayout and added before initViews runs,
    // and initViews receives the generic layout id rather than the outer one.
    view.addLayout(
        (LinearLayout) createInflater().inflate(getLayoutId(), null));
    view.initViews(getLayoutId());
    return view;
  }

  public int getLayoutId() {
    return R.layout.generic_view_service_password_recovery;
  }
}
