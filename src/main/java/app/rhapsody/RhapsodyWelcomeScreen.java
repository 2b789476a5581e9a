/*
 * Builds the setup welcome screen for the Rhapsody service. It stacks a generic welcome header
 * into a Rhapsody-specific WelcomeView, and it names the screen by formatting the setup string
 * with the service name.
 */
package app.rhapsody;

import app.source.ServiceWrapper;
import app.source.ServiceProvider;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.rhapsody.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.ResourceHelper;

import app.settings.SettingsScreen;

public class RhapsodyWelcomeScreen extends SettingsScreen {
  /**
   * The flag is used only for setKeepAlive, so the caller chooses whether the screen is kept
   * alive.
   */
  public RhapsodyWelcomeScreen(boolean support) {
    setKeepAlive(support);
  }

  @Override
  public String getTitle() {
    // The setup string is the format pattern and the rhapsody string is its argument, formatted
    // under the default locale.
    return String.format(Locale.getDefault(),
        ResourceHelper.getString(R.string.setup),
        ResourceHelper.getString(R.string.rhapsody));
  }

  @Override
  public ServiceWrapper getService() {
    return ServiceProvider.getRhapsodyService();
  }

  @Override
  public WelcomeView getView() {
    LinearLayout header = (LinearLayout) createInflater()
        .inflate(R.layout.generic_view_service_welcome, null);
    WelcomeView welcomeView =
        (WelcomeView) createInflater().inflate(getLayoutId(), null);
    welcomeView.addLayout(header);
    welcomeView.initViews(getLayoutId());
    return welcomeView;
  }

  public int getLayoutId() {
    return R.layout.rhapsody_view_welcome;
  }
}
