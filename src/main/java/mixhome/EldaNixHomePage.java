/*
 * Builds the setup welcome screen, where the user signs in or creates an account, for the service
 * that ServiceProvider.getEldaNixService() returns. The title puts the localized mood-mix title
 * into the localized setup format string. getView inflates the shared welcome header and the
 * service's own welcome view, attaches the header to that view, and only then initializes the
 * view.
 */
package mixhome;

import android.widget.LinearLayout;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.eldanix.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * Setup welcome page of the service: sign in or create an account.
 */
public class EldaNixHomePage extends SettingsScreen
{
    public EldaNixHomePage(boolean keepAlive)
    {
        setKeepAlive(keepAlive);
    }

    @Override
    public String getTitle()
    {
        // R.string.setup serves as a format pattern that takes one argument, the service's title.
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup), ResourceHelper.getString(R.string.title_mood_mix));
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getEldaNixService();
    }

    @Override
    public WelcomeView getView()
    {
        LinearLayout header = (LinearLayout) createInflater().inflate(R.layout.generic_view_service_welcome, null);
        WelcomeView view = (WelcomeView) createInflater().inflate(R.layout.eldanix_view_welcome, null);
        view.addLayout(header);
        view.initViews(R.layout.eldanix_view_welcome);
        return view;
    }
}
