/*
 * Lists the two orientation choices for one soundbar device and writes a choice to the device when
 * it is tapped. initViews builds both items, each with an OrientationApplier action, and bind adds
 * them to the list and reads the device's current orientation. A UI_RESUME interrupt reads the
 * orientation again. The value read at bind or resume is kept in a static field shared by every
 * instance, and onRecycled compares it with the device's value to log an analytics event when it
 * changed.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsEvent;
import analytics.OrientationInfo;

import app.browse2.BrowseItem;
import app.util.ContextRegistry;
import app.util.InterruptManager;
import app.util.ResourceHelper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.ui.item.IconItem;
import app.settings.OrientationPage;
import app.status.ErrorController;

import app.analytics.Analytics;
import app.devices.SoundbarDevice;

public class OrientationView extends BaseDataListView implements InterruptManager.InterruptListener 
{
	private IconItem horizontalOption;
	private IconItem verticalOption;

    /**
     * Static, so any instance's later bind or resume replaces the value; saveOrientation logs only
     * when the device's orientation differs from it.
     */
    private static ConfigDevice.Orientation savedOrientation;
	
	public OrientationView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	private void refreshFromDevice() 
	{
        // When no device is found, neither the saved value nor the ticks change.
        SoundbarDevice device = DeviceRegistry.getDevice(getSource().getIndex());

        if(device != null)
        {
            savedOrientation = device.getOrientation();
            showOrientation(savedOrientation);
        }
	}
	
	/**
	 * Item action for one fixed orientation: it writes that orientation to the device found by the
	 * page's index and redraws the selection from the outcome.
	 */
	private class OrientationApplier implements Runnable 
	{
        private ConfigDevice.Orientation orientation;
		
		public OrientationApplier(ConfigDevice.Orientation orientation) 
		{  
            this.orientation = orientation;
		}

		@Override
		public void run() 
		{
			SoundbarDevice device = DeviceRegistry.getDevice(getSource().getIndex());
			if(device != null)
			{
                int result = device.setOrientation(orientation);

                // On a failed write the error is shown and neither option is ticked, because the
                // device's real orientation is not read again here.
                if(!ErrorController.isSuccess(result))
				{
					ErrorController.showError(ErrorController.createError(result));
					showOrientation(ConfigDevice.Orientation.ORIENTATION_UNKNOWN);
				}
				else
				{
					showOrientation(orientation);
				}
			}
			else
			{
                showOrientation(ConfigDevice.Orientation.ORIENTATION_UNKNOWN);
			}
		}
	}
	
	/**
	 * Reads the device again at recycle time. For example, saved HORIZONTAL and device now
	 * VERTICAL logs HEOS_DEVICE_SETTING_CHANGED with the page index and VERTICAL; equal values or
	 * a missing device log nothing.
	 */
	private void saveOrientation()
	{
		SoundbarDevice device = DeviceRegistry.getDevice(getSource().getIndex());

        if(device != null)
        {
            ConfigDevice.Orientation orientation = device.getOrientation();

            if(savedOrientation != orientation)
            {
                OrientationInfo orientationInfo = new OrientationInfo(getSource().getIndex(), orientation);
                Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, orientationInfo);
            }
        }
	}

    /**
     * Clears both ticks first, then ticks at most one; any value other than horizontal or
     * vertical, such as ORIENTATION_UNKNOWN, leaves both cleared.
     */
    private void showOrientation(ConfigDevice.Orientation orientation)
    {
        horizontalOption.setIconRes(0);
        horizontalOption.setSelected(false);

        verticalOption.setIconRes(0);
        verticalOption.setSelected(false);

        IconItem newSelection = null;

        switch(orientation)
		{
            case ORIENTATION_HORIZONTAL:
                newSelection = horizontalOption;
                break;
            case ORIENTATION_VERTICAL:
                newSelection = verticalOption;
                break;
		}

		if(newSelection != null)
		{
			newSelection.setIconRes(R.drawable.cell_background_selected_tick);
            newSelection.setSelected(true);
		}

        // Lets the list redraw with the changed icons and selected states.
        onVarietyChanged();
    }

    @Override
    public void bind(BrowseItem source) 
	{
		super.bind(source);
		
		// Vertical is added before horizontal, so it is listed first.
		addItem(verticalOption);
		addItem(horizontalOption);
		onVarietyChanged();
		
		refreshFromDevice();
	    InterruptManager.addListener(this);
	}
	
	@Override
	public void onInterrupt(InterruptManager.InterruptEvent event) 
	{
	   if(event == InterruptManager.InterruptEvent.UI_RESUME)
	   {
	      refreshFromDevice();
	   }
	}

    @Override
    public OrientationPage getSource()
    {
        return (OrientationPage) super.getSource();
    }

    @Override
	public void onCancel() 
	{
        horizontalOption = null;
        verticalOption = null;

		super.onCancel();
	}

	@Override
	public void initViews(int orientation)
	{
		super.initViews(orientation);
		
		addBackButton();

		horizontalOption = (IconItem)new IconItem(ResourceHelper.getString(R.string.horizontal), 0)
				.setLayoutRes(R.layout.item_icon_simple_right)
				.setAction(new OrientationApplier(ConfigDevice.Orientation.ORIENTATION_HORIZONTAL));

		verticalOption = (IconItem)new IconItem(ResourceHelper.getString(R.string.vertical), 0)
				.setLayoutRes(R.layout.item_icon_simple_right)
				.setAction(new OrientationApplier(ConfigDevice.Orientation.ORIENTATION_VERTICAL));

	}

	@Override
	public void onRecycled()
	{
	   InterruptManager.removeListener(this);
		clearItems();
      // Runs before the base recycle and needs getSource() for the device index.
      saveOrientation();
		super.onRecycled();
	}
}
