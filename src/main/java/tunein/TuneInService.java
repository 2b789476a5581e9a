package tunein;

import android.widget.LinearLayout;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.tunein.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * TuneIn welcome page: offers to sign in or to get an account.
 */
public class TuneInService extends SettingsScreen
{
    public TuneInService(boolean setupWizard)
    {
        super();
        setKeepAlive(setupWizard);
    }

    /**
     * Whether the page belongs to the setup wizard; the sign-in page opened from here keeps it.
     */
    public boolean getServiceData()
    {
        return getKeepAlive();
    }

    @Override
    public String getTitle()
    {
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup),
                ResourceHelper.getString(R.string.tunein));
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getTuneInService();
    }

    @Override
    public WelcomeView getView()
    {
        LinearLayout header = (LinearLayout) createInflater().inflate(R.layout.generic_view_service_welcome, null);
        WelcomeView view = (WelcomeView) createInflater().inflate(R.layout.tunein_view_welcome, null);
        view.addLayout(header);
        view.initViews(R.layout.tunein_view_welcome);
        return view;
    }
}
