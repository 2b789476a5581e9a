/*
 * Settings screen that offers AWA setup through its welcome view. The constructor flag fixes two
 * things for the screen's life: whether it is kept alive and, inverted, what isNavigated reports.
 * getView inflates a generic service header and the AWA welcome layout separately, then puts the
 * header inside the welcome view.
 */
package app.awa;

import android.widget.LinearLayout;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.awa.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * AWA welcome page. Opened from the Music tab (root) it shows AWA once signed in; opened from
 * the settings (navigated) it only returns there.
 */
public class AwaWelcomePage extends SettingsScreen
{
    private final boolean root;

    public AwaWelcomePage(boolean isRoot)
    {
        super();
        root = isRoot;
        setKeepAlive(isRoot);
    }

    public boolean isNavigated()
    {
        return !root;
    }

    @Override
    public String getTitle()
    {
        // The setup string serves as a format pattern, filled in with the AWA title.
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup),
                ResourceHelper.getString(R.string.title_awa));
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getAwaService();
    }

    @Override
    public WelcomeView getView()
    {
        // Inflated without a parent, so the addLayout call is what attaches it.
        LinearLayout header = (LinearLayout) createInflater().inflate(R.layout.generic_view_service_welcome, null);
        WelcomeView view = (WelcomeView) createInflater().inflate(R.layout.awa_view_welcome, null);
        view.addLayout(header);
        view.initViews(R.layout.awa_view_welcome);
        return view;
    }
}
