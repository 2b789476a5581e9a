/*
 * Shows a helper screen that either opens an installed companion app or opens its download page,
 * and has a switch that stores whether the helper should be shown. Package names and download URIs
 * are read from the service settings of QqMusicSource. The large-screen resource flag chooses
 * between the tablet and phone settings. The button label and the click action both depend on
 * hasQqMusicApp.
 */
package com.velrofen.heos.control.ui.media.qqmusic;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.source.QqMusicSource;
import app.source.ServiceProvider;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.ResourceHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.phone.R;

public class HelperQQMusicView extends BaseDataView {

    /**
     * Starts false, so the helper stays enabled until the switch is first toggled.
     */
    private boolean optedOut;
    private CustomSwitch optOutSwitch;
    private AutoFitTextView proceedButton;

    public HelperQQMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null intents are ignored; the rest get FLAG_ACTIVITY_NEW_TASK before being handed to
     * ViewHandlerProvider.
     */
    private static void launchIntent(Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ViewHandlerProvider.dispatchIntent(intent);
        }
    }

    @Override
    public void onCancel() {

        // The switch is released and the click listener removed, and both fields are nulled before
        // the superclass cancel runs.
        if (optOutSwitch != null) {
            optOutSwitch.release();
        }
        optOutSwitch = null;

        proceedButton.setOnClickListener(null);
        proceedButton = null;

        super.onCancel();
    }

    @Override
    public void initViews(int optionsId) {
        super.initViews(optionsId);

        optOutSwitch = (CustomSwitch) findViewById(R.id.opt_out);
        optOutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is flipped on each change and isChecked is not read; the switch is then
                // forced to match, and the stored preference is the inverse, so opting out hides
                // the helper.
                optedOut = !optedOut;
                optOutSwitch.setChecked(optedOut);
                AppPreferences.setShowQqMusicHelper(!optedOut);
            }
        });
        proceedButton = (AutoFitTextView) findViewById(R.id.proceed);
        // The label is picked once, when the view is set up.
        proceedButton.setText(hasQqMusicApp() ? R.string.qqmusic_launch_qq_app : R.string.qqmusic_get_qq_app);
        proceedButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BrowseItem source = getSource();
                QqMusicSource qqService = ServiceProvider.getQqService();
                // Nothing happens unless both a source and the service are available.
                if (source != null && qqService != null) {
                    if (hasQqMusicApp()) {
                        Context context = ContextRegistry.getApplicationContext();
                        PackageManager packageManager = context.getPackageManager();
                        Intent launchIntentPhone = packageManager.getLaunchIntentForPackage(qqService.getServiceSetting("ANDROID_PHONE_APP"));
                        Intent launchIntentTablet = packageManager.getLaunchIntentForPackage(qqService.getServiceSetting("ANDROID_TABLET_APP"));
                        // The tablet app is used only on a large-screen device whose tablet launch
                        // intent resolves. Otherwise the phone app is launched if its intent
                        // resolves. tryExit runs even when neither intent resolves.
                        if (ResourceHelper.getResources().getBoolean(R.bool.is_large_screen_device) && launchIntentTablet != null) {
                            launchIntentTablet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ViewHandlerProvider.dispatchIntent(launchIntentTablet);
                        } else {
                            if (launchIntentPhone != null) {
                                launchIntentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ViewHandlerProvider.dispatchIntent(launchIntentPhone);
                            }
                        }

                        ViewHandlerProvider.tryExit();
                    } else {
                        // The download page depends only on screen size, not on which package is
                        // missing.
                        if (ResourceHelper.getResources().getBoolean(R.bool.is_large_screen_device)) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqService.getServiceSetting("ANDROID_TABLET_DOWNLOAD")));
                            launchIntent(marketIntent);
                        } else {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqService.getServiceSetting("ANDROID_PHONE_DOWNLOAD")));
                            launchIntent(marketIntent);
                        }
                    }
                }
            }
        });
    }

    /**
     * True when either package has a launch intent, false when the service is absent. Example: on
     * a tablet with only the phone app installed this returns true, and the click launches the
     * phone app.
     */
    private boolean hasQqMusicApp() {
        Context context = ContextRegistry.getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        QqMusicSource qqService = ServiceProvider.getQqService();
        if (qqService != null) {
            Intent launchIntentPhone = packageManager.getLaunchIntentForPackage(qqService.getServiceSetting("ANDROID_PHONE_APP"));
            Intent launchIntentTablet = packageManager.getLaunchIntentForPackage(qqService.getServiceSetting("ANDROID_TABLET_APP"));
            return launchIntentPhone != null || launchIntentTablet != null;
        }
        return false;
    }
}
