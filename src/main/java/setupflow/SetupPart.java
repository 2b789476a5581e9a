/*
 * Supplies the shared screens and routing for a device-setup wizard whose steps sit on the stack
 * kept by WizardBase. The show*State factories build tappable status rows; tapping a row either
 * pushes one of the inner step classes or unwinds the stack. Each step's show() builds a
 * StepDialog or fallback presenter and pushes it as a view. The dialog's presses are routed to
 * abstract hooks, popStep or finishSetup. Text, icons and images depend on the model stored as an
 * attachment and read by getSelectedModel, which also feeds the lazily created SpeakerImageMap.
 * The start*Setup methods close this wizard and pass the same model to another wizard, and
 * resumeSetup advances the model's variant to choose among them, ending on a FinalFallback step
 * when no variant name matches.
 */
package setupflow;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import app.wizard.SlotState;
import com.velrofen.heos.control.ui.settings.wizard.analog.AnalogSetupStep;
import com.velrofen.heos.control.ui.settings.wizard.ble.BleSetupFlow;
import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;
import com.velrofen.heos.control.ui.settings.wizard.ethernet.EthernetWizardStep;
import com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.FallbackView;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SpeakerImageMap;
import com.velrofen.heos.phone.R;
import app.ui.item.IconItem;
import app.ui.item.DynamicIconItem;
import app.ui.item.ListItem;
import app.styles.LocationUtil;
import app.browse2.ViewHandlerProvider;
import app.pages.PageStack;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.InterruptManager;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import ui.wps.WpsSetupFlow;

import java.util.List;
import java.util.Locale;

public abstract class SetupPart extends WizardBase {

    /**
     * Coarse and fine location are asked for together by requestLocationPermission; the array is
     * public, static and not final, so any code can replace it.
     */
    public static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Ends the flow. The dialogs here pass true from skip and secondary actions, and false from
     * the already-connected path, just before it switches to the Rooms tab.
     */
    public abstract void finishSetup(boolean markComplete);

    /**
     * Model display name substituted into many of the formatted messages below, such as the reset,
     * power-check and already-connected texts.
     */
    public abstract String getModelName();

    /**
     * Created on first use by getResolver and set back to null by cleanup, so code should reach it
     * through getResolver rather than read the field directly.
     */
    private SpeakerImageMap resolver;

    /**
     * Lazily creates the image map, so the next image or animation lookup after cleanup builds a
     * new one instead of hitting null.
     */
    private SpeakerImageMap getResolver() {
        if (resolver == null) {
            resolver = new SpeakerImageMap();
        }
        return resolver;
    }

