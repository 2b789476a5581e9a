/*
 * Builds the wimp welcome screen by supplying the logo and the texts for the create-account and
 * sign-in buttons. Tapping a button pushes the matching create-account or sign-in action. Both
 * actions are built from the keep-alive object of the bound source, which must be a wimp
 * BrowseScreen.
 */
package com.velrofen.heos.control.ui.settings.wimp;

import android.content.Context;
import android.util.AttributeSet;

import wimp.BrowseScreen;
import wimp.WimpCreateAccountAction;
import wimp.WimpSignInAction;

import app.browse2.ViewHandlerProvider;

import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

public class WelcomeView extends BaseWelcomeServiceView
{
   // ========================================================================================
   // CONSTRUCTOR
   // ========================================================================================
   public WelcomeView(Context context, AttributeSet attributeSet)
   {
      super(context, attributeSet);
   }

   // ========================================================================================
   // ACCESSORS
   // ========================================================================================
   @Override
   public int getLogoResId()
   {
      return R.drawable.settings_logo_wimp;
   }

   @Override
   public int getNewUserTextId()
   {
      return R.string.create_wimp_account;
   }

   @Override
   public int getSignInTextId()
   {
      return R.string.i_have_wimp_account;
   }

   @Override
   public void onNewUserClick()
   {
      // getSource() is cast to BrowseScreen, so a source of any other type throws
      // ClassCastException. Each click builds a new action.
      ViewHandlerProvider.pushView(new WimpCreateAccountAction(((BrowseScreen) getSource()).getKeepAlive()));
   }

   @Override
   public void onSignInClick()
   {
      // Uses the same keep-alive object as the create-account path, so both flows share it.
      ViewHandlerProvider.pushView(new WimpSignInAction(((BrowseScreen) getSource()).getKeepAlive()));
   }
}
