/*
 * Builds the list of ways a soundbar can control an external device, offering only the options the
 * device's external-device capability reports. Each option row tags itself with a ControlOption,
 * and updateControlOptionSelection ticks the row whose tag equals the current option and sets the
 * HiFi and CD external switches to match. The none row and the two switches apply a change at once
 * through ControlMethodPage's static setters and applyControl, while the network, IR and trigger
 * rows only stage an option and push a further setup page. The list is rebuilt on bind and again
 * on each UI resume, through an InterruptManager listener removed on recycle.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrelor.aios.aci.ExternalDeviceCapability.ControlOption;
import com.velrelor.aios.aci.ExternalDeviceCapability.DeviceInput;
import com.velrelor.aios.aci.ExternalDeviceCapability.DeviceType;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.ExternalDeviceWrapper;
import app.settings.ControlMethodPage;
import app.settings.ExtDeviceIpSelectPage;
import app.settings.ExtDeviceTriggerPage;
import app.settings.ExtDeviceTypePage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.SwitchItem;
import app.util.InterruptManager;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class ControlMethodView extends BaseDataListView implements InterruptManager.InterruptListener {
	/**
	 * Set only when the device supports the matching switch and nulled in onCancel, which is why
	 * the canToggle helpers check for null.
	 */
	private SwitchItem hifiExternalItem;
	private SwitchItem cdExternalItem;
	
	public ControlMethodView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * True only when the device reports HiFi external support and the switch exists, so
	 * updateControlOptionSelection never touches a missing switch.
	 */
	private boolean canToggleHifiExternal()
	{
		boolean bCanHifiExt = false;
		if(getControlMethodCapability() != null && getControlMethodCapability().supportsHifiExternal() && hifiExternalItem != null)
		{
			bCanHifiExt = true;
		}

		return bCanHifiExt;
	}

	private boolean canToggleCdExternal()
	{
		boolean bCanCdExt = false;
		if(getControlMethodCapability() != null && getControlMethodCapability().supportsCdExternal() && cdExternalItem != null)
		{
			bCanCdExt = true;
		}

		return bCanCdExt;
	}
	
	/**
	 * Looks the device up in the registry on every call; returns null when the player id maps to
	 * no device.
	 */
	private ExternalDeviceWrapper getControlMethodCapability() {
		SoundbarDevice device = DeviceRegistry.getDevice(getSource().getPlayerId());
		if (device != null) {
			return device.getExternalDevice();
		}
		return null;
	}
	
	private void rebuildItems() {
		// Starts from an empty list so a rebuild on resume does not duplicate rows; with no
		// external device the list stays empty.
		clearItems();
		final ExternalDeviceWrapper external = getControlMethodCapability();
		if (external != null)
		{
			// "none" is only offered when there are no HiFi/CD external switches
			if (!external.supportsHifiExternal()
					&& !external.supportsCdExternal())
			{
				ListItem noneItem;
				// Icon resource 0 leaves the row without an icon until
				// updateControlOptionSelection gives the selected row the tick.
				noneItem = new IconItem(ResourceHelper.getString(R.string.control_method_none), 0);
				
				noneItem.setLayoutRes(R.layout.item_icon_simple_right);
				
				noneItem.setAction(new Runnable() {
					@Override
					public void run() {
						getSource().initState();
						// None is applied immediately: the option, AVR type and AUX 1 input are
						// staged, then applyControl sends them and returns a status.
						ControlOption value = ControlOption.ED_CONTROL_NONE;
						ControlMethodPage.setControlOption(value);
						ControlMethodPage.setDeviceType(DeviceType.ED_TYPE_AVR);
						ControlMethodPage.setDeviceInput(DeviceInput.ED_INPUT_AUX_1);
						
						int status = ControlMethodPage.applyControl();
						if (!ErrorController.isSuccess(status)) {
							ErrorController.showError(ErrorController.createError(status));
							// ED_CONTROL_UNKNOWN matches none of the row tags and none of the
							// switch cases, so every tick is cleared and both switches keep their
							// state.
							updateControlOptionSelection(ExternalDeviceCapability.ControlOption.ED_CONTROL_UNKNOWN);
						}
						else
						{
							updateControlOptionSelection(value);
						}
					}
				});
				// The tag read back in updateControlOptionSelection; only IconItem rows are
				// compared there, so the switches carry no tag.
				noneItem.putValue(
					R.id.ed_control_method,
					ExternalDeviceCapability.ControlOption.ED_CONTROL_NONE
				);
				addItem(noneItem);
			}
			
			if (external.supportsNetwork()) {
				ListItem item = new IconItem(ResourceHelper.getString(R.string.control_method_ip), 0);
				
				item.setLayoutRes(R.layout.item_icon_simple_right);
				
				item.setAction(new Runnable() {
					@Override
					public void run() {
						getSource().initState();
						// Network is not applied here; the option and AVR type stay staged on
						// ControlMethodPage for the IP selection page pushed next.
						ControlMethodPage.setControlOption(ControlOption.ED_CONTROL_NETWORK);
						ControlMethodPage.setDeviceType(DeviceType.ED_TYPE_AVR);
						
						BaseItem page = new ExtDeviceIpSelectPage(getSource().getPlayerId());
						page.setPosition(getSource().getPosition());
						ViewHandlerProvider.pushView(page);
					}
				});
				item.putValue(
					R.id.ed_control_method,
					ExternalDeviceCapability.ControlOption.ED_CONTROL_NETWORK
				);
				addItem(item);
			}
			
			if (external.supportsIr()) {
				ListItem item = new IconItem(ResourceHelper.getString(R.string.control_method_ir), 0);

				item.setLayoutRes(R.layout.item_icon_simple_right);
				item.setAction(new Runnable() {
					@Override
					public void run() {
						getSource().initState();
						// Unlike network and trigger, IR stages no device type or input before
						// pushing the type page.
						ControlMethodPage.setControlOption(ControlOption.ED_CONTROL_IR);
						
						BaseItem page = new ExtDeviceTypePage(getSource().getPlayerId());
						page.setPosition(getSource().getPosition());
						ViewHandlerProvider.pushView(page);
					}
				});
				item.putValue(
					R.id.ed_control_method,
					ExternalDeviceCapability.ControlOption.ED_CONTROL_IR
				);
				addItem(item);
			}
	
			if (external.supportsTrigger()) {
				ListItem item = new IconItem(ResourceHelper.getString(R.string.control_method_trigger), 0);

				item.setLayoutRes(R.layout.item_icon_simple_right);
				item.setAction(new Runnable() {
					@Override
					public void run() {
						getSource().initState();
						ControlMethodPage.setControlOption(ControlOption.ED_CONTROL_TRIGGER);
						ControlMethodPage.setDeviceType(DeviceType.ED_TYPE_AVR);
						ControlMethodPage.setDeviceInput(DeviceInput.ED_INPUT_AUX_1);
						
						BaseItem page = new ExtDeviceTriggerPage(getSource().getPlayerId());
						page.setPosition(getSource().getPosition());
						ViewHandlerProvider.pushView(page);
					}
				});
				item.putValue(
					R.id.ed_control_method,
					ExternalDeviceCapability.ControlOption.ED_CONTROL_TRIGGER
				);
				addItem(item);
			}
			
			if (external.supportsHifiExternal())
			{
				hifiExternalItem = new SwitchItem(
					ResourceHelper.getString(R.string.control_method_hifi_external),
					false
				);
				
				hifiExternalItem.setClickAction(new Runnable() {
					@Override
					public void run() {
						getSource().initState();
						// An unchecked switch is treated as a request to turn HiFi external on;
						// the switch is then set from the apply result, not from the tap.
						if(!(hifiExternalItem.isChecked()))
						{
							ControlOption value;
							// With CD external supported, a current ED_CONTROL_CD_EXTERNAL becomes
							// ED_CONTROL_CD_AND_HIFI_EXTERNAL, and any other current option
							// becomes plain ED_CONTROL_HIFI_EXTERNAL.
							if(external.supportsCdExternal())
							{
								if(external.getControlOption() == ControlOption.ED_CONTROL_CD_EXTERNAL) // Include HiFi external to CD
								{
									value = ControlOption.ED_CONTROL_CD_AND_HIFI_EXTERNAL;
								}
								else
								{
									value = ControlOption.ED_CONTROL_HIFI_EXTERNAL;
								}
							}
							else // Just Hifi external
							{
								value = ControlOption.ED_CONTROL_HIFI_EXTERNAL;
							}
							
							ControlMethodPage.setControlOption(value);
							// Both switches, in both directions, stage HiFi as the device type and
							// an unknown input, whatever option results.
							ControlMethodPage.setDeviceType(DeviceType.ED_TYPE_HIFI);
							ControlMethodPage.setDeviceInput(DeviceInput.ED_INPUT_UNKNOWN);
							
							int status = ControlMethodPage.applyControl();
							if (!ErrorController.isSuccess(status)) {
								ErrorController.showError(ErrorController.createError(status));
								// On failure the switch goes back to off, its state before the
								// tap.
								hifiExternalItem.setChecked(false);
							}
							else
							{
								hifiExternalItem.setChecked(true);
							}
						}
						else
						{
							ControlOption value;
							// Turning HiFi off keeps CD when both were on:
							// ED_CONTROL_CD_AND_HIFI_EXTERNAL becomes ED_CONTROL_CD_EXTERNAL, and
							// anything else becomes ED_CONTROL_NONE.
							if(external.supportsCdExternal())
							{
								if(external.getControlOption() == ControlOption.ED_CONTROL_CD_AND_HIFI_EXTERNAL) // Exclude HiFi external from CD
								{
									value = ControlOption.ED_CONTROL_CD_EXTERNAL;
								}
								else
								{
									value = ControlOption.ED_CONTROL_NONE;
								}
							}
							else // Just HiFi external
							{
								value = ControlOption.ED_CONTROL_NONE;
							}
							
							ControlMethodPage.setControlOption(value);
							ControlMethodPage.setDeviceType(DeviceType.ED_TYPE_HIFI);
							ControlMethodPage.setDeviceInput(DeviceInput.ED_INPUT_UNKNOWN);
							
							int status = ControlMethodPage.applyControl();
							if (!ErrorController.isSuccess(status)) {
								ErrorController.showError(ErrorController.createError(status));
								hifiExternalItem.setChecked(true);
							}
							else
							{
								hifiExternalItem.setChecked(false);
							}
						}
						// Runs after either branch so the list redraws the switch with its final
						// checked state.
						onVarietyChanged();
					}
				});
				addItem(hifiExternalItem);
			}
			

			if (external.supportsCdExternal())
			{
				cdExternalItem = new SwitchItem(
					ResourceHelper.getString(R.string.control_method_hifi_external_cd),
					false
				);
			
				cdExternalItem.setClickAction(new Runnable() {
					@Override
					public void run() {
						getSource().initState();
						// Mirrors the HiFi switch with the roles swapped, and likewise decides
						// from the option the wrapper reports now, not from the staged one.
						if(!(cdExternalItem.isChecked()))
						{
							ControlOption value;
							
							if(external.supportsHifiExternal())
							{
								// Example: with CD supported and the current option
								// ED_CONTROL_HIFI_EXTERNAL, the result is
								// ED_CONTROL_CD_AND_HIFI_EXTERNAL; from ED_CONTROL_NONE it is
								// ED_CONTROL_CD_EXTERNAL.
								if(external.getControlOption() == ControlOption.ED_CONTROL_HIFI_EXTERNAL) // Include CD external to HiFi
								{
									value = ControlOption.ED_CONTROL_CD_AND_HIFI_EXTERNAL;
								}
								else
								{
									value = ControlOption.ED_CONTROL_CD_EXTERNAL;
								}
							}
							else // Just CD external
							{
								value = ControlOption.ED_CONTROL_CD_EXTERNAL;
							}
							
							ControlMethodPage.setControlOption(value);
							ControlMethodPage.setDeviceType(DeviceType.ED_TYPE_HIFI);
							ControlMethodPage.setDeviceInput(DeviceInput.ED_INPUT_UNKNOWN);
							
							int status = ControlMethodPage.applyControl();
							if (!ErrorController.isSuccess(status)) {
								ErrorController.showError(ErrorController.createError(status));
								cdExternalItem.setChecked(false);
							}
							else
							{
								cdExternalItem.setChecked(true);
							}
						}
						else
						{
							ControlOption value;
							
							// Turning CD off when both were on leaves ED_CONTROL_HIFI_EXTERNAL;
							// from any other option the result is ED_CONTROL_NONE.
							if(external.supportsHifiExternal())
							{
								if(external.getControlOption() == ControlOption.ED_CONTROL_CD_AND_HIFI_EXTERNAL) // Exclude CD external from HiFi
								{
									value = ControlOption.ED_CONTROL_HIFI_EXTERNAL;
								}
								else
								{
									value = ControlOption.ED_CONTROL_NONE;
								}
							}
							else // Just CD external
							{
								value = ControlOption.ED_CONTROL_NONE;
							}
							
							ControlMethodPage.setControlOption(value);
							ControlMethodPage.setDeviceType(DeviceType.ED_TYPE_HIFI);
							ControlMethodPage.setDeviceInput(DeviceInput.ED_INPUT_UNKNOWN);
						
							int status = ControlMethodPage.applyControl();
							if (!ErrorController.isSuccess(status)) {
								ErrorController.showError(ErrorController.createError(status));
								cdExternalItem.setChecked(true);
							}
							else
							{
								cdExternalItem.setChecked(false);
							}
						}
						onVarietyChanged();
					}
				});
				addItem(cdExternalItem);
			}

			// Marks the current option only after all rows exist, because the marking walks the
			// finished item list.
			updateControlOptionSelection(external.getControlOption());
		}
	}

	private void updateControlOptionSelection(ControlOption key) {
		for (ListItem item : getItems()) {
			if (item instanceof IconItem) {
				((IconItem)item).setIconRes(item.getValue(R.id.ed_control_method) == key ? R.drawable.cell_background_selected_tick : 0);
				item.setSelected(item.getValue(R.id.ed_control_method) == key);
			}
		}

		// Only the four external-related options move the switches. For example,
		// ED_CONTROL_CD_EXTERNAL checks CD and unchecks HiFi, while network, IR or trigger leave
		// both switches as they are.
		if(key == ControlOption.ED_CONTROL_CD_AND_HIFI_EXTERNAL)
		{
			if(canToggleCdExternal())
			{
				cdExternalItem.setChecked(true);
			}
			if(canToggleHifiExternal())
			{
				hifiExternalItem.setChecked(true);
			}
		}
		else if(key == ControlOption.ED_CONTROL_CD_EXTERNAL)
		{
			if(canToggleCdExternal())
			{
				cdExternalItem.setChecked(true);
			}
			if(canToggleHifiExternal())
			{
				hifiExternalItem.setChecked(false);
			}
		}
		else if(key == ControlOption.ED_CONTROL_HIFI_EXTERNAL)
		{
			if(canToggleCdExternal())
			{
				cdExternalItem.setChecked(false);
			}
			if(canToggleHifiExternal())
			{
				hifiExternalItem.setChecked(true);
			}
		}
		else if(key == ControlOption.ED_CONTROL_NONE)
		{
			if(canToggleCdExternal())
			{
				cdExternalItem.setChecked(false);
			}
			if(canToggleHifiExternal())
			{
				hifiExternalItem.setChecked(false);
			}
		}
		
		// Notifies the list on every call, so ticks and switch states redraw together.
		onVarietyChanged();
	}
	
	@Override
	public void bind(BrowseItem from) {
		super.bind(from);
		rebuildItems();
		// Added on every bind and removed in onRecycled, so a view that is bound rebuilds its list
		// on each UI resume.
		InterruptManager.addListener(this);
	}
	
	@Override
	public void onInterrupt(InterruptManager.InterruptEvent event) {
		if (event == InterruptManager.InterruptEvent.UI_RESUME) {
			// Other interrupt events are ignored; on resume the list is rebuilt from the device's
			// current capability and option.
			rebuildItems();
		}
	}
	
	@Override
	public ControlMethodPage getSource() {
		return (ControlMethodPage)super.getSource();
	}

	@Override
	public void onCancel() {
		// The click actions capture this view, so they are cleared before the switch references
		// are dropped.
		if (hifiExternalItem != null) {
			hifiExternalItem.clearClickAction();
		}
		hifiExternalItem = null;
		
		if (cdExternalItem != null) {
			cdExternalItem.clearClickAction();
		}
		cdExternalItem = null;
	
		super.onCancel();
	}
	
	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		addBackButton();
	}
	
	@Override
	public void onRecycled() {
		// Stops resume rebuilds once the view is recycled.
		InterruptManager.removeListener(this);
		clearItems();
		super.onRecycled();
	}
}
