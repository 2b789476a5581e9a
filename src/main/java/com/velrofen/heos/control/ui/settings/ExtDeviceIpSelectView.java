/*
 * Lists the network devices the soundbar has found and lets the user pick one for IP control. A
 * final "can't find" row opens manual IP entry instead. The soundbar is looked up by the page's
 * getIpSelectPosition. Both a row tap and the initial preselection go through DeviceSelectAction,
 * which stores the device on ControlMethodPage and ticks the matching row. Next and the power
 * buttons are enabled only while a listed device is selected, and the list is rebuilt on bind and
 * on each UI_RESUME.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.ExtNetworkDevice;
import com.velrelor.aios.aci.ExternalDeviceCapability.DevicePowerState;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.List;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.ExternalDeviceWrapper;
import app.settings.ControlMethodPage;
import app.settings.ExtDeviceInputPage;
import app.settings.ExtDeviceIpManualPage;
import app.settings.ExtDeviceIpSelectPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.NetworkDeviceItem;
import app.ui.item.PresetOptionItem;
import app.util.InterruptManager;
import app.util.InterruptManager.InterruptEvent;
import app.util.InterruptManager.InterruptListener;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.devices.SoundbarDevice;

public class ExtDeviceIpSelectView extends BaseDataListView implements InterruptListener {

	/**
	 * Holds the list from the last loadDevices call; rows 0 to n-1 are built in the same order, so
	 * an index from indexOfDevice is also a row index.
	 */
	private List<ExtNetworkDevice> devices;
	private View nextButton;
	private ImageView powerOnButton;
	private ImageView powerOffButton;

	public ExtDeviceIpSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Enables or disables next and both power buttons together; a white MULTIPLY tint leaves the
	 * icons as drawn, and the other tint darkens them.
	 */
	private void setButtonsEnabled(boolean enabled) {
		final int tint = enabled ? Color.WHITE : 0x77777777;
		
		nextButton.setEnabled(enabled);
		powerOnButton.setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
		powerOnButton.setEnabled(enabled);
		powerOffButton.setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
		powerOffButton.setEnabled(enabled);
	}

	private ExternalDeviceWrapper getDeviceState() {
		final SoundbarDevice controller = DeviceRegistry.getDevice(getSource().getIpSelectPosition());
		return controller != null ? controller.getExternalDevice() : null;
	}
	
	/**
	 * Does nothing when no soundbar is found. Otherwise it clears the adapter, adds one row per
	 * scanned device, and puts the manual-entry row last, at index devices.size().
	 */
	private void loadDevices() {
		final ExternalDeviceWrapper device = getDeviceState();
		if (device != null) {
			devices = device.getNetworkDevices();
			
			getAdapter().clear();
			for (ExtNetworkDevice data : devices) {
				getAdapter().add(new NetworkDeviceItem(data).setAction(new DeviceSelectAction(data)));
			}
			// The manual row stores the device's current network device and opens the manual page.
			// It passes true when that device is not among the scanned ones, including when it is
			// null, since indexOfDevice then returns -1.
			getAdapter().add(new PresetOptionItem(ResourceHelper.getString(R.string.control_ip_ext_cant_find), 0).setAction(new Runnable() {
				@Override
				public void run() {
					final ExternalDeviceWrapper device = getDeviceState();
					if (device != null) {
						ExtNetworkDevice data = device.getCurrentNetworkDevice();
						int index = indexOfDevice(data);
						
						ControlMethodPage.setNetworkDevice(data);
						
						final BaseItem item = new ExtDeviceIpManualPage(getSource().getIpSelectPosition(), index < 0);
						
						item.setPosition(getSource().getPosition());
						ViewHandlerProvider.pushView(item);
					}
				}
			}));
			
			// The current network device is preselected only when the soundbar's control option
			// matches the one on ControlMethodPage. Otherwise null is stored, which clears every
			// tick and disables the buttons.
			ExtNetworkDevice data = null;
			
			final ExternalDeviceWrapper state = getDeviceState();
			if (state != null) {
				data = state.getControlOption() != ControlMethodPage.getControlOption()
					? null : state.getCurrentNetworkDevice();
				new DeviceSelectAction(data).run();
			}
		}
	}
	
	/**
	 * Matches IDs case-insensitively through equalsIgnoreCaseNonEmpty and returns the first match.
	 * Example: ID "ab12" at the third scanned entry gives 2; a null device or no match gives -1.
	 */
	private int indexOfDevice(ExtNetworkDevice device) {
		if (device != null) {
			int index = 0;
			for (ExtNetworkDevice data : devices) {
				if (TextFormat.equalsIgnoreCaseNonEmpty(device.getID(), data.getID())) {
					return index;
				}
				++index;
			}
		}
		return -1;
	}
	
	/**
	 * Ticks and selects only the row at the device's index, and clears all other rows, including
	 * the manual row. An index of -1 leaves every row unticked and skips scrolling. Every row is
	 * cast to IconItem, so all rows added in loadDevices must be IconItems.
	 */
	private int selectDevice(ExtNetworkDevice device) {
		final int index = indexOfDevice(device);
		int itemIndex = 0;
		for (ListItem item : getItems()) {
			((IconItem) item).setIconRes(itemIndex == index
				? R.drawable.cell_background_selected_tick : 0);
			// itemIndex is incremented only after this comparison, so the icon check above and
			// this check use the same value.
			item.setSelected(index == itemIndex++);
		}
		if (index >= 0) {
			getListView().setSelection(index);
		}
		onVarietyChanged();
		return index;
	}
	
	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		
		loadDevices();
		// Added after the first load so that each UI_RESUME rebuilds the list; onRecycled removes
		// it.
		InterruptManager.addListener(this);
	}
	
	@Override
	public void onInterrupt(InterruptEvent event) {
		if (event == InterruptEvent.UI_RESUME) {
			loadDevices();
		}
	}
	
	@Override
	public ExtDeviceIpSelectPage getSource() {
		return (ExtDeviceIpSelectPage) super.getSource();
	}
	
	@Override
	public void onCancel() {
		nextButton.setOnClickListener(null);
		nextButton = null;
		powerOnButton.setOnClickListener(null);
		powerOnButton = null;
		powerOffButton.setOnClickListener(null);
		powerOffButton = null;
		
		super.onCancel();
	}
	
	@Override
	public void initViews(int resId) {
		super.initViews(resId);
		
		addBackButton();
		
		nextButton = findViewById(R.id.next);
		// The next button may be missing from the layout, which is why this null check exists.
		if (nextButton != null) {
			nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens input selection for the same soundbar position, with the inputs from
					// getSelectableInputs under the IP control title.
					final BaseItem item = new ExtDeviceInputPage(getSource().getIpSelectPosition(), ExtDeviceInputPage.getSelectableInputs()) {
						@Override
						public String getTitle() {
							return ResourceHelper.getString(R.string.ip_control);
						}
					};
					
					item.setPosition(getSource().getPosition());
					ViewHandlerProvider.pushView(item);
				}
			});
		}
		
		powerOnButton = (ImageView) findViewById(R.id.power);
		powerOnButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final int result = ControlMethodPage.applyPowerState(DevicePowerState.ED_POWER_ON);
				// A failed power request is turned into an error notice through ErrorController.
				if (!ErrorController.isSuccess(result)) {
					ErrorController.showError(ErrorController.createError(result));
				}
			}
		});
		powerOffButton = (ImageView) findViewById(R.id.power2);
		powerOffButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final int result = ControlMethodPage.applyPowerState(DevicePowerState.ED_POWER_OFF);
				if (!ErrorController.isSuccess(result)) {
					ErrorController.showError(ErrorController.createError(result));
				}
			}
		});
	}
	
	@Override
	public void onRecycled() {
		InterruptManager.removeListener(this);
		// Removes the listener and drops the rows before the base view is recycled.
		clearItems();
		super.onRecycled();
	}

	/**
	 * The action behind each device row and the initial preselection. It stores its device on
	 * ControlMethodPage even when that device is null, and enables the buttons only when the
	 * device is non-null and found in the scanned list.
	 */
	private class DeviceSelectAction implements Runnable {
		private ExtNetworkDevice device;

		public DeviceSelectAction(ExtNetworkDevice device) {
			this.device = device;
		}

		@Override
		public void run() {
			ControlMethodPage.setNetworkDevice(device);
			setButtonsEnabled(device != null && selectDevice(device) >= 0);
		}
	}
}
