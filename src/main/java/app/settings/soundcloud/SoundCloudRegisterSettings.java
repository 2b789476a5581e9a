/*
 * Settings screen for registering with the SoundCloud service through an OAuth web view, with
 * navigation allowed.
 */
package app.settings.soundcloud;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.OAuthWebSettings;
import com.velrofen.heos.control.ui.settings.soundcloud.RegisterView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class SoundCloudRegisterSettings extends OAuthWebSettings {

    public SoundCloudRegisterSettings(boolean keepAlive, String url) {
        super(keepAlive, url);
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.sound_cloud);
    }

    @Override
    public ServiceWrapper getService() {
        return ServiceProvider.getSoundCloudService();
    }

    @Override
    public int getSimpleWebLayout() {
        return R.layout.soundcloud_view_register;
    }

    @Override
    public RegisterView getView() {
        // Inflates the shared web view and the register layout separately, hands the web view to
        // the register view, then initialises it with the same layout id. Each inflate has no
        // parent, so the caller attaches the result.
        BaseWebView webv = (BaseWebView) this.createInflater().inflate(R.layout.settings_view_services_webview, null);
        RegisterView view = (RegisterView)this.createInflater().inflate(getSimpleWebLayout(), null);
        view.setWebView(webv);
        view.initViews(getSimpleWebLayout());
        return view;
    }

    @Override
    public boolean allowsNavigation() {
        return true;
    }
}
