/*
 * Configures the shared sign-in view for TuneIn. The account field asks for a user name rather
 * than an email, no forgot-password option is offered, and a TuneInSignInAction is returned as the
 * next navigation item.
 */
package com.velrofen.heos.control.ui.settings.tunein;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import tunein.TuneInSignInAction;

import app.browse2.BaseItem;

import com.velrofen.heos.control.ui.settings.BaseSignInServiceView;
import com.velrofen.heos.phone.R;

public class SignInView extends BaseSignInServiceView
{
   // ========================================================================================
   // CONSTRUCTOR
   // ========================================================================================
   public SignInView(Context context, AttributeSet attributeSet)
   {
      super(context, attributeSet);
   }

   // ========================================================================================
   // ACCESSORS
   // ========================================================================================
   @Override
   public void setEmailField(EditText username)
   {
      username.setHint(R.string.username);
      // IME_ACTION_NEXT makes the keyboard's action key move focus onward instead of finishing
      // input.
      username.setImeOptions(EditorInfo.IME_ACTION_NEXT);
   }

   @Override
   public boolean isEmailLogin()
   {
      // The login is by user name, which matches the username hint set above.
      return false;
   }

   @Override
   public boolean shouldShowForgotPassword()
   {
      return false;
   }

   @Override
   public BaseItem createNextNavigation()
   {
      // A new action instance is built on each call.
      return new TuneInSignInAction();
   }

   @Override
   public int getLogoResId()
   {
      return R.drawable.settings_logo_tunein;
   }
}
