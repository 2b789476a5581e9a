/*
 * Settings screen for setting up the Rdio service. It names the Rdio service and builds its view
 * from a shared title layout and an Rdio-specific welcome layout.
 */
package ui.rdio;

import android.widget.LinearLayout;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.rdio.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.ResourceHelper;

public class RdioWelcomePage extends SettingsScreen
{
    public RdioWelcomePage(boolean enableProgressIndicator)
    {
        // The constructor flag, named for a progress indicator, is passed to setKeepAlive.
        setKeepAlive(enableProgressIndicator);
    }

    @Override
    public String getTitle()
    {
        // The setup string is the format pattern, with the Rdio title as its argument, formatted
        // in the device's default locale.
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup), ResourceHelper.getString(R.string.title_rdio));
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getRdioService();
    }

    @Override
    public WelcomeView getView()
    {
        LinearLayout titleLayout = (LinearLayout) createInflater().inflate(R.layout.generic_view_service_welcome, null);
        // getLayoutId supplies both the inflated layout and the initViews argument, and the title
        // layout is added before initViews runs.
        WelcomeView welcomeView = (WelcomeView) createInflater().inflate(getLayoutId(), null);
        welcomeView.addLayout(titleLayout);
        welcomeView.initViews(getLayoutId());
        return welcomeView;
    }

    public int getLayoutId()
    {
        return R.layout.rdio_view_welcome;
    }
}
