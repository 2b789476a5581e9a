/*
 * Final page of the input wizard, showing a message with the device name and two buttons. Both
 * buttons call LsavrInputWizard.advance; the more button first calls setSetupSkipped(true).
 * DoneInputPage.getView inflates the layout and calls initViews, which does all the wiring. Back
 * and isBound pop the wizard step, and home restarts the wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.settings.SettingsScreen;
import app.setup.WizardManager;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class DoneInputView extends BaseDataView
{
    private LsavrInputWizard controller;

    private AutoFitTextView doneButton;

    private AutoFitTextView moreButton;

    public DoneInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean isBound()
    {
        // Always pops a step and returns false.
        controller.popStep();
        return false;
    }

    public DoneInputPage getSource()
    {
        return (DoneInputPage) super.getSource();
    }

    @Override
    public void onCancel()
    {
        // Each listener is cleared before its field is nulled, which avoids a
        // NullPointerException. super.onCancel runs last.
        doneButton.setOnClickListener(null);
        doneButton = null;
        moreButton.setOnClickListener(null);
        moreButton = null;
        controller = null;
        super.onCancel();
    }

    /**
     * Binds the child views of the inflated layout, wires the buttons and
     * fills in the device name.
     *
     * @param resId id of the layout to be inflated in this views frame
     */
    @Override
    public void initViews(int resId)
    {
        super.initViews(resId);
        doneButton = findViewById(R.id.done);
        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The skipped flag is set first, so it is already in place when advance runs.
                controller.setSetupSkipped(true);
                controller.advance();
            }
        });
        doneButton.setOnClickListener(new OnClickListener()
        {
            @Override public void onClick(View v)
            {
                controller.advance();
            }
        });
        addCloseButton();
        addBackButton();
        // The listeners above read controller when clicked, so assigning it after wiring them is
        // enough. It must be assigned before getDeviceName is called below.
        controller = WizardManager.findOrCreate(LsavrInputWizard.class);

        TextView message = findViewById(R.id.message_secondary);
        String format = ResourceHelper.getString(R.string.input_lsavr_instruct_done_message);
        // The device name is the only format argument, formatted in the default locale.
        message.setText(String.format(Locale.getDefault(), format, controller.getDeviceName()));
    }

    @Override protected void goBack()
    {
        controller.popStep();
    }

    @Override protected void navigateHome()
    {
        // Home restarts the input wizard instead of exiting to a device.
        controller.restart();
    }

    public static class DoneInputPage extends SettingsScreen
    {
        @Override public String getTitle()
        {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override public DoneInputView getView()
        {
            DoneInputView ui = (DoneInputView) createInflater().inflate(getLayoutId(), null);
            ui.initViews(getLayoutId());
            return ui;
        }

        @Override public int getWizardStepBit()
        {
            // Same value as InstructInputPage's step bit.
            return 16384;
        }

        public int getLayoutId() {return R.layout.wizard_view_lsavr_input_done;}
    }
}
