/*
 * Holds the text shown on the privacy policy settings screen and builds that screen's view. The
 * title comes from a string resource.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

/**
 * The data PrivacyPolicyView is bound to: the address of the privacy policy it shows.
 */
public class PrivacyPolicyModel extends SettingsScreen implements ViewDataModel {
    /**
     * Set once in the constructor and returned unchanged by getContent.
     */
    private final CharSequence content;

    public PrivacyPolicyModel(CharSequence content) {
        this.content = content;
    }

    public CharSequence getContent() {
        return content;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.privacy_policy);
    }

    @Override
    public PrivacyPolicyView getView() {
        // The layout is inflated with no parent, and its views are then wired by initViews with
        // the same layout id.
        PrivacyPolicyView view = (PrivacyPolicyView) createInflater().inflate(R.layout.settings_view_privacy_policy, null);
        view.initViews(R.layout.settings_view_privacy_policy);
        return view;
    }
}
