/*
 * Supplies a web-based settings page for the Juke service. The web client chooses the address to
 * load from the current Juke service: its home URL when one is set, otherwise a localized sign-up
 * link. getView builds a web view, prepares the web environment, and hands the web view to a
 * register view built from getSimpleWebLayout().
 */
package app.juke2;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.WebSettingsPage;
import com.velrofen.heos.control.ui.settings.juke.RegisterView;
import com.velrofen.heos.phone.R;

import ui.web.WebEnvironment;

public class JukeSignInRequest extends WebSettingsPage
{
    public JukeSignInRequest(boolean important)
    {
        setKeepAlive(important);
    }
    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.title_juke);
    }

    @Override
    public ServiceWrapper getService()
    {
        return ServiceProvider.getJukeService();
    }

    @Override
    public BaseWebView.WebViewHost createWebClient()
    {
        return new BaseWebView.DefaultWebViewHost()
        {
            @Override
            public String getUrl()
            {
                // This text becomes the "URL" passed on when no Juke service object exists.
                String url = "Error: No service object";
                // use the service's home page, or the sign-up link when it has none
                ServiceWrapper  o = ServiceProvider.getJukeService();
                if(o != null)
                {
                    // An empty or missing home URL falls back to the link string resource;
                    // getHomeUrl() is read twice, once to test and once to return.
                    url = !TextFormat.isEmpty(o.getHomeUrl())
                            ? o.getHomeUrl()
                            : ResourceHelper.getString(R.string.create_juke_link);
                }
                return url;
            }
        };
    }

    @Override
    public RegisterView getView()
    {
        BaseWebView webView = (BaseWebView) createInflater().inflate(R.layout.settings_view_services_webview, null);
        // Ensure that web environment is ready
        WebEnvironment.initialize();
        // The register view is inflated only after the environment setup, and gets its web view
        // before initViews runs.
        RegisterView v = (RegisterView) createInflater().inflate(getSimpleWebLayout(), null);
        v.setWebView(webView);
        v.initViews(getSimpleWebLayout());
        return v;
    }

    @Override
    public int getSimpleWebLayout()
    {
        return R.layout.juke_view_register;
    }
}
