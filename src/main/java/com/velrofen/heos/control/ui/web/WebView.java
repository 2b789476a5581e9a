/*
 * Hosts an Android WebView inside a data screen and shows a progress box until the page client
 * reports that loading has finished. setPageClient must run before initViews, because initViews
 * reads the client's cookie and user-agent choices and wraps the client in a WebClientAdapter.
 * Each bind before the first finished load hides the page, shows progress and loads the client's
 * key as a URL half a second later. The finished callback swaps the progress box for the page and
 * sets pageLoaded, so later binds skip the reload. releasePageClient detaches the client and drops
 * the web view reference.
 */
package com.velrofen.heos.control.ui.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.velrofen.heos.control.ui.BaseDataView;

import app.browse2.BrowseItem;

import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import ui.web.WebClientAdapter;
import ui.web.WebEnvironment;
import ui.web.WebViewModel;

import com.velrofen.heos.phone.R;

public class WebView extends BaseDataView
{

    //// DATA
    //
    private View progressBox;

    private WebPageClient       pageClient;

    private android.webkit.WebView      webView;
    /**
     * Set only by onPageFinished; while it is false, every bind shows progress again and schedules
     * another load.
     */
    private boolean             pageLoaded;

    //// CONSTRUCTORS / INITIALIZATION
    //

    public WebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    //// FRAMEWORK INTERFACE
    //

    @Override
    public void bind(BrowseItem browseItem)
    {
        super.bind(browseItem);
        addBackButton();

        if(!pageLoaded)
            showProgress();
    }

    //// METHODS
    //

    private static boolean onTouchFocus(View view, MotionEvent event)
    {
        final int ACTION_DOWN = 0;
        final int ACTION_UP = 1;

        int action = event.getAction();

        // Focus is requested only on press or release, and only when the view lacks it; returning
        // false lets the web view still handle the touch itself.
        if (action == ACTION_DOWN || action == ACTION_UP)
        {
            if (!view.hasFocus())
                view.requestFocus();
        }

        return false;
    }

    @Override
    public WebViewModel getSource()
    {
        return (WebViewModel)super.getSource();
    }

    public void showProgress()
    {
        progressBox.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        // The load runs 500 ms after this call, so loadPageUrl checks isActive again because the
        // screen may be gone by then.
        UiThread.postOnMainDelayed(() -> loadPageUrl(), 500);
    }

    private void loadPageUrl()
    {
        if (!isActive())
            return;

        webView.loadUrl(pageClient.getKey());
        webView.requestFocus(View.FOCUS_DOWN);
    }

    private void onPageFinished(android.webkit.WebView view, String url)
    {
        // A finish that arrives while the screen is inactive leaves pageLoaded false, so the next
        // bind starts the load again.
        if (!isActive())
            return;

        progressBox.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        pageLoaded = true;
    }

    public void releasePageClient()
    {
        // The finish listener is cleared before the client reference, so a late page finish no
        // longer calls back into this view.
        pageClient.setPageFinishedListener(null);
        pageClient = null;
        webView.setWebViewClient(null);
        webView.setOnTouchListener(null);
        webView = null;
    }

    public void setPageClient(WebPageClient client)
    {
        this.pageClient = client;
        // Replaces any listener the client held before; one client reports to one view.
        pageClient.setPageFinishedListener((view, url) -> onPageFinished(view, url));
    }

    @Override
    public void initViews(int viewId)
    {
        super.initViews(viewId);

        webView = findViewById(R.id.web);
        webView.setScrollContainer(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        // Use Chrome user agent if defaulting doesn't work.
        if (TextFormat.isEmpty(settings.getUserAgentString()) && pageClient.shouldUseCustomUserAgent())
        {
            settings.setUserAgentString(pageClient.getUserAgent());
        }

        // pageClient is dereferenced unconditionally here, so setPageClient must have been called
        // before initViews.
        if (pageClient.clearCookies())
            CookieManager.getInstance().removeAllCookies(null);

        webView.setWebViewClient(new WebClientAdapter(pageClient));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setOnTouchListener((view, event) -> onTouchFocus(view, event));
        // This second background call overrides the transparent colour set a few lines above.
        webView.setBackgroundColor(ResourceHelper.getColor(R.color.colorBackground));

        progressBox = findViewById(R.id.progressBox);

        WebEnvironment.initialize();
    }

}
