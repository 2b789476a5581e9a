package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.SeekBarWithTicks;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.phone.R;

import java.util.Timer;
import java.util.TimerTask;

import analytics.AnalyticsEvent;
import analytics.TouchControlReport;
import app.albumart2.ArtUtils;
import app.browse2.BrowseItem;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.LedController;
import app.status.ErrorController;
import app.analytics.Analytics;
import app.util.ContextRegistry;
import app.devices.SoundbarDevice;

/**
 * Edits a soundbar's touch-control LED settings: an enable switch, a ticked brightness slider, a
 * fade-out delay slider and a reset button. On bind, loadState snapshots the device's current
 * values and refreshFromDevice copies them into the controls. While a slider is dragged, a Timer
 * pushes the latest value to the LED controller every 200 ms, and releasing the slider sends the
 * final value. On recycle, saveChanges compares the snapshot with the final control values and
 * logs one analytics event for each setting that changed. Every device access looks the player up
 * again and does nothing if the device or its LED controller is absent.
 */
public class TouchControlsView extends BaseDataListView implements TouchControlsPage.TouchControlsListener {

    private SeekBarWithTicks brightnessSeek;
    private View brightnessBox;
    private View fadeOutBox;
    private SeekBar fadeOutSeek;
    private AutoFitTextView resetButton;
    private CustomSwitch touchSwitch;
    /**
     * These are the bind-time values from loadState, and saveChanges compares the controls against
     * them. They stay 0 and false if no device or LED controller was found.
     */
    int brightness;
    int fadeOutTime;
    boolean touchControlsEnabled;

