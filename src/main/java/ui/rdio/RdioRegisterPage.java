/*
 * OAuth web settings page for the Rdio service. It takes its title from a string resource and its
 * service from ServiceProvider, and builds its view by inflating a web view and a register view
 * and joining them.
 */
package ui.rdio;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.OAuthWebSettings;
import com.velrofen.heos.control.ui.settings.rdio.RegisterView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

public class RdioRegisterPage extends OAuthWebSettings
{
    public RdioRegisterPage(boolean allowProgressIndicator, String aifOptions)
    {
        super(allowProgressIndicator, aifOptions);
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.title_rdio);
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getRdioService();
    }

    @Override
    public int getSimpleWebLayout()
    {
        return R.layout.rdio_view_register;
    }

    @Override
    public RegisterView getView()
    {
        BaseWebView webView = (BaseWebView) createInflater().inflate(R.layout.settings_view_services_webview, null);
        // getSimpleWebLayout supplies both the inflated layout and the argument to initViews, so
        // changing it changes both.
        RegisterView rdioRegisterView = (RegisterView) createInflater().inflate(getSimpleWebLayout(), null);
        // The register view is given its web view before initViews runs.
        rdioRegisterView.setWebView(webView);
        rdioRegisterView.initViews(getSimpleWebLayout());
        return rdioRegisterView;
    }
}
