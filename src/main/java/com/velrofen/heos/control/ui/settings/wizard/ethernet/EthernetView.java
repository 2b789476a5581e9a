/*
 * Waits for a device to report itself on ethernet. bind shows the no-jack message with either a
 * static icon or an animation, disables Next, shows progress, starts a timeout and registers
 * netListener. When netListener sees a known device with a player on ethernet, it records the id,
 * cancels the timeout and enables Next. Next then passes that id to the presenter's onNext. If the
 * timeout fires first, onNext receives 0 instead. onRecycled unregisters the listener and removes
 * any pending timeout.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;

import app.settings.SettingsScreen;

import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import app.wizard.SlotState;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class EthernetView extends BaseDataView {
    private AutoFitTextView nextButton;
    private TextView messageView;
    private View progressView;

    private AppCompatImageView iconView;
    private LottieAnimationView animationView;
    /**
     * Stays 0 until netListener records an ethernet device. Next is disabled until then, so a tap
     * passes a recorded id.
     */
    private int selectedDevice;

    private CapabilityProvider netListener;

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs getTimeout milliseconds after bind unless an ethernet device arrives first. It passes 0
     * rather than selectedDevice, and it checks for a null source because the view may be unbound
     * by then.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            final EthernetPresenter presenter = getSource();
            if (presenter != null) {
                presenter.onNext(0);
            }
        }
    };

    public EthernetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        // Back
        getSource().onBack();
        return false;
    }

    @Override
    public void bind(BrowseItem data) {
        super.bind(data);

        messageView.setText(String.format(Locale.getDefault(),
                ResourceHelper.getString(R.string.analog_no_jack_message_2c),
                getSource().getMessageArg()));

        Drawable icon = getSource().getNoJackIcon();
        final SlotState status = getSource().getStatus();

        // A non-null icon takes priority and hides the animation. Otherwise the icon is hidden and
        // the animation comes from the status slot.
        if (icon != null) {
            animationView.setVisibility(View.GONE);
            iconView.setImageDrawable(icon);
        } else {
            iconView.setVisibility(View.GONE);
            animationView.setAnimation(status.getSlot());

            if (status.getEnabled()) {
                // In Lottie, -1 means infinite repeats and mode 1 is restart. An enabled status
                // therefore loops the animation, while a disabled one plays it once.
                animationView.setRepeatCount(-1);
                animationView.setRepeatMode(1);
            }

            animationView.playAnimation();
        }

        // Next starts disabled, and only netListener enables it.
        nextButton.setEnabled(false);
        progressView.setVisibility(View.VISIBLE);

        // Register and retry if nothing's available
        retryHandler.postDelayed(retryRunnable, getSource().getTimeout());
        // Registering after the timeout is posted means an event that arrives at once can still
        // remove the runnable.
        HostProvider.registerHost(netListener);
    }

    @Override
    public EthernetPresenter getSource() {
        return (EthernetPresenter) super.getSource();
    }

    @Override
    public void onCancel() {
        // Dismisses CLOSE_DONE, the same flag dismissed in onRecycled.
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

        // Only the reference is dropped here. Unregistering from HostProvider happens in
        // onRecycled.
        netListener = null;

        iconView = null;

        nextButton.setOnClickListener(null);
        nextButton = null;

        progressView = null;
        messageView = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        // The view returned by addBackButton is the one shown during the wait and hidden once a
        // device arrives.
        progressView = addBackButton();
        addCloseButton();

        messageView = findViewById(R.id.message);

        iconView = findViewById(R.id.image);
        animationView = findViewById(R.id.animation);

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getSource().onNext(selectedDevice);
            }
        });

        // Reports itself active only while both the base listener and this view are active.
        netListener = new CapabilityProvider() {
            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public int getEventMask() {
                // The mask ORs the two event values, so either event type reaches handleEvent.
                return EventType.PLAYER_ADD_COMPLETE.getValue()
                        | EventType.CONFIG_IN.getValue();
            }

            @Override
            public boolean isUserSelectable() {
                return false;
            }

            @Override
            public boolean isActive() {
                return super.isActive() && EthernetView.this.isActive();
            }

            @Override
            public String getName() {
                return EthernetView.this.getSource().getListenerName();
            }

            @Override
            public void handleEvent(final int deviceId, final EventType eventType) {
                SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                PlayerController player = PlayerManager.getPlayer(deviceId);

                // A device id of 0, an unknown device, or a device without a player is ignored,
                // and the timeout keeps running.
                if ((deviceId != 0) && (device != null)
                        && (player != null)) {
                    final ConfigDevice.NetworkInterfaces netInterface = device
                            .getNetworkInterface();
                    AppLog.logInfo("Ethernet", String.format(Locale.US, "hostUpdate netInterface=%d",
                            netInterface.ordinal()));

                    // A non-ethernet interface leaves the wait in place. Each ethernet report
                    // overwrites selectedDevice, so the latest device wins.
                    if (device.isEthernet()) {
                        // A HEOS sub is selected without refreshing its player entry.
                        // the refresh's own PLAYER_ADD_COMPLETE comes back here and is not refreshed again
                        if (!device.isHeosSub() && eventType != EventType.PLAYER_ADD_COMPLETE) {
                            PlayerManager.refreshPlayer(deviceId);
                        }

                        selectedDevice = deviceId;
                        retryHandler.removeCallbacks(retryRunnable);

                        progressView.setVisibility(View.INVISIBLE);
                        nextButton.setEnabled(true);
                    }
                }
            }
        };
    }

    @Override
    public void onRecycled() {
        // CLOSE_DONE is dismissed here and in onCancel, so it is closed whichever teardown path
        // runs.
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

        HostProvider.unregisterHost(netListener);
        retryHandler.removeCallbacks(retryRunnable);

        // Stops an animation that was set to loop, so it does not keep running after recycling.
        animationView.cancelAnimation();
        super.onRecycled();
    }

    @Override
    protected void goBack() {
        getSource().onBack();
    }

    @Override
    protected void navigateHome() {
        getSource().onRetryRequested();
    }

    @Override
    public int getBackgroundColorRes() {
        return R.drawable.view_background_setup;
    }

    /**
     * Settings presenter.
     */
    public static abstract class EthernetPresenter extends SettingsScreen {
        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override
        public EthernetView getView() {
            final EthernetView view =
                    (EthernetView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());

            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_ethernet;
        }

        public abstract SlotState getStatus();
        public abstract String getMessageArg();
        public abstract Drawable getNoJackIcon();
        public abstract void onRetryRequested();
        public abstract void onBack();
        public abstract void onNext(int selectedDevice);
        public abstract String getListenerName();
        /**
         * Delay in milliseconds before the timeout runnable calls onNext with 0.
         */
        public abstract long getTimeout();
    }
}
