/*
 * Builds the TuneIn welcome screen in settings by supplying the logo and button texts and handling
 * the two buttons. Sign-in pushes a TuneInWelcomeAction built from the service data of the bound
 * source, which must be a TuneInService. Create-account shows a notice. When the country is "cn"
 * the notice is informational only. Otherwise it offers to open an installed TuneIn or RadioTime
 * app, or the store page for tunein.player, and adds an OK button.
 */
package com.velrofen.heos.control.ui.settings.tunein;

import app.source.ServiceProvider;

import tunein.TuneInService;
import tunein.TuneInWelcomeAction;

import app.browse2.ViewHandlerProvider;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.user.UserManager;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.settings.BaseWelcomeServiceView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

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
      return R.drawable.settings_logo_tunein;
   }

   @Override
   public int getNewUserTextId()
   {
      return R.string.create_tunein_account;
   }

   @Override
   public int getSignInTextId()
   {
      return R.string.i_have_tunein_account;
   }

   @Override
   public void onNewUserClick()
   {
      // The country is compared with "cn" through TextFormat.equalsIgnoreCaseNonEmpty. In this
      // branch the notice has no action buttons.
      if (TextFormat.equalsIgnoreCaseNonEmpty(UserManager.getCountry(), "cn"))
      {
         ErrorController.showError(
               new Notice(ResourceHelper.getString(R.string.create_tunein_account),
                     ResourceHelper.getString(R.string.create_tunein_account_msg_china)));
      }
      else
      {
         PackageManager pm = ContextRegistry.getApplicationContext().getPackageManager();
         // getLaunchIntentForPackage returns null when the package is not installed, so each
         // intent here is either null or a launch intent for that app.
         Intent intent = pm.getLaunchIntentForPackage("tunein.player");
         Intent radioTimeIntent = pm.getLaunchIntentForPackage("radiotime.player");
         // The RadioTime app takes precedence when it is installed
         if (radioTimeIntent != null)
         {
            intent = radioTimeIntent;
         }

         // Both labels are built up front because the choice between them is made while the button
         // is built. Each inserts the TuneIn service name into a localized pattern.
         String launch = String.format(Locale.getDefault(),
               ResourceHelper.getString(R.string.launch_app),
               ServiceProvider.getTuneInService().getName());
         String get = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.get_app),
               ServiceProvider.getTuneInService().getName());
         // This final copy is what the anonymous listener below captures. The variable intent is
         // reassigned above, so it cannot be captured directly.
         final Intent launchIntent = intent;
         // The positive button reads as "launch" when an app was found and as "get" otherwise. The
         // OK button has no listener.
         Notice notice = new Notice(ResourceHelper.getString(R.string.create_tunein_account),
               ResourceHelper.getString(R.string.create_tunein_account_msg_china)).addAction(
                     new AlertButton(launchIntent != null ? launch : get,
                           new AlertButton.ButtonListener()
                     {
                        @Override
                        public void onSelected()
                        {
                           if (launchIntent != null)
                           {
                              // FLAG_ACTIVITY_NEW_TASK starts the other app's activity in a task
                              // of its own.
                              launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                              ViewHandlerProvider.dispatchIntent(launchIntent);
                           }
                           else
                           {
                              // Reached only when neither app is installed. The market URI opens
                              // the store page for tunein.player.
                              Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(String.format("market://details?id=%s", "tunein.player")));
                              storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                              ViewHandlerProvider.dispatchIntent(storeIntent);
                           }
                        }
                     }, AlertButton.ButtonType.POSITIVE)).addAction(
                           new AlertButton(ResourceHelper.getString(R.string.ok), null,
                                 AlertButton.ButtonType.NEGATIVE));
         ErrorController.showError(notice);
      }
   }

   @Override
   public void onSignInClick()
   {
      // The cast assumes the bound source is a TuneInService; a source of any other type throws
      // ClassCastException here.
      ViewHandlerProvider.pushView(new TuneInWelcomeAction(((TuneInService) getSource()).getServiceData()));
   }
}
