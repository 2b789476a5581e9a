/*
 * Welcome screen for setting up Ximalaya. The generic welcome layout is added into the service
 * view, and the title formats the setup string with the service name. It also carries an enabled
 * flag that only its setter changes, kept separate from the sign-in check.
 */
package app.settings.ximalaya;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.ximalaya.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class XimalayaWelcomeSettings extends SettingsScreen {

    /**
     * Defaults to false; isLoggedIn does not read it.
     */
    boolean enabled;

    public XimalayaWelcomeSettings(boolean keepAlive) {
        super();
        setKeepAlive(keepAlive);
    }

    @Override
    public String getTitle() {
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup), ResourceHelper.getString(R.string.title_ximalaya));
    }

    @Override
    public ServiceWrapper getService() {
        return ServiceProvider.getXimalayaService();
    }

    @Override
    public WelcomeView getView() {
        LinearLayout lout = (LinearLayout)createInflater().inflate(R.layout.generic_view_service_welcome, null);
        WelcomeView view = (WelcomeView)createInflater().inflate(getLayoutId(), null);
        view.addLayout(lout);
        view.initViews(getLayoutId());
        return view;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /** Signed in when the service is enabled for the current user. */
    public boolean isLoggedIn() {
        // A null service counts as signed out; otherwise the result follows the service's per-user
        // enabled state.
        ServiceWrapper service = getService();
        return service != null && service.isEnabledForCurrentUser();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLayoutId() {
        return R.layout.ximalaya_view_welcome;
    }

}
