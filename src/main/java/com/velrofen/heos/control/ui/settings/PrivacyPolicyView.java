/*
 * Shows a privacy policy page in a WebView. The bound source is treated as a PrivacyPolicyModel,
 * and its content, turned into a string, is loaded as the page address. initViews must run before
 * bind, because bind uses the WebView that initViews looks up.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.browse2.BrowseItem;
import app.util.AnalyticsReporter;
import app.util.ScreenName;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.phone.R;

public class PrivacyPolicyView extends BaseDataView {
    private WebView webView;

    public ViewDataModel getData() {
        return getPolicyData();
    }

    public PrivacyPolicyView(Context context) {
        this(context, null);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        webView = (WebView) findViewById(R.id.content);
    }

    @Override
    public void bind(BrowseItem data) {
        super.bind(data);
        // The policy is handed over as the address of the user's country's policy page.
        webView.loadUrl(getPolicyData().getContent().toString());
        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsLegalPrivacy);
    }

    @Override
    public void onCancel() {
        // The reference is released on cancel, and only initViews sets it again.
        webView = null;
        super.onCancel();
    }

    public PrivacyPolicyModel getPolicyData() {
        // Casts the source without a check, so binding any other model type throws
        // ClassCastException.
        return (PrivacyPolicyModel) getSource();
    }

}
