/*
 * Shows a web view inside a data view whose source is a WebSettingsPage. bind adds an optional
 * right icon button from the page's action item, then gives the page's web client to the web view
 * and initializes it. The web view must be supplied through setWebView before bind, because bind
 * uses it directly.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import com.velrofen.heos.control.ui.BaseDataView;

public class SimpleWebView extends BaseDataView {
    private BaseWebView webView;

    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        final WebSettingsPage.ActionItem actionItem = getSource().getActionItem();
        if (actionItem != null) {
            addRightIconButton(actionItem.titleRes, actionItem.clickListener, 0, 0);
        }
        webView.setHost(getSource().createWebClient());
        webView.initViews(0);
    }

    @Override
    public WebSettingsPage getSource() {
        return (WebSettingsPage) super.getSource();
    }

    public BaseWebView getWebView() {
        return webView;
    }

    public void setWebView(BaseWebView webView) {
        addView(webView);
        this.webView = webView;
    }
}
