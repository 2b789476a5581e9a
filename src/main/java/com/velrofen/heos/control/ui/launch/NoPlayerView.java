/*
 * Shows the page for when no speaker was found, and can start a troubleshooting flow. On bind,
 * while no troubleshoot session has yet been shown, a progress indicator is raised and
 * refreshState runs one second later if the view is still active; after that, it runs at once.
 * refreshState shows the lost entry only for a supported device, counts exposures, and starts
 * automatic troubleshooting once when failed devices are reported. If the device is unsupported
 * and no user is logged in, the view listens for a user change and refreshes then.
 */
package com.velrofen.heos.control.ui.launch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrelor.aios.aci.NumFailedDeviceResult;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.SettingsMainScreen;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootFlow;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.PageStack;
import app.setup.WizardManager;
import app.source.FeedbackSettings;
import app.startup.StartupController;
import app.user.UserManager;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import analytics.EventParam;

public class NoPlayerView extends BaseDataView implements UserManager.UserListener {

    public static class NoPlayerFactory extends StartupController.BaseStartupTask {

        @Override
        public PageStack.PageKind getType() {
            return PageStack.PageKind.NoDevice;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.no_speaker_found);
        }

        @Override
        public NoPlayerView getView() {
            NoPlayerView view = (NoPlayerView) createInflater().inflate(
                    getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_util_no_player;
        }

    }

    /**
     * This is the invoker name used when refreshState starts troubleshooting on its own. A tap on
     * the lost entry passes noDevicesInvokeName instead.
     */
    public static final String automaticInvokeName     
            = EventParam.TS_INVOKED_AUTOMATICALLY.getName();

    public static final String noDevicesInvokeName     
            = EventParam.TS_INVOKED_NO_DEVICES.getName();

    protected AutoFitTextView demoButton;
    protected AutoFitTextView setupNowButton;    
    
    /**
     * The flag is static, so every instance shares it, and neither cancel nor recycle resets it.
     * Once it is set, later binds skip the one-second delay and no further automatic session
     * starts.
     */
    private static boolean troubleshootShown;
    
    private View lostView;

    public NoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * This must run after initViews because it uses lostView. Example: a supported device reports
     * 3 failed devices and the flag is unset. The flag is set, the AUTO exposure is incremented,
     * and troubleshooting starts with that token, number 3 and the automatic invoker name.
     */
    private void refreshState() {
        boolean deviceSupported = FeedbackSettings.isDeviceSupported();
        
        lostView.setVisibility(deviceSupported ? View.VISIBLE : View.GONE);
        
        if(deviceSupported) {
            // The NO_DEVICE exposure is counted on every refresh that finds the device supported,
            // not only the first.
            AppPreferences.incrementExposure(AppPreferences.ExposureSlot.NO_DEVICE);
        }
        
        // An unsupported device with a logged-in user falls through with nothing to do. Only when
        // both are missing does the view wait for user changes.
        if(deviceSupported || UserManager.isLoggedIn()) {
            if(deviceSupported) {
                NumFailedDeviceResult info = DeviceController.getNumFailedDevices();
                
                // Launch automatic troubleshooting session once.
                String name = automaticInvokeName;
                
                if(info != null) {
                    int number = info.getNumber();

                    // A count of zero starts nothing, so the flag stays false and a later refresh
                    // can still launch a session.
                    if(number > 0 && !troubleshootShown) {                            
                        troubleshootShown = true;                                     
                        
                        AppPreferences.incrementExposure(AppPreferences.ExposureSlot.AUTO);
                        
                        showTroubleshoot(info.getToken(), number, name);
                    } 
                }
            }
        } else {
            // If we are waiting for the user, listen for user changes
            UserManager.addListener(this);
        }                            
    }
    
    /**
     * Stores the number in preferences, finds or creates the troubleshoot flow, and starts it with
     * an info object that captures the token, number and invoker name. A number of 0 uses the
     * two-argument start with true. Only a tap on the lost entry can pass 0, because the automatic
     * path requires a positive count.
     */
    private void showTroubleshoot(final int token, final int troubleShootingNumber, final String name) {
        AppPreferences.setTroubleshootingNumber(troubleShootingNumber);

        TroubleshootFlow flow = WizardManager.findOrCreate(TroubleshootFlow.class);

        TroubleshootFlow.DefaultTroubleshootInfo info = new TroubleshootFlow.DefaultTroubleshootInfo() {
            @Override
            public int getToken() {
                return token;
            }

            @Override
            public int getNumber() {
                return troubleShootingNumber;
            }

            @Override
            public String getInvokedBy() {
                return name;
            }
        };

        if (troubleShootingNumber == 0) {
            flow.start(info, true);
        } else {
            flow.start(info);
        }
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        
        // Until a troubleshoot session was shown, refresh after a short delay.
        if (!troubleshootShown) {
            // CLOSE_DONE must match the dismiss below, or the progress indicator stays up.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                    // The delayed callback can fire after the page has been left, so the refresh
                    // runs only while the view is still active. The progress indicator is
                    // dismissed either way.
                    if (NoPlayerView.this.isActive()) {
                        refreshState();
                    }
                }
            }, 1000);
        } else {
            refreshState();
        }
    }

    @Override
    public NoPlayerFactory getSource() {
        return (NoPlayerFactory) super.getSource();
    }

    @Override
    public void onUserChanged(User user) {
        UserManager.removeListener(this);
        refreshState();
    }

    /**
     * Besides releasing the listeners, this removes the user listener and the settings caption
     * button added in initViews, so a cancelled page gets no further refreshes.
     */
    @Override
    public void onCancel() {
        demoButton.setOnClickListener(null);
        demoButton = null;
        setupNowButton.setOnClickListener(null);
        setupNowButton = null;
        lostView.setOnClickListener(null);
        lostView = null;
        UserManager.removeListener(this);
        removeCaptionButton(R.id.caption_settings);
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        demoButton = (AutoFitTextView) findViewById(R.id.demo);
        demoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceController.enterDemo();
            }
        });
        setupNowButton = (AutoFitTextView) findViewById(R.id.setup_now);
        // The set-up button is hidden with INVISIBLE, so it keeps its space in the layout but
        // cannot be seen.
        setupNowButton.setVisibility(View.INVISIBLE);
        addLeftIconButton(R.drawable.navbar_icon_settings, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHandlerProvider.pushView(new SettingsMainScreen());
            }
        }, R.id.caption_settings, 0);
        lostView = findViewById(R.id.lost);
        lostView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failed-device info is fetched fresh at tap time. When no info is returned, the
                // tap does nothing.
                NumFailedDeviceResult info = DeviceController.getNumFailedDevices();
                
                if (info != null) {
                    showTroubleshoot(info.getToken(), info.getNumber(), noDevicesInvokeName);
                }
            }
        });
    }

    @Override
    public void onRecycled() {
        UserManager.removeListener(this);
        super.onRecycled();
    }

}
