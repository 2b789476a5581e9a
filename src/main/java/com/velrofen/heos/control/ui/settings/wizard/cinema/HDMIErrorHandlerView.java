/*
 * Shows an HDMI connection error step of the cinema wizard and offers three ways out: return to
 * input selection, power off the TV, or end setup. HdmiErrorViewFactory inflates the layout and
 * calls initViews, which finds the child views, wires both buttons and takes the shared
 * CinemaWizard from WizardManager. bind then fills the texts and image from the factory's abstract
 * getters. The factory's HDMI state decides the wizard mode used for every rewind, which port
 * labels appear, and whether the IR button and tertiary text are visible. A state left unset
 * (null) is handled like any state other than HDMI_NOT_CONNECTED.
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

import app.browse2.BrowseItem;

import app.setup.WizardManager;

import app.util.ResourceHelper;

import app.settings.SettingsScreen;

public class HDMIErrorHandlerView extends BaseDataView {
    private ImageView imageView;
    private AutoFitTextView tryAgainButton;
    private AutoFitTextView tryIrButton;
    private TextView messageView;
    private TextView messageSecondaryView;
    private TextView messageTertiaryView;
    private TextView inputTextView;
    private TextView inputTextView2;
    private CinemaWizard controller;

    public HDMIErrorHandlerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * HDMI_NOT_CONNECTED maps to NORMAL, and every other state, null included, maps to REPLACE.
     * The IR button, goBack and isBound all pass this mode to rewindToSelectInput.
     */
    private CinemaWizard.WizardMode getErrorMode() {
        return getSource().getHdmiState() != CinemaWizard.HdmiErrorType.HDMI_NOT_CONNECTED ? CinemaWizard.WizardMode.REPLACE : CinemaWizard.WizardMode.NORMAL;
    }

    /**
     * Rewinds to input selection in the current error mode as a side effect, the same as goBack,
     * and then reports false.
     */
    @Override
    public boolean isBound() {
        controller.rewindToSelectInput(getErrorMode());
        return false;
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        messageView.setText(getSource().getMessage());
        messageSecondaryView.setText(getSource().getSecondaryMessage());
        messageTertiaryView.setText(getSource().getTertiaryMessage());
        tryIrButton.setText(getSource().getTryIrText());
        imageView.setImageResource(getSource().getImageResource());
        // The label views are looked up again on every bind, even though initViews already stored
        // them. Each one is null-checked, so a layout without these ids still binds.
        inputTextView = findViewById(R.id.inputText);
        inputTextView2 = findViewById(R.id.inputText2);
        // An unconnected cable shows two labels: the TV's ARC input name and the bar's HDMI port
        // name. When isPlacedAboveTv is true, the first label gets the TV name and the second the
        // port name; otherwise they swap. Every other state shows the factory's single input text
        // and hides the second label.
        if (getSource().getHdmiState() == CinemaWizard.HdmiErrorType.HDMI_NOT_CONNECTED) {
            String hdmi = ResourceHelper.getString(R.string.tv_hdmi_input_port_name);
            String arcLabel = controller.getDevice().getTvConfig().getTvInputName(TVConfigCapability.TVInput.TV_HDMI_ARC, true);
            if(inputTextView != null){
                inputTextView.setText(isPlacedAboveTv() ? arcLabel : hdmi);
            }
            if(inputTextView2 != null){
                inputTextView2.setVisibility(VISIBLE);
                inputTextView2.setText(!isPlacedAboveTv() ? arcLabel : hdmi);
            }
        } else {
            if(inputTextView != null){
                inputTextView.setText(getSource().getInputText());
            }
            if (inputTextView2 != null) {
                inputTextView2.setVisibility(GONE);
            }
        }
        if (getSource().getHdmiState() == CinemaWizard.HdmiErrorType.HDMI_NOT_CONNECTED) {
            // The IR fallback and the tertiary message do not apply when HDMI is not connected.
            // Every other state shows them again, so a recycled view never keeps them hidden.
            tryIrButton.setVisibility(GONE);
            messageTertiaryView.setVisibility(GONE);
        } else {
            tryIrButton.setVisibility(VISIBLE);
            messageTertiaryView.setVisibility(VISIBLE);
        }
    }

    @Override
    public HDMIErrorHandlerView.HdmiErrorViewFactory getSource() {
        return (HdmiErrorViewFactory) super.getSource();
    }

    /**
     * True only when the device has the bar model constant tested here and its placement is
     * PLACEMENT_ABOVE_TV. bind uses it to order the two port labels.
     */
    public boolean isPlacedAboveTv() {
        return controller.getDevice().getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR &&
               controller.getDevice() != null &&
               controller.getDevice().getPlacement() == ConfigDevice.Placement.PLACEMENT_ABOVE_TV;
    }

    /**
     * Both button listeners are cleared before controller is nulled, so a late click cannot reach
     * the nulled field. The view references are then dropped and the base cleanup runs.
     */
    @Override
    public void onCancel() {
        messageView = null;
        messageSecondaryView = null;
        messageTertiaryView = null;
        inputTextView = null;
        tryIrButton.setOnClickListener(null);
        tryIrButton = null;
        tryAgainButton.setOnClickListener(null);
        tryAgainButton = null;
        imageView = null;
        controller = null;
        super.onCancel();
    }

    /**
     * The IR button rewinds to input selection in the error mode, and the try-again button asks
     * the controller to power off the TV.
     */
    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        messageView = findViewById(R.id.message);
        messageSecondaryView = findViewById(R.id.message_secondary);
        messageTertiaryView = findViewById(R.id.message_tertiary);
        inputTextView = findViewById(R.id.inputText);
        inputTextView2 = findViewById(R.id.inputText2);
        tryIrButton = findViewById(R.id.help_try_ir);
        tryIrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.rewindToSelectInput(getErrorMode());
            }
        });
        tryAgainButton = findViewById(R.id.help_try_again);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.powerOffTv();
            }
        });
        imageView = findViewById(R.id.image);
        addBackButton();
        addCloseButton();
        // The controller is fetched after the listeners are created, which works because the
        // listeners read the field only when clicked.
        controller = WizardManager.findOrCreate(CinemaWizard.class);
    }

    @Override
    protected void goBack() {
        controller.rewindToSelectInput(getErrorMode());
    }

    /**
     * Leaving through home ends the whole setup instead of returning to an earlier step.
     */
    @Override
    protected void navigateHome() {
        controller.completeSetup();
    }

    /**
     * Subclasses supply the three messages, IR button text, image and single input label. The
     * factory holds the HDMI state that the view reads through getSource. Each getView call
     * inflates and initialises a fresh view.
     */
    public abstract static class HdmiErrorViewFactory extends SettingsScreen {
        private CinemaWizard.HdmiErrorType hdmiState;

        @Override
        public HDMIErrorHandlerView getView() {
            HDMIErrorHandlerView dv = (HDMIErrorHandlerView) createInflater().inflate(getLayoutId(), null);
            dv.initViews(getLayoutId());
            return dv;
        }

        public void setHdmiState(CinemaWizard.HdmiErrorType state) {
            hdmiState = state;
        }

        CinemaWizard.HdmiErrorType getHdmiState() {
            return hdmiState;
        }

        @Override
        public int getWizardStepBit() {
            return 128;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_cinema_bar_hdmi_handle_error;
        }

        public abstract String getMessage();

        public abstract String getSecondaryMessage();

        public abstract String getTertiaryMessage();

        public abstract String getTryIrText();

        public abstract int getImageResource();

        public abstract String getInputText();
    }

}