    /**
     * Writes the new state straight to the device and dims both slider boxes to half alpha (127 of
     * 255) while touch control is off. The listener is attached in initViews.
     */
    CompoundButton.OnCheckedChangeListener touchSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
            touchSwitch.setChecked(isChecked);
            brightnessSeek.setEnabled(isChecked);
            fadeOutSeek.setEnabled(isChecked);
            ArtUtils.setViewAlpha(brightnessBox, isChecked ? 255 : 127);
            ArtUtils.setViewAlpha(fadeOutBox, isChecked ? 255 : 127);
            onVarietyChanged();
            SoundbarDevice device = DeviceRegistry.getDevice(getSource().getPlayerId());
            if (device != null) {
                LedController led = device.getLed();
                if (led != null) {
                    led.enableTouchLed(isChecked);
                }
            }
        }
    };

    /**
     * Throttles slider drags. onProgressChanged only records the latest user value, a timer sends
     * it at most every 200 ms when it differs from what was last sent, and releasing the slider
     * sends the final value. Each slider has its own instance, and isBrightness chooses which
     * device setting it drives.
     */
    private class DelayedSeekListener implements SeekBar.OnSeekBarChangeListener {

        /**
         * These are volatile because the UI thread writes them while the Timer's own thread reads
         * them.
         */
        private volatile int lastProgress;
        private volatile int sentProgress;
        private Timer timer;
        boolean isBrightness;

        public DelayedSeekListener(boolean isBrightness) {
            this.isBrightness = isBrightness;
        }

        /**
         * Timer.cancel stops future runs but does not interrupt a run already in progress.
         * onStopTrackingTouch holds the same lock as the task, so a run in progress finishes
         * before the final value is applied.
         */
        private void cancelPendingUpdate() {
            if (timer != null) {
                timer.cancel();
            }

            timer = null;
        }

        private void schedulePendingUpdate() {
            // Cancels any earlier timer first, so a new drag never leaves two timers sending.
            cancelPendingUpdate();

            timer = new Timer();

            // Periodically pushes the latest dragged value to the device while tracking
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (DelayedSeekListener.this) {
                        // Skips the device call when nothing changed since the last send, so a
                        // thumb held still causes no traffic. Example: if the progress moves 10,
                        // 14, 14 across three ticks, 10 and 14 are each sent once and the third
                        // tick sends nothing.
                        if (lastProgress != sentProgress) {
                            sentProgress = lastProgress;
                            if (isBrightness) {
                                applyBrightness(sentProgress);
                            } else {
                                applyFadeOut(sentProgress);
                            }
                        }
                    }
                }
            }, 200, 200);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores programmatic changes, such as setProgress in refreshFromDevice, so only user
            // drags are queued.
            if (fromUser) {
                lastProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Seeds both values with the current position, so the timer has nothing to send until
            // the thumb actually moves.
            sentProgress = lastProgress = seekBar.getProgress();
            schedulePendingUpdate();
        }

        @Override
        public synchronized void onStopTrackingTouch(SeekBar seekBar) {
            // Stops the periodic sends before the final value goes out, so no timer run follows
            // it.
            cancelPendingUpdate();

            int progress = seekBar.getProgress();
            if (isBrightness) {
                applyBrightness(progress);
            } else {
                applyFadeOut(progress);
            }

            // Marks the final value as sent, so a timer run waiting on the lock finds nothing new
            // afterwards.
            lastProgress = progress;
            sentProgress = progress;
        }
    }

    public TouchControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Brightness goes through the ticked slider's scaled setter, while the fade-out delay is used
     * directly as progress.
     */
    private void refreshFromDevice() {
        SoundbarDevice device = DeviceRegistry.getDevice(getSource().getPlayerId());
        if (device != null) {
            LedController led = device.getLed();
            if (led != null) {
                brightnessSeek.setScaledProgress(led.getTouchLedBrightness());
                fadeOutSeek.setProgress(led.getTouchLedFadeOutDelay());

                boolean isTouchEnabled = led.isTouchLedEnabled();
                // Sets the switch with setCheckedSilently and then applies the enabled state and
                // alpha here, mirroring what the switch listener does.
                touchSwitch.setCheckedSilently(isTouchEnabled);
                brightnessSeek.setEnabled(isTouchEnabled);
                fadeOutSeek.setEnabled(isTouchEnabled);
                ArtUtils.setViewAlpha(brightnessBox, isTouchEnabled ? 255 : 127);
                ArtUtils.setViewAlpha(fadeOutBox, isTouchEnabled ? 255 : 127);
            }
        }
        // Runs even when no device is found, so the list still redraws.
        onVarietyChanged();
    }

    /**
     * Each report fills only the field for its own setting and passes 0 for the others. Example:
     * with a brightness snapshot of 10 and the slider ending at 15, one brightness report carrying
     * 15 is logged.
     */
    private void saveChanges() {
        if (touchControlsEnabled != touchSwitch.isChecked()) {
            TouchControlReport report = new TouchControlReport(getSource().getPlayerId(), TouchControlReport.TouchControl.TouchControlEnable.getLabel(), touchSwitch.isChecked() ? 1 : 0, 0, 0);
            Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, report);
        }

        if (brightness != brightnessSeek.getScaledProgress()) {
            TouchControlReport report = new TouchControlReport(getSource().getPlayerId(), TouchControlReport.TouchControl.TouchControlBrightness.getLabel(), 0, brightnessSeek.getScaledProgress(), 0);
            Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, report);
        }

        if (fadeOutTime != fadeOutSeek.getProgress()) {
            TouchControlReport report = new TouchControlReport(getSource().getPlayerId(), TouchControlReport.TouchControl.TouchControlFadeout.getLabel(), 0, 0, fadeOutSeek.getProgress());
            Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, report);
        }
    }

    /**
     * Runs on the Timer thread during a drag and on the UI thread on release. A non-success code
     * from the LED controller is shown through ErrorController.
     */
    private void applyBrightness(int progress) {
        SoundbarDevice device = DeviceRegistry.getDevice(getSource().getPlayerId());
        if (device != null) {
            LedController led = device.getLed();
            if (led != null) {
                int error = led.setTouchLedBrightness(progress);
                if (!ErrorController.isSuccess(error)) {
                    ErrorController.showError(ErrorController.createError(error));
                }
            }
        }
    }

    /**
     * Uses the same device lookup and error handling as applyBrightness, applied to the fade-out
     * delay.
     */
    private void applyFadeOut(int progress) {
        SoundbarDevice device = DeviceRegistry.getDevice(getSource().getPlayerId());
        if (device != null) {
            LedController led = device.getLed();
            if (led != null) {
                int error = led.setTouchLedFadeOutDelay(progress);
                if (!ErrorController.isSuccess(error)) {
                    ErrorController.showError(ErrorController.createError(error));
                }
            }
        }
    }

    /**
     * Reads only the device values into fields and leaves the controls untouched.
     */
    private void loadState() {
        SoundbarDevice device = DeviceRegistry.getDevice(getSource().getPlayerId());
        if (device != null) {
            LedController led = device.getLed();
            if (led != null) {
                brightness = led.getTouchLedBrightness();
                fadeOutTime = led.getTouchLedFadeOutDelay();
                touchControlsEnabled = led.isTouchLedEnabled();
            }
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // Makes this view the page's listener, which onRecycled clears again.
        getSource().setListener(this);
        // Takes the snapshot before the controls are filled, giving saveChanges its baseline.
        loadState();
        refreshFromDevice();
    }

    @Override
    public TouchControlsPage getSource() {
        return (TouchControlsPage) super.getSource();
    }

    @Override
    public void onCancel() {
        // Detaches listeners and drops view references. brightnessSeek, fadeOutSeek and
        // resetButton are used without null checks, so initViews must have run first.
        brightnessSeek.setSeekListener(null);
        brightnessSeek = null;
        fadeOutSeek.setOnSeekBarChangeListener(null);
        fadeOutSeek = null;
        if (touchSwitch != null) {
            touchSwitch.release();
        }
        touchSwitch = null;
        resetButton.setOnClickListener(null);
        resetButton = null;
        brightnessBox = null;
        fadeOutBox = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        touchSwitch = (CustomSwitch) findViewById(R.id.touch_controls_switch);
        touchSwitch.setOnCheckedChangeListener(touchSwitchListener);

        brightnessBox = findViewById(R.id.brightness_box);
        fadeOutBox = findViewById(R.id.fade_out_box);

        brightnessSeek = (SeekBarWithTicks) findViewById(R.id.brightness_seek);
        // Divides the brightness slider into 20 ticks.
        brightnessSeek.enableTicksWithCount(20);
        // Each slider gets its own throttling listener, so their timers and progress values stay
        // independent.
        brightnessSeek.setSeekListener(new DelayedSeekListener(true));
        fadeOutSeek = (SeekBar) findViewById(R.id.fade_out_seek);
        fadeOutSeek.setOnSeekBarChangeListener(new DelayedSeekListener(false));
        resetButton = (AutoFitTextView) findViewById(R.id.reset);
        // Resets the device's touch LED settings and then re-reads them into the controls. The
        // bind-time snapshot is left as it was, so saveChanges still compares against it.
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundbarDevice device = DeviceRegistry.getDevice(getSource().getPlayerId());
                if (device != null) {
                    LedController led = device.getLed();
                    if (led != null) {
                        led.resetTouchLed();
                        refreshFromDevice();
                    }
                }
            }
        });
    }

    @Override
    public void onRecycled() {
        // Logs changes while the controls and source are still in place, before the listener is
        // cleared and the superclass recycles.
        saveChanges();
        getSource().setListener(null);
        super.onRecycled();
    }
}
