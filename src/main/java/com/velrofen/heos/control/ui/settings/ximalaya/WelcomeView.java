/*
 * Shows the Ximalaya welcome page, where the sign-in and new-account actions both start the OAuth
 * flow and an optional skip button is offered. bind decides whether to show the skip button from
 * the stored skip preference and the source's state, and the OAuth URL is handed off as a view
 * intent.
 */
package com.velrofen.heos.control.ui.settings.ximalaya;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.velrelor.aios.aci.Metadata;
import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.AppPreferences;
import app.util.ResourceHelper;

import ximalaya.browse.RootBrowser;

import app.settings.ximalaya.XimalayaWelcomeSettings;

public class WelcomeView extends BaseWelcomeServiceView {

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // isEnabled holds the login state, not the source's enabled flag.
        boolean isEnabled = getSource().isLoggedIn();
        // The skip button is left out only when the source is disabled and the user has either
        // skipped before or is logged in; otherwise the close button is replaced by a skip button
        // carrying the login caption id.
        if ((AppPreferences.getSkipXimalayaLogin() || isEnabled)
                && !getSource().isEnabled())
            return;
        removeCaptionButton(R.id.caption_close);
        addTextButton(ResourceHelper.getString(R.string.skip), new LoginClickListener(),
                R.id.caption_login, 0);
    }

    @Override
    public void logOAuthUrl(Metadata item) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL comes from the metadata's MD_URL entry and is sent out as a plain ACTION_VIEW
        // intent.
        intent.setData(Uri.parse(item.getMetadata(Metadata.MetadataKey.MD_URL)));
        ViewHandlerProvider.dispatchIntent(intent);
    }

    @Override
    public void onNewUserClick() {
        startOAuth();
    }

    @Override
    public void onSignInClick() {
        startOAuth();
    }

    @Override
    public XimalayaWelcomeSettings getSource() {
        return (XimalayaWelcomeSettings) super.getSource();
    }

    private class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The preference is written first, so any later bind while the source is disabled
            // leaves the skip button out.
            AppPreferences.setSkipXimalayaLogin(true);
            if (getSource().isEnabled()) {
                navigateHome();
            } else {
                // When the source is not enabled, the current view is exited and the root browser
                // is pushed instead of navigating home.
                ViewHandlerProvider.tryExit();
                ViewHandlerProvider.pushView(new RootBrowser());
            }
        }
    }

    @Override
    public int getSignInTextId() {
        return R.string.i_have_ximalaya_account;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.settings_logo_ximalaya;
    }

    @Override
    public int getNewUserTextId() {
        return R.string.create_ximalaya_account;
    }
}
