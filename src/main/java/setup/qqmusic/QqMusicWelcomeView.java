/*
 * Settings screen that starts the setup of one music service. It builds a localized title, names
 * the service it configures, and inflates a welcome view with a shared welcome header layout added
 * to it.
 */
package setup.qqmusic;

import android.widget.LinearLayout;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.qqmusic.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class QqMusicWelcomeView extends SettingsScreen
{
    public QqMusicWelcomeView(boolean showBack)
    {
        // The showBack argument becomes the keep-alive flag of the base screen.
        setKeepAlive(showBack);
    }


    @Override
    public String getTitle()
    {
        // The setup string serves as the format pattern and the service title as its argument,
        // formatted with the device's default locale.
        return String.format(Locale.getDefault(),
                             ResourceHelper.getString(R.string.setup),
                             ResourceHelper.getString(R.string.title_qqmusic));
    }


    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getQqService();
    }


    @Override
    public WelcomeView getView()
    {
        LinearLayout titleView = (LinearLayout)createInflater().inflate(R.layout.generic_view_service_welcome,
                                                                        null);

        // The root of the welcome layout must be a WelcomeView, or this cast throws
        // ClassCastException.
        WelcomeView welcomeView = (WelcomeView)createInflater().inflate(getLayoutId(), null);

        welcomeView.addLayout(titleView);
        // Views are initialized only after the header is added, using the same layout id that was
        // used to inflate.
        welcomeView.initViews(getLayoutId());

        return welcomeView;
    }


    public int getLayoutId()
    {
        return R.layout.qqmusic_view_welcome;
    }
}
