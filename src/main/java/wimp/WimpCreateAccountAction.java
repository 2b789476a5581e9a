/*
 * Web settings page for creating a Wimp account. It supplies a web view host whose URL comes from
 * the service and builds a register view around an inflated web view. The constructor's flag goes
 * straight to setKeepAlive.
 */
package wimp;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.WebSettingsPage;
import com.velrofen.heos.control.ui.settings.wimp.RegisterView;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;
import app.util.TextFormat;

import ui.web.WebEnvironment;

public class WimpCreateAccountAction extends WebSettingsPage {
    public WimpCreateAccountAction(boolean clearPages) {
        setKeepAlive(clearPages);
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.title_wimp);
    }

    @Override
    public ServiceWrapper getService() {
        return ServiceProvider.getWimpService();
    }

    @Override
    public BaseWebView.WebViewHost createWebClient() {
        return new BaseWebView.DefaultWebViewHost() {
            @Override
            public String getUrl() {
                // The service is looked up each time getUrl runs, not captured when the client is
                // created.
                ServiceWrapper service = ServiceProvider.getWimpService();
                if (service != null) {
                    // An empty home URL falls back to the create-account link resource; otherwise
                    // the service's home URL is used as it is.
                    return TextFormat.isEmpty(service.getHomeUrl()) ? ResourceHelper.getString(R.string.create_wimp_link) : service.getHomeUrl();
                } else {
                    // With no service, this fixed text is returned in place of a URL.
                    return "Error: No service object";
                }
            }
        };
    }

    @Override
    public RegisterView getView() {
        BaseWebView webView = (BaseWebView) createInflater().inflate(R.layout.settings_view_services_webview, null);
        // The web environment is initialised after the web view is inflated and before the
        // register view receives it.
        WebEnvironment.initialize();
        RegisterView view = (RegisterView) createInflater().inflate(getSimpleWebLayout(), null);
        // The web view is attached before initViews runs with the register layout id.
        view.setWebView(webView);
        view.initViews(getSimpleWebLayout());
        return view;
    }

    @Override
    public int getSimpleWebLayout() {
        return R.layout.wimp_view_register;
    }
}
