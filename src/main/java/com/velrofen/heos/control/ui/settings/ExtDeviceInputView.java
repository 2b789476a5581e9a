/*
 * Shows the external device inputs offered by the page as a selectable list and records the chosen
 * one in ControlMethodPage. Selection always goes through SelectInputTask, used both as each row's
 * tap action and by refreshSelection, which preselects the device's current input only when its
 * control option and device type match those chosen in ControlMethodPage. The task ticks the
 * matching row and enables the Done button and the input icon only for a known input. Done applies
 * the configuration and clears it on success, the icon runs a profile test on the device, and a UI
 * resume event repeats the preselection.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.ExternalDeviceWrapper;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.PresetOptionItem;
import app.settings.ControlMethodPage;
import app.settings.ExtDeviceInputPage;
import app.status.ErrorController;
import app.util.InterruptManager;
import app.devices.SoundbarDevice;

/**
 * List view for choosing an external input type
 */
public class ExtDeviceInputView extends BaseDataListView implements InterruptManager.InterruptListener {
    /**
     * Tinted and enabled only while a known input is chosen; tapping it runs a device profile
     * test.
     */
    private ImageView inputIcon;
    private View doneButton;

    public ExtDeviceInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the device at the page's input position; returns null when no device is registered
     * there.
     */
    private ExternalDeviceWrapper currentInputInfo() {
        ExternalDeviceWrapper result = null;
        SoundbarDevice lineIn = DeviceRegistry.getDevice(getSource().getInputPosition());
        if (lineIn != null) {
            result = lineIn.getExternalDevice();
        }
        return result;
    }

    private void refreshSelection() {
        // Defaults to unknown, so a missing device or a mismatch in control option or device type
        // leaves no row selected and Done disabled.
        ExternalDeviceCapability.DeviceInput inputToUse = ExternalDeviceCapability.DeviceInput.ED_INPUT_UNKNOWN;
        ExternalDeviceWrapper device = currentInputInfo();
        if (device != null) {
            if (device.getControlOption() == ControlMethodPage.getControlOption() && device.getDeviceType() == ControlMethodPage.getDeviceType()) {
                inputToUse = device.getDeviceInput();
            }
        }
        (new SelectInputTask(inputToUse)).run();
    }

    /**
     * The index lines up with the list rows because bind adds one row per input in getInputs()
     * order; returns -1 when the input is not offered.
     */
    private int findInputIndex(ExternalDeviceCapability.DeviceInput input) {
        int counter = 0;
        for (ExternalDeviceCapability.DeviceInput ic : getSource().getInputs()) {
            if (input == ic) {
                return counter;
            }
            ++counter;
        }
        return -1;
    }

    private void highlightInput(ExternalDeviceCapability.DeviceInput input) {
        int idx = findInputIndex(input);
        int iter = 0;
        for (ListItem li : getItems()) {
            IconItem ii = (IconItem) li;
            // With idx -1 no row matches, so every tick and selection is cleared; 0 means no icon.
            ii.setIconRes(iter == idx ? R.drawable.cell_background_selected_tick : 0);
            li.setSelected(idx == iter);
            ++iter;
        }

        // scroll item into view if needed
        getListView().setSelection(idx);
        onVarietyChanged();
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // Rows are rebuilt on each bind so their order follows getInputs(), which findInputIndex
        // relies on.
        clearItems();
        for (ExternalDeviceCapability.DeviceInput ic : getSource().getInputs()) {
            getAdapter().add(new PresetOptionItem(ExtDeviceInputPage.getInputLabel(ic), ExtDeviceInputPage.getInputViewId(ic)).setAction(new SelectInputTask(ic)));
        }

        refreshSelection();
        // Paired with removeListener in onRecycled, so resume events only refresh a bound view.
        InterruptManager.addListener(this);
    }

    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event) {
        if (event == InterruptManager.InterruptEvent.UI_RESUME) {
            refreshSelection();
        }
    }

    @Override
    public ExtDeviceInputPage getSource() {
        return (ExtDeviceInputPage) super.getSource();
    }

    @Override
    public void onCancel() {
        doneButton.setOnClickListener(null);
        doneButton = null;
        inputIcon.setOnClickListener(null);
        inputIcon = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        doneButton = findViewById(R.id.done_button);
        if (doneButton != null) {
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // applyControl returns a status code; on success the pending choices in
                    // ControlMethodPage are cleared, otherwise the code becomes an error dialog.
                    int result = ControlMethodPage.applyControl();
                    if (!ErrorController.isSuccess(result)) {
                        ErrorController.showError(ErrorController.createError(result));
                    } else {
                        ControlMethodPage.clearExisting();
                    }
                }
            });
        }

        inputIcon = (ImageView) findViewById(R.id.input);
        inputIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExternalDeviceWrapper device = currentInputInfo();
                if (device != null) {
                    // Tests the profile built from the choices held in ControlMethodPage, not the
                    // values stored on the device.
                    int result = device.testDeviceProfile(
                            ControlMethodPage.getControlOption(),
                            ControlMethodPage.getDeviceType(),
                            ControlMethodPage.getDeviceInput(),
                            ControlMethodPage.getNetworkDevice());
                    if (!ErrorController.isSuccess(result)) {
                        ErrorController.showError(ErrorController.createError(result));
                    }
                }
            }
        });
    }

    @Override
    public void onRecycled() {
        InterruptManager.removeListener(this);
        clearItems();
        super.onRecycled();
    }

    /**
     * Writes the input to ControlMethodPage first so Done and the profile test read the new value,
     * then redraws the list and the controls.
     */
    private class SelectInputTask implements Runnable {
        private ExternalDeviceCapability.DeviceInput inputToApply;

        public SelectInputTask(ExternalDeviceCapability.DeviceInput input) {
            inputToApply = input;
        }

        @Override
        public void run() {
            ControlMethodPage.setDeviceInput(inputToApply);

            // update selection in list
            highlightInput(inputToApply);

            // enable the "Done" button, change the logo colors, and enable the image button
            boolean enable = (inputToApply != ExternalDeviceCapability.DeviceInput.ED_INPUT_UNKNOWN);
            doneButton.setEnabled(enable);
            // MULTIPLY with white leaves the icon's colors unchanged; the other constant is
            // applied when no input is chosen.
            inputIcon.setColorFilter((enable ? Color.WHITE : 0x77777777), PorterDuff.Mode.MULTIPLY);
            inputIcon.setEnabled(enable);
        }
    }
}
