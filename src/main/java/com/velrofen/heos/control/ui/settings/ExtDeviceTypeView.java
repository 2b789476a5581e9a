/*
 * Lets the user choose an external device type (AVR, hi-fi or system), ticks the choice, and
 * adapts the power buttons to it. Next passes that type's input list on to the input page. The
 * chosen type lives on ControlMethodPage, and when it is unknown the soundbar's stored type is
 * used instead. Row taps and refreshes both run DeviceTypeAction, so the stored type, power
 * buttons and ticks always change together. bind builds the three rows, and bind and each
 * UI_RESUME refresh the selection.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrelor.aios.aci.ExternalDeviceCapability.DeviceInput;
import com.velrelor.aios.aci.ExternalDeviceCapability.DevicePowerState;
import com.velrelor.aios.aci.ExternalDeviceCapability.DeviceType;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.ExternalDeviceWrapper;
import app.settings.ControlMethodPage;
import app.settings.ExtDeviceInputPage;
import app.settings.ExtDeviceTypePage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.PresetOptionItem;
import app.util.InterruptManager;
import app.util.InterruptManager.InterruptEvent;
import app.util.InterruptManager.InterruptListener;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class ExtDeviceTypeView extends BaseDataListView implements InterruptListener {
	
	private ImageView powerOnButton;
	private ImageView powerOffButton;
	/**
	 * Row order matches the inline labels: row 0 AVR, row 1 hi-fi, row 2 system. getInputsForType
	 * reads it by type code minus one, which relies on those types having codes 1, 2 and 3, the
	 * same mapping updateTicks uses.
	 */
	private ExternalDeviceCapability.DeviceInput[][] inputsByType;

	public ExtDeviceTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inputsByType = new ExternalDeviceCapability.DeviceInput[][] {
			{ // ED_TYPE_AVR
				ExternalDeviceCapability.DeviceInput.ED_INPUT_CD,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_DOCK,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_MEDIA_PLAYER,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_GAME_1,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_DVR,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_DVD,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_BLU_RAY,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_CBL_SAT
			},
			{ // ED_TYPE_HIFI
				ExternalDeviceCapability.DeviceInput.ED_INPUT_CD,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_TUNER,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_AUX_1,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_NETWORK,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_RECORDER,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_OPTICAL_1,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_OPTICAL_2,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_COAXIAL_1,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_COAXIAL_2
			},
			{ // ED_TYPE_SYSTEM
				ExternalDeviceCapability.DeviceInput.ED_INPUT_ANALOG_1,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_ANALOG_2,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_OPTICAL,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_AUX_1,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_AUX_2,
				ExternalDeviceCapability.DeviceInput.ED_INPUT_CD
			}
		};
	}

	private ExternalDeviceWrapper getDeviceState() {
		// Looks up the soundbar by the page's getTypePosition; the result is null when none is
		// registered there.
		final SoundbarDevice controller = DeviceRegistry.getDevice(getSource().getTypePosition());
		return controller != null ? controller.getExternalDevice() : null;
	}

	/**
	 * Returns a new list, which is empty for ED_TYPE_UNKNOWN. Example: hi-fi with code 2 reads row
	 * 1 and yields nine inputs. Any other type whose code is outside 1 to 3 would index past the
	 * table.
	 */
	private List<DeviceInput> getInputsForType(DeviceType type) {
		final List<DeviceInput> inputs = new ArrayList<>();
		if (type != DeviceType.ED_TYPE_UNKNOWN) {
			Collections.addAll(inputs, inputsByType[type.getCode() - 1]);
		}
		return inputs;
	}

	/**
	 * The type stored on ControlMethodPage wins. If it is still unknown after the fallback, or no
	 * soundbar is found, the unknown type is applied, which shows the single toggle button.
	 */
	private void refreshSelection() {
		DeviceType type = ControlMethodPage.getDeviceType();

		if (type == DeviceType.ED_TYPE_UNKNOWN) {
			ExternalDeviceWrapper device = getDeviceState();
			if (device != null) {
				type = device.getDeviceType();
			}
		}

		new DeviceTypeAction(type).run();
	}

	/**
	 * Only AVR gets separate on and off buttons; any other type, including unknown, hides the off
	 * button and makes the on button a toggle. Each call replaces the previous click listeners.
	 */
	private void updatePowerButtons(DeviceType type) {
		if (type == DeviceType.ED_TYPE_AVR) {
			powerOffButton.setImageResource(R.drawable.heos_link_test_power_off);
			powerOffButton.setVisibility(View.VISIBLE);
			powerOffButton.setOnClickListener(new PowerAction(DevicePowerState.ED_POWER_OFF));

			powerOnButton.setImageResource(R.drawable.heos_link_test_power_on);
			powerOnButton.setOnClickListener(new PowerAction(DevicePowerState.ED_POWER_ON));
		}
		else {
			powerOffButton.setVisibility(View.GONE);

			powerOnButton.setImageResource(R.drawable.heos_link_test_power_toggle);
			powerOnButton.setOnClickListener(new PowerAction(DevicePowerState.ED_POWER_TOGGLE));
		}
	}
	
	/**
	 * Rows were added in the order AVR, hi-fi, system and are numbered from 1 to line up with type
	 * codes. Example: system with code 3 ticks only the third row.
	 */
	private void updateTicks(DeviceType type) {
		int index = 1;
		for (ListItem item : getItems()) {
			((IconItem) item).setIconRes(index == type.getCode() ? R.drawable.cell_background_selected_tick : 0);
			// index is incremented after this comparison, so the icon check above and this check
			// use the same value.
			item.setSelected(type.getCode() == index++);
		}
		onVarietyChanged();
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		
		// Clearing first keeps a rebind from adding the three rows twice.
		getAdapter().clear();
		getAdapter().add(new PresetOptionItem(ResourceHelper.getString(R.string.device_type_avr), 0).setAction(new DeviceTypeAction(DeviceType.ED_TYPE_AVR)));
		getAdapter().add(new PresetOptionItem(ResourceHelper.getString(R.string.device_type_hifi), 0).setAction(new DeviceTypeAction(DeviceType.ED_TYPE_HIFI)));
		getAdapter().add(new PresetOptionItem(ResourceHelper.getString(R.string.device_type_system), 0).setAction(new DeviceTypeAction(DeviceType.ED_TYPE_SYSTEM)));
		// Runs after the rows exist so that updateTicks has rows to mark; it also sets the power
		// buttons' listeners for the first time.
		refreshSelection();
		
		InterruptManager.addListener(this);
	}
	
	@Override
	public void onInterrupt(InterruptEvent event) {
		if (event == InterruptEvent.UI_RESUME) {
			refreshSelection();
		}
	}
	
	@Override
	public ExtDeviceTypePage getSource() {
		return (ExtDeviceTypePage) super.getSource();
	}
	
	@Override
	public void initViews(int resId) {
		super.initViews(resId);
		
		addBackButton();
		
		View nextButton = findViewById(R.id.next);
		if (nextButton != null) {
			nextButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the type from ControlMethodPage when clicked, so the latest choice
					// decides which inputs are offered.
					final BaseItem item = new ExtDeviceInputPage(getSource().getTypePosition(), getInputsForType(ControlMethodPage.getDeviceType()));
					item.setPosition(getSource().getPosition());
					ViewHandlerProvider.pushView(item);
				}
			});
		}

		// Both buttons get their images and listeners only in updatePowerButtons, so they must be
		// found here before bind calls refreshSelection.
		powerOnButton = (ImageView) findViewById(R.id.power);
		powerOffButton = (ImageView) findViewById(R.id.power2);
	}
	
	@Override
	public void onRecycled() {
		// Removes the listener that bind added and drops the rows before the base view is
		// recycled.
		InterruptManager.removeListener(this);
		clearItems();
		super.onRecycled();
	}

	/**
	 * The action behind each type row and behind refreshSelection. It stores the type first, then
	 * updates the power buttons and ticks to match.
	 */
	private class DeviceTypeAction implements Runnable {
		private DeviceType deviceType;

		public DeviceTypeAction(DeviceType deviceType) {
			this.deviceType = deviceType;
		}

		@Override
		public void run() {
			ControlMethodPage.setDeviceType(deviceType);
			updatePowerButtons(deviceType);
			updateTicks(deviceType);
		}
	}
	
	/**
	 * Click handler for the power buttons: it sends its fixed power state and shows an error
	 * notice when the result is not a success.
	 */
	private class PowerAction implements View.OnClickListener {
		private DevicePowerState powerState;
		
		public PowerAction(DevicePowerState powerState) {
			this.powerState = powerState;
		}
		
		@Override
		public void onClick(View v) {
			final int result = ControlMethodPage.applyPowerState(powerState);
			if (!ErrorController.isSuccess(result)) {
				ErrorController.showError(ErrorController.createError(result));
			}
		}
	}
}
