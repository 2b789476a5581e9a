/*
 * Welcome page for Spotify that gives BaseWelcomeServiceView a sign-in text and a logo. It names
 * no create-account text, and both of its click handlers have empty bodies.
 */
package com.velrofen.heos.control.ui.settings.spotify;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

public class WelcomeView extends BaseWelcomeServiceView
{
    public WelcomeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getNewUserTextId()
    {
        // Returns zero rather than a string resource id, so no new-user text is named.
        return 0;
    }

    @Override
    public int getSignInTextId()
    {
        return R.string.i_have_spotify_account;
    }

    @Override
    public int getLogoResId()
    {
        return R.drawable.settings_logo_spotify;
    }

    @Override
    public void onNewUserClick()
    {
    }

    @Override
    public void onSignInClick()
    {
    }
}
