/*
 * Adapts WebView client callbacks to a WebPageClient. Each page start, page finish, error and URL
 * override is logged under a fixed tag and then forwarded to the listener. Network, HTTP and SSL
 * errors are all reduced to one onReceivedError call with an integer code, a description and a
 * URL, so the listener handles them alike. Apart from URL loading, each callback calls the
 * WebViewClient default after the listener, so the listener sees the event before the default
 * handling.
 */
package ui.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import app.util.AppInfo;
import app.util.AppLog;

import com.velrofen.heos.control.ui.web.WebPageClient;

import java.util.Locale;

public class WebClientAdapter extends WebViewClient
{
    private final WebPageClient listener;


    public WebClientAdapter(WebPageClient listener)
    {
        this.listener = listener;
    }


    @Override
    public void onPageFinished(android.webkit.WebView view, String url)
    {
        // Locale.US keeps the log text independent of the device locale.
        AppLog.logInfo("WebViewClient", String.format(Locale.US, "onFinished(url=%s)", url));
        listener.onPageFinished(view, url);
        super.onPageFinished(view, url);
    }


    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon)
    {
        AppLog.logInfo("WebViewClient", String.format(Locale.US, "onStarted(url=%s)", url));
        listener.onPageStarted(view, url);
        super.onPageStarted(view, url, favicon);
    }


    @Override
    public void onReceivedError(android.webkit.WebView view,
                                WebResourceRequest request,
                                WebResourceError error)
    {
        int errorCode = 0;
        // The getters of WebResourceError exist only from API 23 (M). On older SDKs the code
        // therefore stays 0 and the description falls back to the request's HTTP method, such as
        // GET.
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M))
        {
            errorCode = error.getErrorCode();
        }
        String desc = request.getMethod();
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M))
        {
            desc = error.getDescription().toString();
        }
        String url = request.getUrl().toString();

        AppLog.logInfo("WebViewClient",
                       String.format(Locale.US,
                                     "onReceivedError(code=%d, desc=%s, url=%s)",
                                     errorCode,
                                     desc,
                                     url));
        listener.onReceivedError(view, errorCode, desc, url);
        super.onReceivedError(view, request, error);
    }


    @Override
    public void onReceivedHttpError(android.webkit.WebView view,
                                    WebResourceRequest request,
                                    WebResourceResponse errorResponse)
    {
        // The HTTP status, for example 404, becomes the code, and the reason phrase becomes the
        // description.
        int errorCode = errorResponse.getStatusCode();
        String desc = errorResponse.getReasonPhrase();
        String url = request.getUrl().toString();

        AppLog.logInfo("WebViewClient",
                       String.format(Locale.US,
                                     "onReceivedHttpError(code=%d, desc=%s, url=%s)",
                                     errorCode,
                                     desc,
                                     url));
        listener.onReceivedError(view, errorCode, desc, url);
        super.onReceivedHttpError(view, request, errorResponse);
    }


    @Override
    public void onReceivedSslError(android.webkit.WebView view,
                                   SslErrorHandler handler,
                                   SslError error)
    {
        // The code is SslError's primary error constant, which is numbered apart from HTTP
        // statuses and WebView error codes, so the listener receives codes from three separate
        // ranges.
        int errorCode = error.getPrimaryError();
        String desc = error.toString();
        String url = error.getUrl();

        AppLog.logInfo("WebViewClient",
                       String.format(Locale.US,
                                     "onReceivedSslError(code=%d, desc=%s, url=%s)",
                                     errorCode,
                                     desc,
                                     url));
        listener.onReceivedError(view, errorCode, desc, url);
        // The default WebViewClient handling cancels the load, so the page does not go on after an
        // SSL error.
        super.onReceivedSslError(view, handler, error);
    }


    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url)
    {
        AppLog.logInfo("WebViewClient", String.format(Locale.US, "onOverrideUrl(url=%s)", url));
        // Returning true tells the WebView that the listener has handled the URL and it should not
        // load it; false lets the WebView load it.
        return listener.shouldOverrideUrlLoading(view, url);
    }
}
