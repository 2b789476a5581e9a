/*
 * Gives a settings web page its title, service, layout and the address its web view loads, all
 * from ids passed to the constructor.
 */
package app.settings;

import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.WebSettingsPage;

/**
 * Account creation of a service on the service's own web page (address from a string resource).
 */
public class ServiceRegisterPage extends WebSettingsPage
{
    private final ServiceWrapper service;
    private final int titleRes;
    private final int layoutId;
    /**
     * String resource id of the address; the host resolves it every time getUrl is called, not
     * when the page is built.
     */
    private final int linkRes;

    public ServiceRegisterPage(ServiceWrapper service, int titleRes, int layoutId, int linkRes)
    {
        this.service = service;
        this.titleRes = titleRes;
        this.layoutId = layoutId;
        this.linkRes = linkRes;
    }

    @Override
    public String getTitle()
    {
        // The title is resolved when it is asked for, so it follows the current resources.
        return ResourceHelper.getString(titleRes);
    }

    @Override
    public ServiceWrapper getService()
    {
        return service;
    }

    @Override
    public int getSimpleWebLayout()
    {
        return layoutId;
    }

    @Override
    public BaseWebView.WebViewHost createWebClient()
    {
        return new BaseWebView.DefaultWebViewHost()
        {
            @Override
            public String getUrl()
            {
                return ResourceHelper.getString(linkRes);
            }
        };
    }
}
