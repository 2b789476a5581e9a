/*
 * Settings screen that shows three stored messaging identifiers and lets the user email them.
 * initViews looks up the three text views and the send button and adds a back button. bind then
 * fills each text view from AppPreferences and wires the button. The button builds an email intent
 * carrying the same three values and dispatches it wrapped in an app chooser.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.AppPreferences;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class InAppMessagingIdsView extends BaseDataView
{

   private  TextView installIdText;
   private  TextView cloudIdText;
   private  TextView playerIdText;
   private  AutoFitTextView sendIdsButton;



   public InAppMessagingIdsView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void bind(final BrowseItem source)
   {
      super.bind(source);
      // Each view is null-checked because findViewById returns null when the inflated layout has
      // no view with that id, so a layout may leave out any of these fields.
      if (installIdText != null)
      {

         installIdText.setText(AppPreferences.getFirebaseInstallationId());
      }
      if (cloudIdText != null)
      {
         cloudIdText.setText(AppPreferences.getFirebaseCloudMessagingId());

      }
      if (playerIdText != null)
      {
         playerIdText.setText(AppPreferences.getOneSignalPlayerId());

      }
      if (sendIdsButton != null)
      {
         sendIdsButton.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               sendIdsByEmail();
            }
         });
      }
   }

   @Override
   public void initViews(int layoutId)
   {
      super.initViews(layoutId);
      installIdText = (TextView) findViewById(R.id.firebaseinstallid);
      cloudIdText = (TextView) findViewById(R.id.firebasecloudid);
      playerIdText = (TextView) findViewById(R.id.onesignalid);
      sendIdsButton = (AutoFitTextView) findViewById(R.id.emailids);
      addBackButton();
   }

   private void sendIdsByEmail()
   {
      Intent intent = new Intent(Intent.ACTION_SENDTO);

      intent.setType("text/plain");
      // ACTION_SENDTO with bare mailto: data is matched by email apps, and no recipient is given,
      // so the user enters one.
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra(Intent.EXTRA_SUBJECT, ResourceHelper.getString(R.string.firebase_installation_ids));
      // The body puts each identifier on its own line under a label, and the values are read from
      // preferences at click time, not taken from the text views.
      String txt = String.format(Locale.getDefault(), " Firebase Installation Id: \n %s \n\n Firebase Cloud Messaging Id:\n %s \n\n One Signal Player Id: \n %s",
            AppPreferences.getFirebaseInstallationId(), AppPreferences.getFirebaseCloudMessagingId(), AppPreferences.getOneSignalPlayerId());
      intent.putExtra(Intent.EXTRA_TEXT, txt);
      String title = ResourceHelper.getString(R.string.send_diagnostics_by_email);
      Intent chooser = Intent.createChooser(intent, title);
      ViewHandlerProvider.dispatchIntent(chooser);
   }
}