    /**
     * Requests the permissions from getBluetoothPermissions and routes the result to one of three
     * callbacks, each posted to the main thread rather than run inside the callback. The start
     * time is taken before the request is made, so the measured delay covers the whole time the
     * system took to answer.
     */
    public void requestBluetoothPermission(Runnable onGranted, Runnable onDenied, Runnable preDialog) {

        long time = SystemClock.elapsedRealtime();

        ViewHandlerProvider.requestPermissions(getBluetoothPermissions(), new ViewHandlerProvider.RequestCallback() {

            private void runOnMain(Runnable code) {
                UiThread.postOnMain(code);
            }

            @Override
            public int getRequestId() {
                // The location request reports the same id, 10, so the two requests share one
                // request code.
                return 10;
            }

            @Override
            public void onResult(boolean granted) {
                AppLog.logInfo("heosBLE", String.format(Locale.US, "Bluetooth permission granted: %s", granted));
                if (granted) {
                    runOnMain(onGranted);
                } else {
                    // a denial within half a second is handled separately from a regular one
                    long delay = SystemClock.elapsedRealtime() - time;
                    if (delay < 500) {
                        runOnMain(preDialog);
                    } else {
                        runOnMain(onDenied);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as the Bluetooth request, but for LOCATION_PERMISSIONS: the result is posted to
     * the main thread and an early denial is split from a later one.
     */
    public void requestLocationPermission(Runnable onGranted, Runnable onDenied, Runnable preDialog) {

        long time = SystemClock.elapsedRealtime();

        ViewHandlerProvider.requestPermissions(LOCATION_PERMISSIONS, new ViewHandlerProvider.RequestCallback() {

            private void runOnMain(Runnable code) {
                UiThread.postOnMain(code);
            }

            @Override
            public int getRequestId() {
                return 10;
            }

            @Override
            public void onResult(boolean granted) {
                AppLog.logInfo("Location permission", String.format(Locale.US, "Location permission granted: %s", granted));
                if (granted) {
                    runOnMain(onGranted);
                } else {
                    // a denial within half a second is handled separately from a regular one
                    long delay = SystemClock.elapsedRealtime() - time;
                    if (delay < 500) {
                        runOnMain(preDialog);
                    } else {
                        runOnMain(onDenied);
                    }
                }
            }
        });
    }

    /**
     * Builds the row for a booting device. Tapping it pushes a BootingStep named after ledState;
     * that step's Next unwinds the stack back to the AmberWaitStep instead of moving forward.
     */
    public ListItem showBootingState(String ledState) {

        String title;
        int icon;

        final ListItem item;

        // isFrontPanelModel reads the selected model, so the model attachment must already be set
        // when any of these rows is built.
        if (isFrontPanelModel()) {
            title = ResourceHelper.getString(R.string.setup_front_panel_state_booting);
            icon = R.drawable.status_oled_loading;

            item = new IconItem(title, icon);
        } else {
            title = ResourceHelper.getString(R.string.led_blinking_blue);
            icon = R.drawable.status_light_led_blue_blinking;

            item = new IconItem(title, icon);
        }

        // Every status row shows the arrow, marking it as tappable.
        item.setArrowVisible(true);

        // The value setAction returns is what callers receive, so the row and its tap action are
        // set up in one expression.
        return item.setAction(new Runnable() {

            @Override
            public void run() {

                SetupPart.this.pushStep(new BootingStep() {

                    @Override
                    public String getName() {
                        // The step is named after the caller's LED state text, not a fixed name.
                        return ledState;
                    }

                    @Override
                    public void onNext() {
                        // Pops at least once, which removes this BootingStep, then keeps popping
                        // until an AmberWaitStep is on top; this relies on one lying somewhere
                        // below in the stack.
                        do {
                            SetupPart.this.popStep();
                        }
                        while (!(SetupPart.this.getCurrentStep() instanceof AmberWaitStep));
                    }
                });
            }
        });

    }

    /**
     * Row for a device that is already on the network. Tapping pushes an AlreadyConnectedStep
     * whose button runs onContinue, then finishSetup(false), then switches to the Rooms tab.
     */
    public ListItem showConnectedState(String ledState, final Runnable onContinue) {

        String title;
        int icon;

        ListItem item;

        // Front panel models use DynamicIconItem and LED models use IconItem. The booting row uses
        // IconItem in both cases.
        if (isFrontPanelModel()) {
            title = ResourceHelper.getString(R.string.setup_front_panel_state_connected);
            icon = R.drawable.status_oled_wifi_icon;
            item = new DynamicIconItem(title, icon);
        } else {
            title = ResourceHelper.getString(R.string.led_solid_blue);
            icon = R.drawable.status_light_led_blue_solid;
            item = new IconItem(title, icon);
        }

        item.setArrowVisible(true);

        return item.setAction(new Runnable() {

            @Override
            public void run() {

                // The pushed step captures both ledState and onContinue, so they must stay valid
                // until the user presses the button.
                SetupPart.this.pushStep(new AlreadyConnectedStep() {

                    @Override
                    public void onContinue() {
                        onContinue.run();
                    }

                    @Override
                    public String getName() {
                        return ledState;
                    }
                });
            }
        });
    }

    /**
     * Row for the error state. Tapping pushes a RedLedStep whose Try again runs onRetry and whose
     * bottom link runs onContinue, the caller's route to another connection method.
     */
    public ListItem showErrorState(String ledState, final Runnable onRetry, final Runnable onContinue) {

        String title;
        int icon;

        ListItem item;
        if (isFrontPanelModel()) {
            title = ResourceHelper.getString(R.string.setup_front_panel_state_error);
            icon = R.drawable.status_oled_error;
            item = new DynamicIconItem(title, icon);
        } else {
            title = ResourceHelper.getString(R.string.led_solid_red);
            icon = R.drawable.status_light_led_red_solid;
            item = new IconItem(title, icon);
        }

        item.setArrowVisible(true);


        return item.setAction(new Runnable() {

            @Override
            public void run() {

                SetupPart.this.pushStep(new RedLedStep() {

                    @Override
                    public String getName() {
                        return ledState;
                    }

                    @Override
                    public void onSelectOtherMethod() {
                        onContinue.run();
                    }

                    @Override
                    public void onRetry() {
                        onRetry.run();
                    }

                });
            }
        });
    }

    /**
     * Row for a device with no light or an empty panel. Tapping pushes a PowerCheckStep whose Try
     * again runs onRetry.
     */
    public ListItem showNoLightState(String ledState, final Runnable onRetry) {

        String title;
        int icon;


        ListItem item;


        if (isFrontPanelModel()) {
            title = ResourceHelper.getString(R.string.setup_front_panel_state_no_icon);
            icon = R.drawable.status_oled_empty;
            item = new DynamicIconItem(title, icon);
        } else {
            title = ResourceHelper.getString(R.string.led_no_light);
            icon = R.drawable.status_light_led_none;
            item = new IconItem(title, icon);
        }

        item.setArrowVisible(true);

        return item.setAction(new Runnable() {

            @Override
            public void run() {

                SetupPart.this.pushStep(new PowerCheckStep() {

                    @Override
                    public String getName() {
                        return ledState;
                    }

                    @Override
                    public void onRetry() {
                        onRetry.run();
                    }
                });
            }
        });
    }

    /**
     * Row for the state that needs a reset. Tapping pushes a ResetStep whose Next unwinds back to
     * the AmberWaitStep, in the same way as the booting row.
     */
    public ListItem showNotConnectedState(String ledState) {

        String title;
        int icon;

        ListItem item;

        if (isFrontPanelModel()) {
            title = ResourceHelper.getString(R.string.setup_front_panel_state_not_connected);
            icon = R.drawable.status_oled_wifi_filled;
            item = new DynamicIconItem(title, icon);
        } else {
            title = ResourceHelper.getString(R.string.led_solid_green);
            icon = R.drawable.status_light_led_green_solid;
            item = new IconItem(title, icon);
        }

        item.setArrowVisible(true);

        return item.setAction(new Runnable() {

            @Override
            public void run() {

                SetupPart.this.pushStep(new ResetStep() {

                    @Override
                    public String getName() {
                        return ledState;
                    }

                    @Override
                    public void onNext() {
                        // Pops the ResetStep and any steps above the nearest AmberWaitStep; the
                        // do-while makes sure the first pop happens even if an AmberWaitStep is
                        // already current.
                        do {
                            SetupPart.this.popStep();
                        }
                        while (!(SetupPart.this.getCurrentStep() instanceof AmberWaitStep));
                    }
                });
            }

        });
    }

    /**
     * Row for the ready state. Unlike most rows it pushes nothing: tapping it unwinds straight
     * back to the AmberWaitStep, because ready is the state that step waits for.
     */
    public ListItem showReadyState() {

        String title;
        int icon;

        ListItem item;

        if (isFrontPanelModel()) {
            title = ResourceHelper.getString(R.string.setup_front_panel_state_ready);
            icon = R.drawable.status_oled_wifi_empty;
            item = new DynamicIconItem(title, icon);
        } else {
            title = ResourceHelper.getString(R.string.led_solid_amber);
            icon = R.drawable.status_light_led_amber_solid;
            item = new IconItem(title, icon);
        }

        item.setArrowVisible(true);

        return item.setAction(new Runnable() {

            @Override
            public void run() {

                // Runs on the current step, so a tap pops at least once before the AmberWaitStep
                // check.
                do {
                    SetupPart.this.popStep();
                }
                while (!(SetupPart.this.getCurrentStep() instanceof AmberWaitStep));
            }

        });

    }

    /**
     * Row for the searching state. Its action is the caller's onRetry itself, so no step is
     * pushed.
     */
    public ListItem showSearchingState(Runnable onRetry) {

        String title;
        int icon;


        ListItem item;

        if (isFrontPanelModel()) {
            // The front-panel icon matches the not-connected row; only the title text tells the
            // two apart.
            title = ResourceHelper.getString(R.string.setup_front_panel_state_searching);
            icon = R.drawable.status_oled_wifi_filled;
            item = new DynamicIconItem(title, icon);
        } else {
            title = ResourceHelper.getString(R.string.led_blinking_green);
            icon = R.drawable.status_light_led_green_blinking;
            item = new IconItem(title, icon);
        }

        item.setArrowVisible(true);

        return item.setAction(onRetry);
    }

    /**
     * Row for the WPS state. As with searching, tapping runs onRetry directly. LED models reuse
     * the blinking-green icon with a quick-blink title.
     */
    public ListItem showWpsState(Runnable onRetry) {

        String title;
        int icon;


        ListItem item;

        if (isFrontPanelModel()) {
            title = ResourceHelper.getString(R.string.wps);
            icon = R.drawable.status_oled_wps;
            item = new DynamicIconItem(title, icon);
        } else {
            title = ResourceHelper.getString(R.string.led_blinking_green_quick);
            icon = R.drawable.status_light_led_green_blinking;
            item = new IconItem(title, icon);
        }

        item.setArrowVisible(true);

        return item.setAction(onRetry);
    }

    /**
     * Row for a panel that shows text. It has no model branch and is always a DynamicIconItem.
     * Tapping pushes an AlreadyConnectedStep whose button runs onRetry before the step finishes
     * setup.
     */
    public ListItem showTextOnlyState(String ledState, final Runnable onRetry) {

        String title = ResourceHelper.getString(R.string.setup_front_panel_state_text_only);
        int icon = R.drawable.status_oled_text;

        ListItem item;


        item = new DynamicIconItem(title, icon);

        item.setArrowVisible(true);

        return item.setAction(new Runnable() {

            @Override
            public void run() {

                SetupPart.this.pushStep(new AlreadyConnectedStep() {

                    @Override
                    public void onContinue() {
                        onRetry.run();
                    }

                    @Override
                    public String getName() {
                        return ledState;
                    }
                });
            }
        });
    }


    /**
     * Returns the ModelState attachment, or null when the attachment is missing or of another
     * type. Most callers, such as isFrontPanelModel, resumeSetup and the fallback presenter, use
     * the result without a null check.
     */
    protected ModelState getSelectedModel() {

        Object data = getAttachment(R.id.attachment_model_info);
        if (data instanceof ModelState) {
            return (ModelState) data;
        }
        return null;
    }

    /**
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions from Android 12 (API level S).
     * On older versions an empty array is returned, so the request names no permissions.
     */
    protected String[] getBluetoothPermissions() {
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.S)) {
            return new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[0];
    }

    /**
     * Step explaining that a service was refused. Its dialog has no image and one Continue button
     * that calls onAccept; primary pops the step and secondary calls onDecline.
     */
    public abstract class DeniedServiceStep extends WizardStep {

        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public String[] getMessages() {
                    // Three lines: the subclass message, the location-service text formatted with
                    // getServiceName, and a fixed closing line.
                    return new String[]{
                            DeniedServiceStep.this.getMessage(),
                            String.format(Locale.getDefault(), ResourceHelper.getString(R.string.service_location_messageb), DeniedServiceStep.this.getServiceName()),
                            ResourceHelper.getString(R.string.permissions_denied_msg2)
                    };
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.continu_e)};
                }

                @Override
                public void onButtonPressed(int index) {
                    DeniedServiceStep.this.onAccept();
                }

                @Override
                public void onPrimaryPressed() {
                    SetupPart.this.popStep();
                }

                @Override
                public void onSecondaryPressed() {
                    DeniedServiceStep.this.onDecline();
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }

        public abstract void onDecline();

        public abstract String getServiceName();

        public abstract void onAccept();

        public abstract String getMessage();

    }


    /**
     * Base of every dialog in this class. Reporting getWizardOwnerId ties each dialog to the
     * wizard instance that pushed it.
     */
    public abstract class StepDialog extends SetupPresenter {

        @Override
        public int getWizardStepBit() {
            return SetupPart.this.getWizardOwnerId();
        }

    }

    /**
     * Step shown for the error state, with a failure image and one Try again button. Its bottom
     * link is the only path to onSelectOtherMethod, and primary pops the step.
     */
    public abstract class RedLedStep extends WizardStep {

        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public Drawable getImage() {
                    return ResourcesCompat.getDrawable(ResourceHelper.getResources(), R.drawable.icon_network_connection_failed, null);
                }

                @Override
                public String[] getMessages() {
                    return new String[]{
                            ResourceHelper.getString(R.string.red_led_msg1)
                    };
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.try_again)};
                }

                @Override
                public void onButtonPressed(int index) {
                    RedLedStep.this.onRetry();
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.select_a_different_connection_method2);
                }

                @Override
                public void onPrimaryPressed() {
                    SetupPart.this.popStep();
                }

                @Override
                public void onSecondaryPressed() {
                }

                @Override
                public void onBottomMessagePressed() {
                    RedLedStep.this.onSelectOtherMethod();
                }

                // The title follows the model: panel models are told to check the display, all
                // others the status light.
                @Override
                public String getTitle() {
                    return (SetupPart.this.isFrontPanelModel())
                            ? ResourceHelper.getString(R.string.check_front_panel_display)
                            : ResourceHelper.getString(R.string.check_status_light);
                }

                // Like the other status-detail dialogs, this one reports no position.
                @Override
                public boolean hasPosition() {
                    return false;
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }

        public abstract void onSelectOtherMethod();

        public abstract void onRetry();

    }

