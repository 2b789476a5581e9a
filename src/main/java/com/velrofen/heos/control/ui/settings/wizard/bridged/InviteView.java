/*
 * Shows a progress bar that ignores touches, driven by BridgedDeviceWizard progress callbacks, and
 * reports a timeout through ErrorController. bind registers the view as the wizard's progress
 * listener. initViews must run first so the bar exists. onCancel nulls the bar, so later callbacks
 * leave it untouched. The close icon sends the wizard back a step.
 */
package com.velrofen.heos.control.ui.settings.wizard.bridged;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.setup.WizardManager;

import app.settings.SettingsScreen;

import app.status.ErrorController;
import app.status.Notice;

import app.util.ResourceHelper;

public class InviteView extends BaseDataView implements BridgedDeviceWizard.BridgedProgressListener
{
    private SeekBar progressBar;

    public InviteView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        // Registration runs on every bind, through a static setter on BridgedDeviceWizard rather
        // than on an instance.
        BridgedDeviceWizard.setProgressListener(this);
    }

    @Override
    public void onProgress(int time, int timeout)
    {
        // The null check covers callbacks that arrive after onCancel has dropped the bar.
        if (progressBar != null) {
            progressBar.setProgress(time);
            // time becomes the progress and timeout the maximum, so a time of 30 with a timeout of
            // 120 fills a quarter of the bar.
            progressBar.setMax(timeout);
        }
    }

    @Override
    public void onTimeout(Notice error)
    {
        // The Notice from the wizard is shown unchanged.
        ErrorController.showError(error);
    }

    @Override
    public void onCancel()
    {
        removeCaptionButton(R.id.caption_cancel);
        progressBar = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        progressBar = (SeekBar)findViewById(R.id.progress);
        // consume touches so the progress can't be dragged
        progressBar.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
            {
                return true;
            }
        });
        addRightIconButton(R.drawable.icon_modal_close, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The controller is looked up when the button is clicked rather than kept in a
                // field, so onCancel has no controller reference to clear.
                BridgedDeviceWizard controller = WizardManager.findOrCreate(BridgedDeviceWizard.class);
                controller.goBack();
            }
        }, R.id.caption_cancel, 0);
    }

    @Override
    public boolean isBound() {
        return false;
    }


    public static class InvitePage extends SettingsScreen
    {
        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override
        public InviteView getView()
        {
            InviteView view = (InviteView)createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId()
        {
            return R.layout.wizard_view_bridged_invite;
        }

        @Override
        public int getWizardStepBit() {
            return -1;
        }
    }
}
