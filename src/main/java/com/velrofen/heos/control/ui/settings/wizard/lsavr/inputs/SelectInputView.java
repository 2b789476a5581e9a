/*
 * Shows a list provided by a SelectInputScreen and a next button that follows the screen's
 * selection state through onSelectionChanged. bind registers this view as the screen's listener
 * and restores the earlier selection; onRecycled unregisters it. initViews wires next to
 * LsavrInputWizard.advance and fills in the message with the device name. Back and isBound pop the
 * step, and home restarts the wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.setup.WizardManager;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class SelectInputView extends BaseDataListView implements SelectInputScreen.Listener
{
    private LsavrInputWizard controller;

    private AutoFitTextView nextButton;

    public SelectInputView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean isBound()
    {
        controller.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);
        // The listener is set before restoreSelection, so any onSelectionChanged fired during the
        // restore reaches this view and updates the next button.
        getSource().setListener(this);
        getSource().restoreSelection();
    }

    @Override
    public void onSelectionChanged(boolean hasSelection)
    {
        // Next is enabled exactly when the screen reports a selection.
        nextButton.setEnabled(hasSelection);
    }

    @Override
    public SelectInputScreen getSource()
    {
        return (SelectInputScreen) super.getSource();
    }

    @Override
    public void onCancel()
    {
        nextButton.setOnClickListener(null);
        nextButton = null;
        controller = null;
        super.onCancel();
    }

    @Override
    public void initViews(int resId)
    {
        super.initViews(resId);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener()
        {
            @Override public void onClick(View v)
            {
                controller.advance();
            }
        });
        addBackButton();
        addCloseButton();
        // The controller must be assigned before getDeviceName is called below. The click listener
        // reads it only when clicked.
        controller = WizardManager.findOrCreate(LsavrInputWizard.class);

        TextView message = findViewById(R.id.message_secondary);
        String format = ResourceHelper.getString(R.string.input_lsavr_select_message);
        // The device name fills the select message, formatted in the default locale.
        message.setText(String.format(Locale.getDefault(), format, controller.getDeviceName()));
    }

    @Override
    public void onRecycled()
    {
        // Unregisters this view so the screen stops calling back into a recycled view.
        getSource().setListener(null);
        super.onRecycled();
    }

    @Override protected void goBack()
    {
        controller.popStep();
    }

    @Override protected void navigateHome()
    {
        controller.restart();
    }
}
