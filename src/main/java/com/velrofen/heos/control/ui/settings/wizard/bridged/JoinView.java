/*
 * Shows the join step's progress. Each BridgedDeviceWizard progress callback puts the total, in
 * whole minutes, into a secondary message and updates a progress bar that ignores touches. A
 * timeout notice goes to ErrorController. bind registers the view as the wizard's progress
 * listener, initViews must run earlier to find both widgets, and onCancel nulls them so later
 * callbacks change nothing.
 */
package com.velrofen.heos.control.ui.settings.wizard.bridged;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.setup.WizardManager;

import app.settings.SettingsScreen;

import app.status.ErrorController;
import app.status.Notice;

import app.util.ResourceHelper;

public class JoinView extends BaseDataView implements BridgedDeviceWizard.BridgedProgressListener
{
    private TextView messageView;
    private SeekBar progressBar;

    public JoinView(Context contex, AttributeSet actribute)
    {
        super(contex, actribute);
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        BridgedDeviceWizard.setProgressListener(this);
    }

    @Override
    public void onProgress(int time, int total)
    {
        // Integer division by 60000 drops any remainder, so a total of 150000 is formatted into
        // the join message as 2.
        if (messageView != null) messageView.setText(String.format(ResourceHelper.getString(R.string.bridged_device_join_message_2), total / 60000));
        // A time of 60000 against a total of 180000 fills one third of the bar.
        if (progressBar != null) {
            progressBar.setProgress(time);
            progressBar.setMax(total);
        }
    }

    @Override
    public void onTimeout(Notice error)
    {
        ErrorController.showError(error);
    }

    @Override
    public void onCancel()
    {
        // Removes the cancel caption added in initViews before dropping the widget references.
        removeCaptionButton(R.id.caption_cancel);
        progressBar = null;
        messageView = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        messageView = (TextView) findViewById(R.id.message_secondary);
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
                // The controller is looked up on each click, so the view keeps no controller
                // reference to release.
                BridgedDeviceWizard controller = WizardManager.findOrCreate(BridgedDeviceWizard.class);
                controller.goBack();
            }
        }, R.id.caption_cancel, 0);
    }

    @Override
    public boolean isBound() {
        return false;
    }


    public static class JoinPage extends SettingsScreen
    {
        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.add_device);
        }

        @Override
        public JoinView getView()
        {
            JoinView view = (JoinView)createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId()
        {
            return R.layout.wizard_view_bridged_join;
        }

        @Override
        public int getWizardStepBit() {
            return -1;
        }
    }
}
