/*
 * The service's setup welcome screen. Its title fills the setup format string with the service's
 * title, and its service comes from ServiceProvider. Its view is a WelcomeView inflated from
 * napster_view_welcome, with the generic welcome header added before its views are initialised.
 */
package app.napster;

import android.widget.LinearLayout;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.napster.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * Setup welcome page of the service: sign in or create an account.
 */
public class NapsterWelcomeScreen extends SettingsScreen
{
    public NapsterWelcomeScreen(boolean keepAlive)
    {
        // keepAlive goes straight to the base screen.
        setKeepAlive(keepAlive);
    }

    @Override
    public String getTitle()
    {
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup), ResourceHelper.getString(R.string.title_napster));
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getNapsterService();
    }

    @Override
    public WelcomeView getView()
    {
        LinearLayout header = (LinearLayout) createInflater().inflate(R.layout.generic_view_service_welcome, null);
        WelcomeView view = (WelcomeView) createInflater().inflate(R.layout.napster_view_welcome, null);
        // The header is added before initViews runs, so the views are initialised with the header
        // in place.
        view.addLayout(header);
        view.initViews(R.layout.napster_view_welcome);
        return view;
    }
}
