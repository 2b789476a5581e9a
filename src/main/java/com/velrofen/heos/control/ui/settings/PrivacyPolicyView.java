package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.velrofen.heos.control.Tracker;
import com.velrofen.heos.control.analytics.ScreenNames;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.phone.R;

public class PrivacyPolicyView extends BaseDataView {
    private WebView webView;

    @Override
    public ViewDataModel getData() {
        return getPolicyData();
    }

    public PrivacyPolicyView(Context context) {
        super(context);
    }

    public PrivacyPolicyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onInflate(int layoutId) {
        super.onInflate(layoutId);
        setupViews();
        webView = (WebView) findViewById(R.id.content);
    }

    @Override
    public void onDataBound(ViewDataModel data) {
        super.onDataBound(data);
        // The policy is handed over as inline HTML text, not a URL, with UTF-8 named so non-ASCII
        // policy text shows correctly.
        webView.loadData(getPolicyData().getContent().toString(), "text/html; charset=utf-8", "utf-8");
        Tracker.trackScreen(ScreenNames.screenSettingsLegalPrivacy);
    }

    @Override
    public void onDestroyView() {
        // The WebView reference is dropped so it is not held after the view is torn down.
        webView = null;
        super.onDestroyView();
    }

    public PrivacyPolicyModel getPolicyData() {
        return (PrivacyPolicyModel) super.getData();
    }

}