    /**
     * Step for the reset instructions. The subclass can override the image, animation, messages,
     * labels, subtitle and skip action; Next is the only hook it must provide.
     */
    public abstract class ResetStep extends WizardStep {

        @Override
        public void show() {
            // Read once before the dialog is built, so getImage and getAnimationData decide from
            // the same value however often the dialog calls them.
            final Drawable image = getImage();
            StepDialog dialog = new StepDialog() {

                @Override
                public SlotState getAnimationData() {
                    // a still image takes the place of the animation
                    if (image != null) {
                        return null;
                    }
                    // For the default SideLedState, getDrawableResource keeps a resource id only
                    // when its type is drawable and getRawAnimation only when it is raw, so for
                    // one id at most one of the two is non-null.
                    return ResetStep.this.getAnimation();
                }

                @Override
                public int getSideGap() {
                    return 0;
                }

                @Override
                public Drawable getImage() {
                    return image;
                }

                @Override
                public ImageView.ScaleType getScaleType() {
                    return ImageView.ScaleType.CENTER_INSIDE;
                }

                @Override
                public String[] getMessages() {
                    return ResetStep.this.getMessages();
                }

                @Override
                public String[] getButtonLabels() {
                    return ResetStep.this.getButtonLabels();
                }

                @Override
                public void onButtonPressed(int index) {
                    // Every button index goes to onNext, since only one label is supplied by
                    // default.
                    ResetStep.this.onNext();
                }

                @Override
                public String getBottomMessage() {
                    return ResetStep.this.getSubtitle();
                }

                @Override
                public void onSecondaryPressed() {
                    // Secondary ends the whole flow, marking it complete.
                    SetupPart.this.finishSetup(true);
                }

                @Override
                public void onBottomMessagePressed() {
                    ResetStep.this.onSkip();
                }

                @Override
                public String getTitle() {
                    return (SetupPart.this.isFrontPanelModel())
                            ? ResourceHelper.getString(R.string.check_front_panel_display)
                            : ResourceHelper.getString(R.string.check_status_light);
                }

                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }
            };

