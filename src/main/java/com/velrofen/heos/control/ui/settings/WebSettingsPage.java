/*
 * Base for settings pages that show web content: getView inflates a BaseWebView, initializes
 * WebEnvironment, then wraps the web view in a SimpleWebView whose layout subclasses may override.
 */
package com.velrofen.heos.control.ui.settings;

import android.view.View;

import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import ui.web.WebEnvironment;

public abstract class WebSettingsPage extends SettingsScreen {
    @Override
    public SimpleWebView getView() {
        BaseWebView webView = (BaseWebView) createInflater().inflate(R.layout.settings_view_services_webview, null);

        WebEnvironment.initialize();
        SimpleWebView baseView = (SimpleWebView) createInflater().inflate(getSimpleWebLayout(), null);
        baseView.setWebView(webView);
        baseView.initViews(getSimpleWebLayout());

        return baseView;
    }

    public abstract BaseWebView.WebViewHost createWebClient();

    public int getSimpleWebLayout() {
        return R.layout.settings_view_simple_webview;
    }

    /**
     * Returns no action item by default; subclasses may return one with a title resource and a
     * click listener.
     */
    public ActionItem getActionItem() {
        return null;
    }

    public static class ActionItem {
        public int titleRes;
        public View.OnClickListener clickListener;
    }
}
