/*
 * Builds the welcome screen shown when setting up the service that
 * ServiceProvider.getPandoraService() returns. Here the nesting is the reverse of the sign-in and
 * recovery pages: the generic welcome layout is inflated as a header and added into the
 * service-specific view. The outer layout id is then passed to initViews.
 */
package app.pandora.setup;

import android.widget.LinearLayout;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.pandora.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * Class to handle Welcome dialog settings for Pandora service
 */
public class WelcomePage extends SettingsScreen
{
    /**
     * Constructor
     */
    public WelcomePage(boolean setupWizard)
    {
        super();
        // The wizard flag is used only here, handed to setKeepAlive.
        setKeepAlive(setupWizard);
    }

    @Override
    public String getTitle()
    {
        // The setup string serves as a format pattern, and the service name string is its single
        // argument.
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup),
                ResourceHelper.getString(R.string.pandora));
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getPandoraService();
    }

    @Override
    public WelcomeView getView()
    {

        LinearLayout header = (LinearLayout) createInflater().inflate(R.layout.generic_view_service_welcome, null);
        WelcomeView view = (WelcomeView) createInflater().inflate(getLayoutId(), null);
        view.addLayout(header);
        // Unlike the sibling pages, initViews gets the outer layout id rather than the nested one.
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId()
    {
        return R.layout.pandora_view_welcome;
    }

}
