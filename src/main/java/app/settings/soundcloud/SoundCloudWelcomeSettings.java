/*
 * Welcome screen for setting up SoundCloud, titled by formatting the setup string with the service
 * name.
 */
package app.settings.soundcloud;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.soundcloud.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class SoundCloudWelcomeSettings extends SettingsScreen {

    public SoundCloudWelcomeSettings(boolean keepAlive) {
        super();
        setKeepAlive(keepAlive);
    }

    @Override
    public String getTitle() {
        // The setup string is used as a format pattern, so it needs a placeholder for the service
        // name.
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup), ResourceHelper.getString(R.string.sound_cloud));
    }

    @Override
    public ServiceWrapper getService() {
        return ServiceProvider.getSoundCloudService();
    }

    @Override
    public WelcomeView getView() {
        LinearLayout lout = (LinearLayout)createInflater().inflate(R.layout.generic_view_service_welcome, null);
        // The generic welcome layout is inflated first and added into the service-specific view
        // before initViews runs with the layout id.
        WelcomeView view = (WelcomeView)createInflater().inflate(getLayoutId(), null);
        view.addLayout(lout);
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId() {
        return R.layout.soundcloud_view_welcome;
    }
}
