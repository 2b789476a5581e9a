/*
 * Supplies the Deezer welcome screen: the logo and both button labels come from Deezer resources,
 * and both the new-user and sign-in buttons start the same OAuth flow through startOAuth. When the
 * OAuth URL arrives through logOAuthUrl, it is opened with an ACTION_VIEW intent dispatched
 * through ViewHandlerProvider. bind keeps a copy of the bound source's keep-alive value.
 */
package com.velrofen.heos.control.ui.settings.deezer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Metadata;
import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

/**
 * Implementation of the deezer welcome view
 */
public class WelcomeView extends BaseWelcomeServiceView {
    /**
     * Keep-alive value of the bound source, read again on every bind.
     */
    private boolean sourceFlag;

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // Read after super.bind so that getSource returns the item that was just bound.
        sourceFlag = getSource().getKeepAlive();
    }

    @Override
    public void logOAuthUrl(Metadata md) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL comes from the metadata's MD_URL entry, and ACTION_VIEW lets the system choose
        // an app able to open it.
        intent.setData(Uri.parse(md.getMetadata(Metadata.MetadataKey.MD_URL)));
        ViewHandlerProvider.dispatchIntent(intent);
    }

    @Override
    public void onNewUserClick() {
        // A new user and an existing user both go through the same OAuth sign-in.
        startOAuth();
    }

    @Override
    public void onSignInClick() {
        startOAuth();
    }

    @Override
    public int getSignInTextId() {
        return R.string.i_have_deezer_account;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.settings_logo_deezer;
    }

    @Override
    public int getNewUserTextId() {
        return R.string.create_deezer_account;
    }
}
