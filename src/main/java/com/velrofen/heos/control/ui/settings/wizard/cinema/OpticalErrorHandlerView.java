/*
 * Shows the optical-cable error step of the cinema wizard, naming the bar's optical port and the
 * TV's optical input, and offers to power off the TV, return to input selection, or end setup.
 * OpticalErrorViewFactory inflates the layout and calls initViews. initViews takes the shared
 * CinemaWizard first, because the secondary message needs the device's TV input name and device
 * name. bind then fills the two port labels in an order set by isPlacedAboveTv and shows the
 * factory's image. The messages are fixed strings set once in initViews; the factory provides only
 * the image.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.browse2.BrowseItem;

import java.util.Locale;

import app.util.ResourceHelper;

import app.devices.TvConfigWrapper;
import app.util.DeviceController;

import app.settings.SettingsScreen;
import app.devices.SoundbarDevice;

public class OpticalErrorHandlerView extends BaseDataView {
    private ImageView imageView;
    private AutoFitTextView tryAgainButton;
    private TextView messageView;
    private TextView messageSecondaryView;
    private TextView messageTertiaryView;
    private CinemaWizard controller;
    private AutoFitTextView inputTextView;
    private AutoFitTextView inputTextView2;

    public OpticalErrorHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the current device's TV configuration, which initViews uses to name the TV's optical
     * input in the secondary message.
     */
    private TvConfigWrapper getTvInputs() {
        SoundbarDevice currentDevice = controller.getDevice();
        if (controller != null) {
            return currentDevice.getTvConfig();
        }
        return null;
    }

    /**
     * Rewinds to input selection in NORMAL mode as a side effect, the same as goBack, and then
     * reports false.
     */
    @Override
    public boolean isBound() {
        controller.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
        return false;
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // Each label view is looked up and null-checked, so a layout lacking one still binds. With
        // the bar above the TV, the first label gets the TV's optical input name and the second
        // the bar's optical port name; otherwise they swap.
        String optical = ResourceHelper.getString(R.string.tv_optical_output_port_name);
        String tvArc = controller.getDevice().getTvConfig().getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL, true);
        inputTextView = findViewById(R.id.inputText);
        if (inputTextView != null) {
            inputTextView.setText(isPlacedAboveTv() ? tvArc : optical);
        }
        inputTextView2 = findViewById(R.id.inputText2);
        if (inputTextView2 != null) {
            inputTextView2.setText(!isPlacedAboveTv() ? tvArc : optical);
        }
        imageView = findViewById(R.id.image);
        if (imageView != null) {
            imageView.setImageResource(getSource().getImageResource());
        }
    }

    @Override
    public OpticalErrorHandlerView.OpticalErrorViewFactory getSource() {
        return (OpticalErrorViewFactory) super.getSource();
    }

    /**
     * True only when the device has the bar model constant tested here and its placement is
     * PLACEMENT_ABOVE_TV, which decides the label order in bind.
     */
    public boolean isPlacedAboveTv() {
        return controller.getDevice().getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR &&
               controller.getDevice() != null &&
               controller.getDevice().getPlacement() == ConfigDevice.Placement.PLACEMENT_ABOVE_TV;
    }

    /**
     * The try-again listener is cleared before controller is nulled, so a late click cannot reach
     * the nulled field. The view references are then dropped and the base cleanup runs.
     */
    @Override
    public void onCancel() {
        tryAgainButton.setOnClickListener(null);
        tryAgainButton = null;
        messageView = null;
        messageSecondaryView = null;
        messageTertiaryView = null;
        imageView = null;
        inputTextView = null;
        controller = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        // Must come before the message setup, because the secondary text calls getTvInputs and
        // getDeviceName, and both read controller.
        controller = WizardManager.findOrCreate(CinemaWizard.class);
        tryAgainButton = findViewById(R.id.try_again);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.powerOffTv();
            }
        });
        messageView = findViewById(R.id.message);
        if (messageView != null) {
            messageView.setText(ResourceHelper.getString(R.string.optical_error_not_connected));
        }
        messageSecondaryView = findViewById(R.id.message_secondary);
        // The format string takes two arguments in this order: the TV's optical input name, then
        // the device name.
        String format = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.optical_error_not_connected_message_1), getTvInputs().getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL, true), controller.getDeviceName());
        if (messageSecondaryView != null) {
            messageSecondaryView.setText(format);
        }
        messageTertiaryView = findViewById(R.id.message_tertiary);
        // The tertiary line is not used on this step, so it is hidden.
        if (messageTertiaryView != null) {
            messageTertiaryView.setVisibility(GONE);
        }
        addBackButton();
        addCloseButton();
    }

    @Override
    protected void goBack() {
        controller.rewindToSelectInput(CinemaWizard.WizardMode.NORMAL);
    }

    @Override
    protected void navigateHome() {
        controller.completeSetup();
    }

    /**
     * Subclasses supply only the image. Each getView call inflates and initialises a fresh view
     * from the fixed optical error layout.
     */
    public abstract static class OpticalErrorViewFactory extends SettingsScreen {

        @Override
        public OpticalErrorHandlerView getView() {
            OpticalErrorHandlerView dv = (OpticalErrorHandlerView) createInflater().inflate(getLayoutId(), null);
            dv.initViews(getLayoutId());
            return dv;
        }

        public abstract int getImageResource();

        @Override
        public int getWizardStepBit() {
            return 128;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cinema_bar_optical_connect_error;
        }
    }

}
