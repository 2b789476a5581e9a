/*
 * Settings welcome screen for the Wimp service, built from two inflated layouts. The constructor
 * passes its flag straight to setKeepAlive.
 */
package wimp;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.wimp.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

public class BrowseScreen extends SettingsScreen {
    public BrowseScreen(boolean setKeep) {
        setKeepAlive(setKeep);
    }

    @Override
    public String getTitle() {
        // The setup string is used as a format pattern, with the service title as its one
        // argument, in the device's default locale.
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup), new Object[]{ResourceHelper.getString(R.string.title_wimp)});
    }

    @Override
    public ServiceWrapper getService() {
        return ServiceProvider.getWimpService();
    }

    @Override
    public WelcomeView getView() {
        // The generic welcome content is inflated first, then nested inside the service welcome
        // view before initViews runs with the welcome layout id.
        LinearLayout content = (LinearLayout) createInflater().inflate(R.layout.generic_view_service_welcome, null);
        WelcomeView view = (WelcomeView)createInflater().inflate(getWelcomeLayoutId(), null);
        view.addLayout(content);
        view.initViews(getWelcomeLayoutId());
        return view;
    }

    public int getWelcomeLayoutId() {
        return R.layout.wimp_view_welcome;
    }
}
