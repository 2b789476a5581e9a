/*
 * Supplies the TuneIn logo to the shared password-recovery settings view. All layout and behaviour
 * come from BasePasswordRecoveryServiceView.
 */
package com.velrofen.heos.control.ui.settings.tunein;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.BasePasswordRecoveryServiceView;
import com.velrofen.heos.phone.R;

public class PasswordRecoveryView extends BasePasswordRecoveryServiceView
{
   // ========================================================================================
   // CONSTRUCTOR
   // ========================================================================================
   public PasswordRecoveryView(Context context, AttributeSet attributeSet)
   {
      super(context, attributeSet);
   }

   // ========================================================================================
   // ACCESSORS
   // ========================================================================================
   @Override
   public int getLogoResId()
   {
      // Drawable id that the base view shows as the service logo. The TuneIn sign-in and welcome
      // views return the same drawable.
      return R.drawable.settings_logo_tunein;
   }
}
