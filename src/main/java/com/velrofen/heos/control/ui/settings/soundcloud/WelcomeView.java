/*
 * Welcome page for the SoundCloud settings flow that supplies its button texts and logo to
 * BaseWelcomeServiceView. Both buttons start the same OAuth sign-in. When the OAuth URL arrives in
 * logOAuthUrl, a SoundCloudRegisterSettings page is pushed with that URL and the mode flag read
 * during bind, so bind has to run before the URL is handled.
 */
package com.velrofen.heos.control.ui.settings.soundcloud;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.soundcloud.SoundCloudRegisterSettings;

import com.velrelor.aios.aci.Metadata;
import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

public class WelcomeView extends BaseWelcomeServiceView
{
    /**
     * Copied from the bound source's keep-alive flag in bind and handed to the register page
     * together with the OAuth URL.
     */
    private boolean createAccountMode;

    public WelcomeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);

        createAccountMode = getSource().getKeepAlive();
    }

    @Override
    public int getNewUserTextId()
    {
        return R.string.create_soundcloud_account;
    }

    @Override
    public int getSignInTextId()
    {
        return R.string.i_have_soundcloud_account;
    }

    @Override
    public int getLogoResId()
    {
        return R.drawable.settings_logo_soundcloud;
    }

    @Override
    public void logOAuthUrl(Metadata m)
    {
        String url = m.getMetadata(Metadata.MetadataKey.MD_URL);

        ViewHandlerProvider.pushView(new SoundCloudRegisterSettings(createAccountMode, url));
    }

    @Override
    public void onNewUserClick()
    {
        startOAuth();
    }

    @Override
    public void onSignInClick()
    {
        startOAuth();
    }
}
