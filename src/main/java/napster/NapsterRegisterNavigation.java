package napster;

import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.WebSettingsPage;
import com.velrofen.heos.phone.R;

/**
 * Napster account creation on the service's own web page.
 */
public class NapsterRegisterNavigation extends WebSettingsPage
{
    private final ServiceWrapper service;

    public NapsterRegisterNavigation(ServiceWrapper service)
    {
        this.service = service;
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.title_napster);
    }

    @Override
    public ServiceWrapper getService()
    {
        return service;
    }

    @Override
    public int getSimpleWebLayout()
    {
        return R.layout.napster_view_register;
    }

    @Override
    public BaseWebView.WebViewHost createWebClient()
    {
        return new BaseWebView.DefaultWebViewHost()
        {
            @Override
            public String getUrl()
            {
                return ResourceHelper.getString(R.string.create_napster_link);
            }
        };
    }
}
