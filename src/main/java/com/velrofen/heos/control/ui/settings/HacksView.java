/*
 * A developer screen of switches, a slider and a reset button that read and write app preferences
 * directly. initViews looks up each control and attaches its handler. bind loads every stored
 * value into a cached field and onto its control, and onCancel detaches the handlers and drops the
 * references. Each switch handler flips its cached field rather than reading the event's checked
 * value, then pushes the result back to the switch and saves it. Some handlers also act at once:
 * restarting the local media server, changing tab-bar visibility or closing the app.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.mediaserver.LocalMediaServer;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.MediaServerController;
import app.util.UiThread;

public class HacksView extends BaseDataView {
    private SeekBar volumeStepSeek;
    private TextView volumeStepText;
    private CustomSwitch bypassUpdateSwitch;
    private CustomSwitch screenLockSwitch;
    private CustomSwitch logcatSwitch;
    private CustomSwitch wifiLockSwitch;
    private CustomSwitch writePcmSwitch;
    private CustomSwitch ethernetSwitch;
    private CustomSwitch introNewStyleSwitch;
    private TextView resetOrderButton;

    /**
     * The volume step in percent. The slider's progress is always one less, so progress 0 means a
     * step of 1.
     */
    private int volumeStep;
    /**
     * Cached copies of the stored preferences, loaded in bind and flipped by the handlers. Each
     * must match its switch for the flip to land on the right value.
     */
    private boolean bypassUpdateEnabled;
    private boolean screenLockEnabled;
    private boolean logcatEnabled;
    private boolean wifiLockEnabled;
    private boolean writePcmEnabled;
    private boolean ethernetEnabled;
    private boolean introNewStyleEnabled;

    public HacksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the Wi-Fi lock flag into the local media server's own preferences only when it
     * differs from the stored value. When no value is stored, the server default is used for the
     * comparison. The server restarts only if the commit succeeds, so an unchanged setting never
     * causes a restart.
     */
    private void applyWifiLock(boolean enabled) {
        SharedPreferences prefs = AppPreferences.getLocalMediaServerSettings();
        if (prefs != null && prefs.getBoolean("DenonLocalMediaServer_WifiLock",
                LocalMediaServer.getDefaultUseWifiLock()) != enabled) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null && editor.putBoolean("DenonLocalMediaServer_WifiLock",
                    enabled).commit()) {
                MediaServerController.executeAction(MediaServerController.ServerAction.RESTART,
                        null, true);
            }
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        volumeStep = AppPreferences.getVolumeStep();
        // Progress is the step minus one, so a stored step of 5 puts the thumb at 4.
        volumeStepSeek.setProgress(AppPreferences.getVolumeStep() - 1);
        volumeStepText.setText(String.format(Locale.US, "%d %%", volumeStep));
        bypassUpdateEnabled = AppPreferences.getBypassUpdateV2();
        // Each cached field is loaded before its switch, so a later flip starts from the stored
        // value.
        bypassUpdateSwitch.setCheckedSilently(bypassUpdateEnabled);
        screenLockEnabled = AppPreferences.getScreenLock();
        screenLockSwitch.setCheckedSilently(screenLockEnabled);
        wifiLockEnabled = AppPreferences.getWifiLock();
        wifiLockSwitch.setCheckedSilently(wifiLockEnabled);
        logcatEnabled = AppPreferences.getUiLogDirect();
        logcatSwitch.setCheckedSilently(logcatEnabled);
        writePcmEnabled = AppPreferences.getWritePcm();
        writePcmSwitch.setCheckedSilently(writePcmEnabled);
        ethernetEnabled = AppPreferences.getAllowEthernet();
        ethernetSwitch.setCheckedSilently(ethernetEnabled);
        introNewStyleEnabled = AppPreferences.getIntroduceNewUiDev();
        introNewStyleSwitch.setCheckedSilently(introNewStyleEnabled);
    }

    @Override
    public void onCancel() {
        // Expects initViews to have run, since the slider and reset button are dereferenced
        // directly. Each switch is null-checked before its listener is cleared.
        volumeStepSeek.setOnSeekBarChangeListener(null);
        volumeStepSeek = null;
        if (bypassUpdateSwitch != null) {
            bypassUpdateSwitch.clearListener();
        }
        bypassUpdateSwitch = null;
        if (screenLockSwitch != null) {
            screenLockSwitch.clearListener();
        }
        screenLockSwitch = null;
        if (wifiLockSwitch != null) {
            wifiLockSwitch.clearListener();
        }
        wifiLockSwitch = null;
        if (logcatSwitch != null) {
            logcatSwitch.clearListener();
        }
        logcatSwitch = null;
        if (writePcmSwitch != null) {
            writePcmSwitch.clearListener();
        }
        writePcmSwitch = null;
        if (ethernetSwitch != null) {
            ethernetSwitch.clearListener();
        }
        ethernetSwitch = null;
        resetOrderButton.setOnClickListener(null);
        resetOrderButton = null;

        if (introNewStyleSwitch != null) {
            introNewStyleSwitch.clearListener();
        }
        introNewStyleSwitch = null;
        super.onCancel();
    }

    @Override
    public void initViews(int space) {
        super.initViews(space);
        addBackButton();
        volumeStepSeek = (SeekBar) findViewById(R.id.volume_step_seek);
        volumeStepSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean proximity) {
                // The third argument is the SeekBar's from-user flag, so setProgress in bind does
                // not change the cached step. For example, dragging to progress 9 shows "10 %".
                if (proximity) {
                    volumeStep = progress + 1;
                    volumeStepText.setText(String.format(Locale.US, "%d %%", volumeStep));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                // The step is saved only when the drag ends, not on every progress change.
                AppPreferences.setVolumeStep(volumeStep);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {

            }
        });
        volumeStepText = (TextView) findViewById(R.id.volume_step);
        // The remaining controls are looked up after the slider handler is attached; that handler
        // touches volumeStepText only on user drags, which come after this lookup.
        bypassUpdateSwitch = (CustomSwitch) findViewById(R.id.bypass_update_detection);
        bypassUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the cached value instead of using isChecked, then pushes it to the switch
                // and to preferences.
                bypassUpdateEnabled = !bypassUpdateEnabled;
                bypassUpdateSwitch.setChecked(bypassUpdateEnabled);
                AppPreferences.setBypassUpdateV2(bypassUpdateEnabled);
            }
        });
        screenLockSwitch = (CustomSwitch) findViewById(R.id.screen_lock);
        screenLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                screenLockEnabled = !screenLockEnabled;
                screenLockSwitch.setChecked(screenLockEnabled);
                AppPreferences.setScreenLock(screenLockEnabled);
                // The tab bar is shown when screen lock is on and hidden when it is off.
                ViewHandlerProvider.setTabBarVisible(screenLockEnabled);
            }
        });
        logcatSwitch = (CustomSwitch) findViewById(R.id.logcat);
        logcatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                logcatEnabled = !logcatEnabled;
                logcatSwitch.setChecked(logcatEnabled);
                AppPreferences.setUiLogDirect(logcatEnabled);
            }
        });
        wifiLockSwitch = (CustomSwitch) findViewById(R.id.wifi_lock);
        wifiLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wifiLockEnabled = !wifiLockEnabled;
                wifiLockSwitch.setChecked(wifiLockEnabled);
                AppPreferences.setWifiLock(wifiLockEnabled);
                // Saved to app preferences and also copied into the media server settings, which
                // can restart the server.
                applyWifiLock(wifiLockEnabled);
            }
        });
        writePcmSwitch = (CustomSwitch) findViewById(R.id.write_pcm);
        writePcmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                writePcmEnabled = !writePcmEnabled;
                writePcmSwitch.setChecked(writePcmEnabled);
                AppPreferences.setWritePcm(writePcmEnabled);
            }
        });
        ethernetSwitch = (CustomSwitch) findViewById(R.id.ethernet);
        ethernetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ethernetEnabled = !ethernetEnabled;
                ethernetSwitch.setChecked(ethernetEnabled);
                AppPreferences.setAllowEthernet(ethernetEnabled);
                // Turning Ethernet off closes the app after a one-second delay. Turning it on does
                // nothing further.
                if (!ethernetEnabled) {
                    UiThread.postOnMainDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewHandlerProvider.exitApp();
                        }
                    }, 1000L);
                }
            }
        });

        resetOrderButton = (TextView) findViewById(R.id.resetOrderButton);
        resetOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the saved source tile order and confirms with a short toast.
                AppPreferences.resetTileOrders();
                Toast.makeText(ContextRegistry.getApplicationContext(), "Music Source " +
                        "Tiles Reset to Default Order.", Toast.LENGTH_SHORT).show();
            }
        });

        introNewStyleSwitch = (CustomSwitch) findViewById(R.id.introNewStyle);
        introNewStyleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                introNewStyleEnabled = !introNewStyleEnabled;
                introNewStyleSwitch.setChecked(introNewStyleEnabled);
                // The normal and developer flags for the new intro style both receive the same
                // value.
                AppPreferences.setIntroduceNewUi(introNewStyleEnabled);
                AppPreferences.setIntroduceNewUiDev(introNewStyleEnabled);
            }
        });
    }
}
