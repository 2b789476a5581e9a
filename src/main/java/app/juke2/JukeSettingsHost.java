/*
 * Supplies the setup page for the Juke service. Its title fills the localized "setup" format
 * string with the service name. Its view puts a generic welcome frame inside the Juke-specific
 * welcome view.
 */
package app.juke2;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.juke.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class JukeSettingsHost extends SettingsScreen
{
    public JukeSettingsHost(boolean important)
    {
        setKeepAlive(important);
    }
    @Override
    public String getTitle()
    {
        // R.string.setup is used as the format pattern and the Juke title as its only argument.
        return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup), ResourceHelper.getString(R.string.title_juke));
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getJukeService();
    }

    @Override
    public WelcomeView getView()
    {
        // The roles are the reverse of the sign-in page: the generic layout here is the inner
        // part, added into the Juke welcome view.
        LinearLayout fram = (LinearLayout) createInflater().inflate(R.layout.generic_view_service_welcome, null);
        WelcomeView v = (WelcomeView) createInflater().inflate(getWelcomeLayoutId(), null);
        v.addLayout(fram);
        v.initViews(getWelcomeLayoutId());
        return v;
    }

    public int getWelcomeLayoutId()
    {
        return R.layout.juke_view_welcome;
    }
}
