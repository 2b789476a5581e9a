/*
 * Configures the shared sign-in view for the wimp service. The account field is hinted as email,
 * no forgot-password option is offered, the wimp logo is shown, and no next navigation item is
 * created.
 */
package com.velrofen.heos.control.ui.settings.wimp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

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
      username.setHint(R.string.email);
      username.setImeOptions(37);
   }

   @Override
   public boolean isEmailLogin()
   {
      // Login is not by email here, the same as in the TuneIn sign-in view.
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
      // Returns null, whereas the TuneIn sign-in view returns a TuneInSignInAction.
      return null;
   }

   @Override
   public int getLogoResId()
   {
      return R.drawable.settings_logo_wimp;
   }
}
