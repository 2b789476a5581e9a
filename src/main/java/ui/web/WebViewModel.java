/*
 * Browse item that owns one inflated web view bound to a page client. The title is captured at
 * construction, getView initializes the view each time it is asked for, and cancel unbinds the
 * client and drops the view.
 */
package ui.web;

import app.browse2.BaseItem;

import com.velrofen.heos.control.ui.web.WebPageClient;
import com.velrofen.heos.control.ui.web.WebView;
import com.velrofen.heos.phone.R;

public class WebViewModel extends BaseItem
{
    private       WebView webView;
    private final String  title;


    public WebViewModel(WebPageClient client)
    {
        // The title is read once, so later changes in the client are not reflected.
        title = client.getTitle();

        webView = (WebView)createInflater().inflate(getLayoutId(), null);
        webView.setPageClient(client);
    }


    @Override
    public void cancel()
    {
        // The client is released before the reference is cleared; getView must not be called after
        // cancel, because the field is null by then.
        webView.releasePageClient();
        webView = null;

        super.cancel();
    }


    @Override
    public String getTitle()
    {
        return title;
    }


    @Override
    public WebView getView()
    {
        webView.initViews(getLayoutId());
        return webView;
    }


    public int getLayoutId()
    {
        return R.layout.view_webview;
    }
}