            ViewHandlerProvider.pushView(dialog);
        }

        /**
         * Looks up the same press-connect state as getImage but as a raw animation, played once
         * (loop false).
         */
        public SlotState getAnimation() {
            return SetupPart.this.getRawAnimation(ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT, false);
        }

        public String[] getButtonLabels() {
            return new String[]{ResourceHelper.getString(R.string.next)};
        }

        /**
         * Empty by default, which the dialog shows as no bottom link.
         */
        public String getSubtitle() {
            return "";
        }

        /**
         * Returns the title followed by two lines. For panel models the first line is formatted
         * with getModelName; for LED models both lines are fixed strings.
         */
        public String[] getMessages() {
            String firstLine;
            String secondLine;

            if (SetupPart.this.isFrontPanelModel()) {
                firstLine = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.reset_your_device_message_front_panel), SetupPart.this.getModelName());
                secondLine = ResourceHelper.getString(R.string.reset_your_device_message_front_panel_2);
            } else {
                firstLine = ResourceHelper.getString(R.string.reset_your_device_message1);
                secondLine = ResourceHelper.getString(R.string.reset_your_device_message2);
            }

            return new String[]{getResetTitle(), firstLine, secondLine};
        }

        public String getResetTitle() {
            return ResourceHelper.getString(R.string.reset_your_device);
        }

        /**
         * Null when the model has no drawable for this state or its resource is of another type;
         * the dialog then falls back to getAnimation.
         */
        public Drawable getImage() {
            return SetupPart.this.getDrawableResource(ModelState.SideLedState.SIDE_BOTH_LED_NONE_PRESS_CONNECT);
        }

        /**
         * Does nothing by default; it is reached only from the bottom message, which is empty
         * unless getSubtitle is overridden.
         */
        public void onSkip() {
        }

        public abstract void onNext();
    }

    /**
     * Step shown while the device boots. It plays a fixed looping animation instead of a model
     * image; Next calls the subclass, primary pops the step.
     */
    public abstract class BootingStep extends WizardStep {


        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public SlotState getAnimationData() {
                    // The second argument is the loop flag, as in getRawAnimation, so the booting
                    // animation repeats.
                    return new SlotState(R.raw.setup_device_booting, true);
                }

                @Override
                public String[] getMessages() {
                    return new String[]{ResourceHelper.getString(R.string.setup_booting_up_msg), ResourceHelper.getString(R.string.setup_booting_up_msg2)};
                }

                @Override
                public String getBottomMessage() {
                    return "";
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public void onButtonPressed(int index) {
                    BootingStep.this.onNext();
                }

                @Override
                public void onPrimaryPressed() {
                    SetupPart.this.popStep();
                }

                @Override
                public void onSecondaryPressed() {
                }

                @Override
                public void onBottomMessagePressed() {

                }

                @Override
                public String getTitle() {
                    return (SetupPart.this.isFrontPanelModel())
                            ? ResourceHelper.getString(R.string.check_front_panel_display)
                            : ResourceHelper.getString(R.string.check_status_light);
                }

                @Override
                public boolean hasPosition() {
                    return false;
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }

        public abstract void onNext();
    }

    /**
     * Step for a device already on the network. Its single button ends setup and moves to the
     * Rooms tab, while primary pops the step.
     */
    public abstract class AlreadyConnectedStep extends WizardStep {

        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public Drawable getImage() {
                    return ResourcesCompat.getDrawable(ResourceHelper.getResources(), R.drawable.icon_network_verifying_device_added, null);
                }

                @Override
                public String[] getMessages() {
                    return new String[]{String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.setup_already_connected_msg1), SetupPart.this.getModelName()),
                            ResourceHelper.getString(R.string.setup_already_connected_msg2)};
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.setup_already_connected_go_rooms)};
                }

                // The order matters: the caller's onContinue runs first, while this wizard is
                // still open, then finishSetup(false) ends it, and only then the Rooms tab is
                // shown.
                @Override
                public void onButtonPressed(int index) {
                    AlreadyConnectedStep.this.onContinue();
                    SetupPart.this.finishSetup(false);
                    ViewHandlerProvider.showTab(PageStack.PageKind.Rooms, false);
                }

                @Override
                public void onPrimaryPressed() {
                    SetupPart.this.popStep();
                }

                @Override
                public void onSecondaryPressed() {
                }

                @Override
                public String getTitle() {
                    return (SetupPart.this.isFrontPanelModel()) ? ResourceHelper.getString(R.string.check_front_panel_display) : ResourceHelper.getString(R.string.check_status_light);
                }

                @Override
                public boolean hasPosition() {
                    return false;
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }

        public abstract void onContinue();
    }

    /**
     * Step asking the user to grant location in the app's settings screen. It listens for
     * interrupts only while its dialog is shown, and it reacts to a UI resume only after the user
     * has gone to settings from this step.
     */
    public abstract class LocationPermissionStep extends WizardStep implements InterruptManager.InterruptListener {

        /**
         * True from onShown until onDetached; it is what isActive reports.
         */
        private boolean active;
        /**
         * Set when the settings button is pressed and never cleared here, so every later resume
         * while the dialog is shown repeats the permission check.
         */
        private boolean awaitingResume;

        @Override
        public void onInterrupt(InterruptManager.InterruptEvent event) {
            // A resume without a settings visit, such as returning from some other app, is
            // ignored.
            if (event == InterruptManager.InterruptEvent.UI_RESUME && awaitingResume) {
                if (LocationUtil.hasFineLocationPermission()) {
                    onPermissionGranted();
                } else {
                    // Still no fine location: Not now cancels through onCancel, and Try again
                    // opens the app settings again, leaving awaitingResume set so the next resume
                    // checks once more.
                    Notice notice = new Notice(ResourceHelper.getString(R.string.permission_location_deny_all_dialog2),
                            String.format(Locale.getDefault(),
                                    ResourceHelper.getString(R.string.permission_location_deny_all_dialog2_msg), getServiceName()));
                    notice.addAction(new AlertButton(ResourceHelper.getString(R.string.not_now_caps), new AlertButton.ButtonListener() {

                        @Override
                        public void onSelected() {
                            super.onSelected();
                            LocationPermissionStep.this.onCancel();
                        }
                    }, AlertButton.ButtonType.NEGATIVE));
                    notice.addAction(new AlertButton(ResourceHelper.getString(R.string.try_again_caps), new AlertButton.ButtonListener() {

                        @Override
                        public void onSelected() {
                            SetupPart.this.openAppSettings();
                        }
                    }, AlertButton.ButtonType.POSITIVE));
                    ErrorController.showError(notice);
                }
            }
        }

        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.permission_location_services_goto_settings)};
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.not_now);
                }

                @Override
                public String[] getMessages() {
                    return new String[]{ResourceHelper.getString(R.string.permissions_denied_location_access_msg1),
                            String.format(Locale.getDefault(), ResourceHelper.getString(R.string.permissions_denied_location_access_msg2),
                                    LocationPermissionStep.this.getServiceName()),
                            ResourceHelper.getString(R.string.permissions_denied_location_access_msg3)};
                }

                @Override
                public void onShown() {
                    super.onShown();
                    // The flag is set before the listener is added, so any interrupt delivered
                    // already sees the step as active.
                    active = true;
                    InterruptManager.addListener(LocationPermissionStep.this);
                }

                @Override
                public void onButtonPressed(int index) {
                    // Set before leaving for settings so the resume that follows is recognised as
                    // the return from this screen.
                    awaitingResume = true;
                    SetupPart.this.openAppSettings();
                }

                @Override
                public void onBottomMessagePressed() {
                    LocationPermissionStep.this.onCancel();
                }

                @Override
                public void onSecondaryPressed() {
                    LocationPermissionStep.this.onSkip();
                }

                @Override
                public void onDetached() {
                    // The listener is removed before the flag is cleared and before the base
                    // detaches, so no resume can reach a step whose dialog is gone.
                    InterruptManager.removeListener(LocationPermissionStep.this);
                    active = false;
                    super.onDetached();
                }

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public abstract String getServiceName();

        public abstract void onPermissionGranted();

        public abstract void onSkip();

        public abstract void onCancel();
    }

    /**
     * Step asking the user to check the device's power. Its Try again runs the subclass retry, and
     * primary pops the step.
     */
    public abstract class PowerCheckStep extends WizardStep {


        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public Drawable getImage() {
                    return ResourcesCompat.getDrawable(ResourceHelper.getResources(), R.drawable.icon_plug_in_device, null);
                }

                @Override
                public String getBottomMessage() {
                    return "";
                }

                @Override
                public String[] getMessages() {
                    // The string resource is picked by model type and then formatted with the
                    // model name.
                    return new String[]{String.format(Locale.getDefault(), ResourceHelper.getString(SetupPart.this.isFrontPanelModel() ? R.string.check_power_fpd : R.string.check_power), SetupPart.this.getModelName())};
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.try_again)};
                }

                @Override
                public void onButtonPressed(int index) {
                    PowerCheckStep.this.onRetry();
                }

                @Override
                public void onPrimaryPressed() {
                    SetupPart.this.popStep();
                }

                @Override
                public void onSecondaryPressed() {
                }

                @Override
                public void onBottomMessagePressed() {
                }

                @Override
                public String getTitle() {
                    return (SetupPart.this.isFrontPanelModel()) ? ResourceHelper.getString(R.string.check_front_panel_display) : ResourceHelper.getString(R.string.check_status_light);
                }

                @Override
                public boolean hasPosition() {
                    return false;
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }

        public abstract void onRetry();

    }

    /**
     * Informational step showing where the connect button is. It has no hooks: OK pops the step,
     * and the other presses do nothing.
     */
    public abstract class ConnectButtonStep extends WizardStep {

        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.ok)};
                }

                @Override
                public Drawable getImage() {
                    // Uses the model's drawable for the connect-location state, or no image when
                    // the model has none.
                    return SetupPart.this.getDrawableResource(ModelState.SideLedState.SIDE_BOTH_LED_NONE_CONNECT_LOCATION);
                }

                @Override
                public String[] getMessages() {
                    return new String[]{String.format(Locale.getDefault(), ResourceHelper.getString(R.string.connect_button_is_located),
                            SetupPart.this.getModelName())};
                }

                @Override
                public void onButtonPressed(int index) {
                    SetupPart.this.popStep();
                }

                @Override
                public boolean hasPosition() {
                    return false;
                }

                @Override
                public String getBottomMessage() {
                    return "";
                }

                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }

                @Override
                public void onBottomMessagePressed() {
                }

                @Override
                public void onSecondaryPressed() {
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }
    }

    /**
     * Reads the model, closes this wizard and hands the model to AnalogSetupStep. The hand-off is
     * wrapped in a Runnable and given to AnalogSetupStep.runWithRecordPermission, which decides
     * when it runs. The model is captured in a final local so the Runnable still has it after
     * close().
     */
    protected void startAnalogSetup(boolean advance) {
        final ModelState model = getSelectedModel();
        close();

        Runnable run = new Runnable() {
            @Override
            public void run() {
                AnalogSetupStep step = WizardManager.findOrCreate(AnalogSetupStep.class);
                step.setAttachment(R.id.attachment_model_info, model);
                // With advance set, the model records Analog as its chosen variant before adding
                // the device starts, as resumeSetup does.
                if (advance) {
                    model.selectVariant("Analog");
                }
                step.goAddDevice();
            }
        };

        AnalogSetupStep.runWithRecordPermission(run);
    }

    /**
     * Same hand-off as the analog path but run at once: read the model, close this wizard, attach
     * the model to the BLE flow, optionally select the BLE variant, then start selection.
     */
    protected void startBleSetup(boolean advance) {
        ModelState model = getSelectedModel();
        close();
        BleSetupFlow step = WizardManager.findOrCreate(BleSetupFlow.class);
        step.setAttachment(R.id.attachment_model_info, model);
        if (advance) {
            model.selectVariant("BLE");
        }
        step.startSelection();
    }

    /**
     * Ethernet hand-off: it attaches the model, optionally selects the Ethernet variant, then
     * opens that wizard's model picker.
     */
    protected void startEthernetSetup(boolean advance) {
        ModelState model = getSelectedModel();
        close();
        EthernetWizardStep step = WizardManager.findOrCreate(EthernetWizardStep.class);
        step.setAttachment(R.id.attachment_model_info, model);
        if (advance) {
            model.selectVariant("Ethernet");
        }
        step.showModelPicker();
    }

    /**
     * Moves the model to its next variant and starts the matching flow, comparing names without
     * regard to case. Example: if advanceVariant leaves the current variant as ble,
     * startBleSetup(true) runs and selects BLE again on the model. Any variant matching none of
     * the four names pushes a FinalFallback.
     */
    public void resumeSetup() {
        ModelState model = getSelectedModel();
        model.advanceVariant();
        String variant = model.getCurrentVariant();
        if (TextFormat.equalsIgnoreCaseNonEmpty(variant, "BLE")) {
            startBleSetup(true);
        } else if (TextFormat.equalsIgnoreCaseNonEmpty(variant, "Analog")) {
            startAnalogSetup(true);
        } else if (TextFormat.equalsIgnoreCaseNonEmpty(variant, "Ethernet")) {
            startEthernetSetup(true);
        } else if (TextFormat.equalsIgnoreCaseNonEmpty(variant, "WPS")) {
            startWpsSetup(true);
        } else {
            // Not skippable, so the fallback screen offers no way back, and proceed is false, so a
            // method picked there starts without selectVariant.
            pushStep(new FinalFallback(this, false, false));
        }
    }

    /**
     * WPS hand-off, following the same sequence as the other start methods and ending in startWps.
     */
    protected void startWpsSetup(boolean advance) {
        ModelState model = getSelectedModel();
        close();
        WpsSetupFlow step = WizardManager.findOrCreate(WpsSetupFlow.class);
        step.setAttachment(R.id.attachment_model_info, model);
        if (advance) {
            model.selectVariant("WPS");
        }
        step.startWps();
    }

    /**
     * Asks the image map for the model's resource id for this state and loads it only if it is a
     * drawable. An id of 0 or less means no resource, and any exception during the lookup, such as
     * an unknown id, is swallowed, so the caller gets null instead of an error.
     */
    protected Drawable getDrawableResource(ModelState.SideLedState state) {

        Drawable image = null;

        int resid = getResolver().getImageResId(getSelectedModel(), state);
        if (resid > 0) {
            try {
                String type = ResourceHelper.getResources().getResourceTypeName(resid);
                // Stops a raw animation id mapped to the same state from being loaded as an image.
                if (TextFormat.equalsIgnoreCaseNonEmpty(type, "drawable")) {
                    image = ResourceHelper.getResources().getDrawable(resid, null);
                }
            } catch (Exception ignore) {
            }
        }
        return image;
    }

    /**
     * Twin of getDrawableResource for animations: the same id is wrapped in a SlotState only when
     * its resource type is raw; otherwise, or on any exception, the result is null.
     */
    protected SlotState getRawAnimation(ModelState.SideLedState state, boolean loop) {

        SlotState result = null;
        int resid = getResolver().getImageResId(getSelectedModel(), state);

        if (resid > 0) {
            try {
                String type = ResourceHelper.getResources().getResourceTypeName(resid);
                if (TextFormat.equalsIgnoreCaseNonEmpty(type, "raw")) {
                    result = new SlotState(resid, loop);
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    /**
     * Closing step telling the user what to check on the model. Its single Close button pops the
     * step, and configureDialog lets subclasses adjust the presenter before it appears.
     */
    public abstract class CloseStep extends WizardStep {

        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public String getBottomMessage() {
                    return "";
                }

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public String[] getMessages() {
                    // The chosen template, panel or LED, is formatted with the model name.
                    return new String[]{String.format(Locale.getDefault(), SetupPart.this.isFrontPanelModel()
                            ? ResourceHelper.getString(R.string.setup_front_panel_msg)
                            : ResourceHelper.getString(R.string.setup_led_state_msg), SetupPart.this.getModelName())};
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.close)};
                }

                @Override
                public void onButtonPressed(int index) {
                    SetupPart.this.popStep();
                }

                @Override
                public void onSecondaryPressed() {

                }

                @Override
                public void onPrimaryPressed() {

                }

                @Override
                public boolean isExpandable() {
                    return false;
                }

                @Override
                public void onBottomMessagePressed() {

                }

                @Override
                public String getTitle() {
                    return (SetupPart.this.isFrontPanelModel()) ? ResourceHelper.getString(R.string.check_front_panel_display) : ResourceHelper.getString(R.string.check_status_light);
                }

                @Override
                public boolean hasPosition() {
                    return false;
                }
            };
            // Runs after the presenter is built but before it is pushed, so changes made by the
            // subclass are in place when the view first appears.
            configureDialog(dialog);
            ViewHandlerProvider.pushView(dialog);
        }

        public abstract void configureDialog(SetupPresenter pr);

    }

    /**
     * Step asking the user to turn on device location services. While shown, it polls every second
     * and also checks again when the app resumes after the settings screen; either path ends in
     * onLocationReady.
     */
    public abstract class LocationServicesStep extends WizardStep implements InterruptManager.InterruptListener {

        /**
         * Despite its name, true only while the dialog is shown: set in onShown, cleared in
         * onDetached, and reported by isActive, which the poll checks on every tick.
         */
        private boolean permissionGranted;
        /**
         * Set when the settings button is pressed, so a resume is treated as a return from
         * location settings.
         */
        private boolean awaitingResume;

        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public String[] getMessages() {
                    return new String[]{
                            ResourceHelper.getString(R.string.service_location_title),
                            String.format(Locale.getDefault(), ResourceHelper.getString(R.string.service_location_messageb), LocationServicesStep.this.getServiceName()),
                            ResourceHelper.getString(R.string.service_location_message2b)
                    };
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.permission_location_services_goto_settings)};
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.not_now);
                }

                @Override
                public void onShown() {
                    super.onShown();
                    // Marked active before the poll starts, because the first tick a second later
                    // stops at once unless isActive is true.
                    permissionGranted = true;
                    pollLocationEnabled();
                    InterruptManager.addListener(LocationServicesStep.this);
                }

                @Override
                public void onButtonPressed(int index) {
                    awaitingResume = true;
                    // Opens the location settings screen, falling back to general settings when
                    // that fails.
                    SetupPart.this.askLocationServices();
                }

                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }

                @Override
                public void onSecondaryPressed() {
                    LocationServicesStep.this.onSkip();
                }

                @Override
                public void onBottomMessagePressed() {
                    LocationServicesStep.this.onCancel();
                }

                @Override
                public void onDetached() {
                    InterruptManager.removeListener(LocationServicesStep.this);
                    // Clearing the flag makes the next poll tick stop without rescheduling, so the
                    // chain ends within a second of detaching.
                    permissionGranted = false;
                    super.onDetached();
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }

        // checks every second, while the step is shown, whether location services got enabled
        private void pollLocationEnabled() {
            // A tick that finds the step inactive, or the app paused, neither reports nor
            // reschedules, so that chain of polls ends; after a pause, the resume handler in
            // onInterrupt does the check instead. A tick that finds location on calls
            // onLocationReady once and stops.
            final long interval = 1000L;
            UiThread.postOnMainDelayed(new Runnable() {

                @Override
                public void run() {
                    AppLog.logInfo("ServicePoll", "run");
                    if (isActive()) {
                        if (!InterruptManager.isPaused()) {
                            if (LocationUtil.isLocationEnabled()) {
                                AppLog.logInfo("ServicePoll", "location ENABLED");
                                onLocationReady();
                            } else {
                                AppLog.logInfo("ServicePoll", "reschedule");
                                UiThread.postOnMainDelayed(this, interval);
                            }
                        }
                    }
                }
            }, interval);
        }

        @Override
        public void onInterrupt(InterruptManager.InterruptEvent event) {
            // Only UI resumes after a settings visit count. If location is still off, a notice
            // offers Not now, which calls onCancel, or Try again, which opens location settings
            // again.
            if (event == InterruptManager.InterruptEvent.UI_RESUME) {
                if (awaitingResume) {
                    if (LocationUtil.isLocationEnabled()) {
                        onLocationReady();
                    } else {
                        Notice notice = new Notice(String.format(Locale.getDefault(), ResourceHelper.getString(R.string.permission_location_services_dialog), getServiceName()));
                        notice.addAction(new AlertButton(ResourceHelper.getString(R.string.not_now_caps), new AlertButton.ButtonListener() {

                            @Override
                            public void onSelected() {
                                super.onSelected();
                                LocationServicesStep.this.onCancel();
                            }
                        }, AlertButton.ButtonType.NEGATIVE));
                        notice.addAction(new AlertButton(ResourceHelper.getString(R.string.try_again_caps), new AlertButton.ButtonListener() {

                            @Override
                            public void onSelected() {
                                super.onSelected();
                                SetupPart.this.askLocationServices();
                            }
                        }, AlertButton.ButtonType.POSITIVE));
                        ErrorController.showError(notice);
                    }
                }
            }
        }

        public abstract void onCancel();

        public abstract void onSkip();

        public abstract void onLocationReady();

        public abstract String getServiceName();

        @Override
        public boolean isActive() {
            return permissionGranted;
        }

    }

    /**
     * Plain settings for ChoiceStep. options and actions run in parallel: pressing the button at
     * index i runs actions.get(i), so actions needs an entry for each option. The image, animation
     * and scale type go to the dialog unchanged.
     */
    public static class ChoiceConfig {
        public List<String> messages;
        public List<String> options;
        public List<Boolean> flags;
        public List<Runnable> actions;
        public Drawable image;
        public SlotState animation;
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    }

    /**
     * Step built from a ChoiceConfig instead of overridden methods; the config is read each time
     * the dialog asks, so later changes to it show up.
     */
    public abstract class ChoiceStep extends WizardStep {

        private final ChoiceConfig config;


        public ChoiceStep(ChoiceConfig config) {
            this.config = config;
        }

        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public SlotState getAnimationData() {
                    return config.animation;
                }

                @Override
                public Drawable getImage() {
                    return config.image;
                }

                @Override
                public ImageView.ScaleType getScaleType() {
                    return config.scaleType;
                }

                @Override
                public String[] getMessages() {
                    // The lists are copied into fresh arrays on each call.
                    return config.messages.toArray(new String[0]);
                }

                @Override
                public String[] getButtonLabels() {
                    return config.options.toArray(new String[0]);
                }

                @Override
                public void onButtonPressed(int index) {
                    // The index of the pressed button picks the action; for example, the second
                    // label runs actions.get(1).
                    config.actions.get(index).run();
                }

                @Override
                public String getBottomMessage() {
                    return ChoiceStep.this.getSubtitle();
                }

                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }


                @Override
                public void onSecondaryPressed() {
                    // As in ResetStep, secondary ends the whole flow and marks it complete.
                    SetupPart.this.finishSetup(true);
                }

                @Override
                public void onBottomMessagePressed() {
                    // The bottom link calls onSecondary, which does nothing unless overridden; the
                    // link is empty by default.
                    ChoiceStep.this.onSecondary();
                }

            };
            ViewHandlerProvider.pushView(dialog);
        }

        public String getSubtitle() {
            return "";
        }

        public void onSecondary() {
        }

    }

    public abstract class InstructionStep extends WizardStep {

        /**
         * Passed to the dialog as isExpandable.
         */
        private final boolean backEnabled;

        public InstructionStep(boolean backEnabled) {
            this.backEnabled = backEnabled;
        }

        @Override
        public void show() {
            StepDialog dialog = new StepDialog() {

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public String getBottomMessage() {
                    // The alternate-method text appears only when hasAlternateMethod is true;
                    // otherwise the bottom message is empty.
                    return InstructionStep.this.hasAlternateMethod() ? ResourceHelper.getString(R.string.select_a_different_setup_method) : "";
                }

                @Override
                public Drawable getImage() {
                    return InstructionStep.this.getImage();
                }

                @Override
                public String[] getMessages() {
                    return InstructionStep.this.getMessages();
                }

                @Override
                public void onPrimaryPressed() {
                    SetupPart.this.popStep();
                }

                @Override
                public void onButtonPressed(int index) {
                    InstructionStep.this.onSelectOtherMethod();
                }

                @Override
                public boolean isExpandable() {
                    return backEnabled;
                }

                @Override
                public void onBottomMessagePressed() {
                    InstructionStep.this.onNext();
                }

                @Override
                public void onSecondaryPressed() {
                    SetupPart.this.finishSetup(true);
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }

        /**
         * True by default, so the alternate-method link shows unless a subclass returns false.
         */
        public boolean hasAlternateMethod() {
            return true;
        }

        public abstract Drawable getImage();

        public abstract String[] getMessages();

        public abstract void onSelectOtherMethod();

        public abstract void onNext();
    }


    /**
     * Step waiting for the model's ready indication. onBeforeShow runs before the dialog is built;
     * Next and the bottom link go to subclass hooks, primary pops, and secondary ends setup as
     * complete. The show*State rows unwind the stack back to this step.
     */
    public abstract class AmberWaitStep extends WizardStep {

        @Override
        public void show() {
            onBeforeShow();
            StepDialog dialog = new StepDialog() {

                @Override
                public Drawable getImage() {
                    return SetupPart.this.getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_AMBER);
                }

                @Override
                public String[] getMessages() {
                    // Later checks override earlier ones: a model that is both a panel model and a
                    // Classe model gets the Classe lines. The second line stays empty unless the
                    // Classe branch runs.
                    String firstLine = ResourceHelper.getString(R.string.light_solid_amber_wait);
                    String secondLine = "";

                    if (SetupPart.this.isFrontPanelModel()) {
                        firstLine = ResourceHelper.getString(R.string.model_40n_front_wait);
                    }
                    if (SetupPart.this.isClasseModel()) {
                        firstLine = ResourceHelper.getString(R.string.classe_press_standby);
                        secondLine = ResourceHelper.getString(R.string.classe_press_standby2);
                    }
                    return new String[]{firstLine, secondLine};
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public void onButtonPressed(int index) {
                    AmberWaitStep.this.onNext();
                }

                @Override
                public String getBottomMessage() {
                    return AmberWaitStep.this.getPowerupNote();
                }

                @Override
                public void onPrimaryPressed() {
                    SetupPart.this.popStep();
                }

                @Override
                public void onBottomMessagePressed() {
                    AmberWaitStep.this.onAltAction();
                }

                @Override
                public void onSecondaryPressed() {
                    SetupPart.this.finishSetup(true);
                }
            };
            ViewHandlerProvider.pushView(dialog);
        }

        public abstract void onNext();

        public abstract void onAltAction();

        /**
         * Here the panel check comes first, so a model that is both gets the panel note: the
         * opposite precedence to getMessages.
         */
        public String getPowerupNote() {

            if (SetupPart.this.isFrontPanelModel()) {
                return ResourceHelper.getString(R.string.model_40n_front_panel_different_powerup);
            }

            if (SetupPart.this.isClasseModel()) {
                return ResourceHelper.getString(R.string.light_is_different);
            }

            return ResourceHelper.getString(R.string.light_is_not_solid_amber);
        }

        /**
         * Does nothing by default; subclasses can use it to prepare state before the dialog is
         * built.
         */
        public void onBeforeShow() {
        }

    }

    /**
     * Step listing other setup methods through FallbackView. Each choice calls the matching start
     * method with proceed, so when proceed is true the model also records the picked variant.
     */
    public abstract class FallbackStep extends WizardStep {

        private final boolean skippable;
        /**
         * Stays true when the one-argument constructor is used; only the two-argument constructor
         * sets it.
         */
        private boolean proceed = true;

        public FallbackStep(boolean skippable, boolean proceed) {
            this.skippable = skippable;
            this.proceed = proceed;
        }

        public FallbackStep(boolean skippable) {
            super();
            this.skippable = skippable;
        }

        @Override
        public void show() {
            FallbackView.FallbackPresenter p = new FallbackView.FallbackPresenter() {

                @Override
                public int getAllFallbacks() {
                    // The model's interface mask tells the fallback view which methods to offer.
                    return SetupPart.this.getSelectedModel().getInterfaceMask();
                }

                @Override
                public int getWizardStepBit() {
                    return SetupPart.this.getWizardOwnerId();
                }

                @Override
                public boolean canGoBack() {
                    // Whether the user may go back, which then pops the step.
                    return skippable;
                }

                @Override
                public void goBack() {
                    SetupPart.this.popStep();
                }

                @Override
                public void skipFallback() {
                    // Skipping ends setup and marks it complete.
                    SetupPart.this.finishSetup(true);
                }

                @Override
                public void selectEthernet() {
                    SetupPart.this.startEthernetSetup(proceed);
                }

                @Override
                public void selectAnalog() {
                    SetupPart.this.startAnalogSetup(proceed);
                }

                @Override
                public void selectWps() {
                    SetupPart.this.startWpsSetup(proceed);
                }

                @Override
                public void selectWireless() {
                    SetupPart.this.startBleSetup(proceed);
                }
            };
            ViewHandlerProvider.pushView(p);

        }

    }

    /**
     * Both model checks read the selected model without a null check, so the model attachment must
     * be set first.
     */
    public boolean isClasseModel() {
        return getSelectedModel().isClasseBrand();
    }

    public boolean isFrontPanelModel() {
        return getSelectedModel().getIndicatorType() == ModelState.IndicatorType.FRONT_PANEL;
    }

    /**
     * Tries the location-source settings screen first and opens the general settings screen only
     * if that dispatch throws. Either failure is logged, not rethrown. NEW_TASK is needed to start
     * an activity from outside an activity context, and the other two flags keep the settings
     * screen out of history and the recents list. needSurroundAdvice is set whether or not either
     * launch worked.
     */
    protected void askLocationServices() {
        boolean okay = false;
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ViewHandlerProvider.dispatchIntent(intent);
            okay = true;
        } catch (Exception e) {
            AppLog.logMessage("common.SetupPart", "askLocationServices(ACTION_LOCATION_SOURCE_SETTINGS) error", e);
        }
        // fall back to the general settings screen
        if (!okay) {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                ViewHandlerProvider.dispatchIntent(intent);
            } catch (Exception e) {
                AppLog.logMessage("common.SetupPart", "askLocationServices(ACTION_SETTINGS) error", e);
            }
        }
        ExitWizard.needSurroundAdvice = true;
    }

    /**
     * Releases the images held by the map, then drops it so getResolver builds a new one if the
     * wizard is used again, and only then runs the base cleanup.
     */
    @Override
    public void cleanup() {
        if (resolver != null) {
            resolver.clearImages();
        }
        resolver = null;
        super.cleanup();
    }

    /**
     * Opens this app's details screen in system settings, where the user can grant permissions.
     * The data URI takes the form package:<name>, for example package:com.example.app, which the
     * details action needs to pick the app. There is no fallback screen; a failure is only logged,
     * and needSurroundAdvice is set either way.
     */
    protected void openAppSettings() {
        try {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package" + ":" + AppInfo.getAppPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ViewHandlerProvider.dispatchIntent(intent);
        } catch (Exception e) {
            AppLog.logMessage("common.SetupPart", "askLocationPermission error", e);
        }
        ExitWizard.needSurroundAdvice = true;
    }

}
