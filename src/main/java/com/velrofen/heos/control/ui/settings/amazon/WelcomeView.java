/*
 * Amazon-specific welcome screen built on BaseWelcomeServiceView: it supplies the logo and sign-in
 * text, keeps the login layout hidden and sends the user to the browser. Sign-in starts the base
 * class's OAuth flow. When the OAuth URL arrives in logOAuthUrl, it is opened with an ACTION_VIEW
 * intent and the view then navigates home. New-user taps open the service's home URL, but only
 * when the service exists and that URL is not empty.
 */
package com.velrofen.heos.control.ui.settings.amazon;

import app.browse2.ViewHandlerProvider;
import app.settings.screen.LinkScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.TextFormat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Metadata;
import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

public class WelcomeView extends BaseWelcomeServiceView
{
    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void logOAuthUrl(Metadata metadata) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL to open is taken from the metadata's MD_URL entry.
        intent.setData(Uri.parse(metadata.getMetadata(Metadata.MetadataKey.MD_URL)));
        ViewHandlerProvider.dispatchIntent(intent);
        // Navigation home follows right after the URL is handed off, so this screen does not stay
        // open while the browser shows the URL.
        navigateHome();
    }

    @Override
    public void onNewUserClick() {
        ServiceWrapper aws = ServiceProvider.getAmazonService();
        if (aws != null) {
            String signUrl = aws.getHomeUrl();
            if (!TextFormat.isEmpty(signUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(signUrl));
                ViewHandlerProvider.dispatchIntent(intent);
            }
        }
    }

    @Override
    public int getNewUserTextId() {
        return 0;
    }

    @Override
    public void onSignInClick() {
        startOAuth();
    }

    @Override
    protected boolean shouldShowHide() {
        // Whether the hide control is shown follows the source screen's getFromSettings flag.
        return getSource().getFromSettings();
    }

    @Override public int getSignInTextId() {
        return R.string.i_have_amazon_account;
    }

    @Override
    public int getLogoResId() {
        return R.drawable.settings_logo_amazonmusic;
    }

    @Override
    public boolean isLoginLayoutVisible(boolean forceShow) {
        // Returns false whatever forceShow is, so the login layout is never shown here.
        return false;
    }

    /** @return LinkScreen */
    @Override
    public LinkScreen getSource() {
        // The base source is cast to LinkScreen, so a source of any other type would throw
        // ClassCastException.
        return (LinkScreen) super.getSource();
    }
}
