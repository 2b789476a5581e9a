/*
 * Settings screen that opens TIDAL setup and returns the TIDAL service wrapper. getView inflates
 * two views, a generic service welcome layout and the TIDAL welcome view. It inserts the generic
 * layout into the welcome view and only then initializes that view.
 */
package ui.settings.tidal;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.tidal.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class TidalWelcomePage extends SettingsScreen
{
    public TidalWelcomePage(boolean keepAlive)
    {
        setKeepAlive(keepAlive);
    }

    @Override
    public String getTitle()
    {
        // The setup string acts as a format pattern, and the capitalized TIDAL title fills its
        // placeholder, using the default locale.
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup), ResourceHelper.getString(R.string.title_tidal_caps));
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getTidalService();
    }

    @Override
    public WelcomeView getView()
    {
        LayoutInflater inflater = createInflater();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.generic_view_service_welcome, null);

        inflater = createInflater();
        WelcomeView view = (WelcomeView) inflater.inflate(getLayoutResId(), null);
        // addLayout runs before initViews, so the generic layout is already part of the view when
        // initialization starts.
        view.addLayout(layout);
        view.initViews(getLayoutResId());
        return view;
    }

    public int getLayoutResId()
    {
        return R.layout.tidal_view_welcome;
    }
}
