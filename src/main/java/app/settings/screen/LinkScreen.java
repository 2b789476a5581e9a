/*
 * Settings welcome screen for setting up a service: the constructor hands keepAlive to
 * setKeepAlive and records whether the screen was opened from settings, and getView stacks a
 * shared welcome header on top of the screen's own welcome view.
 */
package app.settings.screen;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.amazon.WelcomeView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import app.settings.SettingsScreen;

public class LinkScreen extends SettingsScreen {
    boolean fromSettings;

    public LinkScreen(boolean keepAlive, boolean fromSettings) {
        setKeepAlive(keepAlive);
        this.fromSettings = fromSettings;
    }

    @Override
    public String getTitle() {
        // Fills the setup format string with the service title string.
        return String.format(ResourceHelper.getString(R.string.setup),
                ResourceHelper.getString(R.string.title_amazon));
    }

    @Override
    public ServiceWrapper getService() {
        return ServiceProvider.getAmazonService();
    }

    @Override
    public WelcomeView getView() {
        LinearLayout header = (LinearLayout)(createInflater().inflate(R.layout.generic_view_service_welcome, null));
        final WelcomeView view = (WelcomeView)(createInflater().inflate(getLayoutId(), null));
        // The header is added before initViews, so initialization runs with the header already
        // attached.
        view.addLayout(header);
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId() {
        return R.layout.amazon_view_welcome;
    }

    public boolean getFromSettings() {
        return fromSettings;
    }
}
