/*
 * Provides the registration screen under the wimp settings. It adds nothing to SimpleWebView and
 * passes the context and attributes straight through.
 */
package com.velrofen.heos.control.ui.settings.wimp;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.SimpleWebView;

public class RegisterView extends SimpleWebView
{
   // ========================================================================================
   // CONSTRUCTOR
   // ========================================================================================
   public RegisterView(Context context, AttributeSet attributeSet)
   {
      super(context, attributeSet);
   }
}
