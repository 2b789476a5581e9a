/*
 * Welcome screen for the juke service that offers two choices, creating an account or signing in,
 * and each opens a new page through ViewHandlerProvider. Both pages are built from the keep-alive
 * of the source, so the bound source must be a JukeSettingsHost or the casts throw
 * ClassCastException.
 */
package com.velrofen.heos.control.ui.settings.juke;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

import app.juke2.JukeRegisterRequest;
import app.juke2.JukeSettingsHost;
import app.juke2.JukeSignInRequest;

public class WelcomeView extends BaseWelcomeServiceView
{
    /***********************************************************************
     * LIFECYCLE
     ***********************************************************************/

    public WelcomeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onNewUserClick()
    {
        BaseItem page = new JukeSignInRequest(((JukeSettingsHost)getSource()).getKeepAlive());
        // Copies the source's position onto the new page; the onSignInClick path pushes its page
        // without setting a position.
        page.setPosition(getSource().getPosition());
        ViewHandlerProvider.pushView(page);
    }

    @Override
    public void onSignInClick()
    {
        ViewHandlerProvider.pushView(new JukeRegisterRequest(((JukeSettingsHost)getSource()).getKeepAlive()));
    }

    @Override
    public int getNewUserTextId() {
        return R.string.create_juke_account;
    }

    @Override
    public int getSignInTextId() { return R.string.i_have_juke_account; }

    @Override
    public int getLogoResId()
    {
        return R.drawable.settings_logo_juke;
    }
}
