/*
 * Base for the per-page behaviour of the embedded web view. Subclasses decide which URLs leave the
 * app (isExternalUrl) and how the rest are handled (handleInternalUrl). This class supplies
 * defaults for load errors, cookies, the user agent and opening outside URLs. The hosting WebView
 * registers one PageFinishedListener through setPageFinishedListener, and onPageFinished forwards
 * each finished page to it.
 */
package com.velrofen.heos.control.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import ui.web.WebPageListener;

abstract public class WebPageClient implements WebPageListener
{
    //~ Types ==========================================================================================================

    public interface PageFinishedListener
    {
        void onFinished(android.webkit.WebView view, String url);
    }

    //~ Data ===========================================================================================================

    private PageFinishedListener listener;

    //~ Methods ========================================================================================================

    public boolean clearCookies()
    {
        // Keeps cookies by default; WebView.initViews removes all cookies only when a subclass
        // returns true.
        return false;
    }

    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl)
    {
        // Closes the pending progress request with the error reason first, then shows a long toast
        // with one fixed message; errorCode, description and failingUrl are not shown.
        ProgressRequest.dismiss(ProgressRequest.CLOSE_ERROR);

        Toast.makeText(ContextRegistry.getApplicationContext(), ResourceHelper.getString(R.string.webpage_error), Toast.LENGTH_LONG).show();
    }

    // External URLs are handed to another app, all others are handled by the subclass.
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url)
    {
        if (isExternalUrl(url))
            openExternalUrl(url);
        else
            handleInternalUrl(url);

        // True is returned for every URL, so each one goes through exactly one of the two branches
        // above.
        return true;
    }

    public void onPageStarted(android.webkit.WebView view, String url)
    {
    }

    public void onPageFinished(android.webkit.WebView view, String url)
    {
        // Does nothing when no listener is set, including after WebView.releasePageClient has
        // cleared it.
        if (listener != null)
            listener.onFinished(view, url);
    }

    public abstract boolean isExternalUrl(String url);

    public abstract void handleInternalUrl(String url);

    public void openExternalUrl(String url)
    {
        // An ACTION_VIEW intent with the URL as its data lets the system choose an app; it is sent
        // through ViewHandlerProvider rather than through a Context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ViewHandlerProvider.dispatchIntent(intent);
    }

    public void setPageFinishedListener(PageFinishedListener listener)
    {
        this.listener = listener;
    }

    public boolean shouldUseCustomUserAgent()
    {
        // Defaults to true, but WebView.initViews applies getUserAgent only when the settings' own
        // user agent string is empty.
        return true;
    }

    public String getUserAgent()
    {
        return "Mozilla/5.0 (X11; Linux i686) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.63 Safari/537.31";
    }
}
