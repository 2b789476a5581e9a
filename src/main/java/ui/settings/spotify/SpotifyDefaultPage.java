/*
 * Setup welcome page for the service that ServiceProvider.getSpotifyService() returns. The title
 * puts the localized Spotify name into the localized setup format string. getView inflates the
 * shared welcome header and the Spotify welcome view, attaches the header to that view, and then
 * initializes the view with the Spotify layout id.
 */
package ui.settings.spotify;

import android.widget.LinearLayout;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.spotify.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * Spotify welcome page: Spotify is signed in from the Spotify app, so the page only shows the
 * service.
 */
public class SpotifyDefaultPage extends SettingsScreen
{
    public SpotifyDefaultPage(boolean configured)
    {
        super();
        // Whatever the caller passes as configured becomes the page's keep-alive setting.
        setKeepAlive(configured);
    }

    @Override
    public String getTitle()
    {
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup),
                ResourceHelper.getString(R.string.spotify));
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getSpotifyService();
    }

    @Override
    public WelcomeView getView()
    {
        LinearLayout header = (LinearLayout) createInflater().inflate(R.layout.generic_view_service_welcome, null);
        WelcomeView view = (WelcomeView) createInflater().inflate(R.layout.spotify_view_welcome, null);
        view.addLayout(header);
        view.initViews(R.layout.spotify_view_welcome);
        return view;
    }
}
