/*
 * Shows the device search screen of BLE setup and follows the shared BleSetupFlow through its
 * listener callbacks. initViews fetches the flow from WizardManager and the views; bind then
 * writes the searching message, registers this view as listener and shows either a Lottie
 * animation described by the step's SlotState or a fallback icon. onSetupReady swaps in the found
 * message and analytics screen, while onSetupCancelled reveals the next button and a static icon.
 * onRecycled unregisters the listener, and home ends the whole setup.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.setup.WizardManager;

import app.settings.SettingsScreen;

import app.util.AnalyticsReporter;
import app.util.ResourceHelper;
import app.util.ScreenName;

import app.wizard.SlotState;

import analytics.AnalyticsScreen;

import java.util.Locale;

/**
 * Shows the search for a nearby device during BLE setup.
 */
public class SearchingView extends BaseDataView
    implements BleSetupFlow.BleSetupListener {
    /**
     * Obtained through WizardManager.findOrCreate, so this view acts on the same flow object as
     * the other BLE views that look it up the same way.
     */
    private BleSetupFlow setupFlow;
    private TextView messageView;
    private View nextButton;
    private ImageView imageView;
    private LottieAnimationView animationView;

    public SearchingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    public int getBackgroundColorRes() {
        return R.drawable.view_background_setup;
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        // The model name comes from the flow, so setupFlow must already be set by initViews.
        String message = String.format(Locale.getDefault(), getResources().getString(R.string.ble_searching_new), setupFlow.getModelName());
        messageView.setText(message);

        // From here on, flow callbacks reach this view until onRecycled clears the listener.
        setupFlow.setSetupListener(this);
        SlotState slotState = getSource().getDeviceInfo();
        // With slot state present the animation plays and the image is hidden; without it only the
        // fallback icon shows.
        if (slotState != null) {
            animationView.setAnimation(slotState.getSlot());
            // Enabled slots loop forever; a repeat count of 0 plays the animation once.
            animationView.setRepeatCount(slotState.getEnabled() ? LottieDrawable.INFINITE : 0);
            animationView.setRepeatMode(LottieDrawable.RESTART);
            animationView.setVisibility(VISIBLE);
            animationView.playAnimation();
            imageView.setVisibility(GONE);

        } else {
            animationView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(getSource().getFallbackIcon());
        }

        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAddDevice_BLE_SearchForDevice);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_SearchForDevice.getValue());
    }

    @Override
    public void onSetupReady() {
        // Also reports the found-device analytics screen and sets the title to that screen's
        // value.
        String message = String.format(Locale.getDefault(), getResources().getString(R.string.ble_searching_found_modelname), setupFlow.getModelName());
        messageView.setText(message);

        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAddDevice_BLE_Found_Device);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_Found_Device.getValue());
    }


    @Override
    public SearchingStep getSource()
    {
        return (SearchingStep) super.getSource();
    }

    // BleSetupFlow.BleSetupListener

    @Override
    public void onSetupCancelled() {
        // The next button stays hidden from initViews until a cancellation, and then advances the
        // flow.
        nextButton.setVisibility(VISIBLE);
        animationView.setVisibility(GONE);
        // Zeroing the repeat count lets a looping animation stop after its current cycle even
        // though it is hidden.
        animationView.setRepeatCount(0);
        // Uses getIcon, not the fallback icon shown during bind.
        imageView.setImageDrawable(getSource().getIcon());
        imageView.setVisibility(VISIBLE);
    }

    @Override
    public void onCancel() {
        // animationView is kept here and released in onRecycled.
        setupFlow = null;
        messageView = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
        imageView.setImageDrawable(null);
        imageView = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        setupFlow = WizardManager.findOrCreate(BleSetupFlow.class);

        messageView = (TextView) findViewById(com.onesignal.R.id.message);

        nextButton = findViewById(R.id.next);
        // Hidden until onSetupCancelled shows it.
        nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setupFlow.advanceStep();
            }
        });
        imageView = (ImageView) findViewById(com.onesignal.R.id.image);
        animationView = (LottieAnimationView) findViewById(R.id.animation);

        addCloseButton();

    }

    @Override
    public void onRecycled() {
        // Unregisters first so the flow stops calling into a view whose animation reference is
        // about to be cleared.
        setupFlow.setSetupListener(null);
        animationView.setRepeatCount(0);
        animationView = null;
        super.onRecycled();
    }

    /**
     * Left empty, so back does nothing on this screen.
     */
    @Override
    protected void goBack() {
    }

    @Override
    protected void navigateHome() {
        // Home ends the flow through finishSetup with true.
        setupFlow.finishSetup(true);
    }

    /**
     * Wizard step that builds a SearchingView and supplies its icons and slot state.
     */
    public static abstract class SearchingStep extends SettingsScreen {
        public int stepIndex;

        public SearchingStep(int stepIndex) {
            this.stepIndex = stepIndex;
            // Each step takes its position as one more than the value getPosition returns at
            // construction.
            setPosition(getPosition() + 1);
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override
        public int getWizardStepBit() {
            return 524288;
        }

        @Override
        public SearchingView getView() {
            SearchingView searchingView = (SearchingView) createInflater().inflate(getLayoutId(), null);
            searchingView.initViews(getLayoutId());
            return searchingView;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_ble_searching;
        }

        public abstract Drawable getIcon();

        public abstract Drawable getFallbackIcon();

        public abstract SlotState getDeviceInfo();
    }
}
