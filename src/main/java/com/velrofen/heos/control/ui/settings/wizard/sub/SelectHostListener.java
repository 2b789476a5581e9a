/*
 * Keeps SelectHostView's host list in step with device configuration events. A CONFIG_IN event
 * adds a row for a qualifying device, each row carrying its device id and a HostSelectRunnable. A
 * CONFIG_OUT event removes the matching row and clears the selection if that device was chosen.
 * The view's item list and selectedHostId are shared with HostSelectRunnable.
 */
package com.velrofen.heos.control.ui.settings.wizard.sub;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.subwoofer.setup.SubwooferSetupFlow;
import app.devices.SoundbarDevice;

class SelectHostListener extends CapabilityProvider {
	final SelectHostView view;

	SelectHostListener(SelectHostView view) {
		this.view = view;
	}

	@Override
	public boolean isActive() {
		// Stays active only while both the base provider and the owning view are active.
		return super.isActive() && view.isActive();
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public String getName() {
		return "Sub:SelectHostView";
	}

	@Override
	public int getEventMask() {
		return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
	}

	@Override
	public boolean isUserSelectable() {
		return false;
	}

	@Override
	public void handleEvent(int deviceId, EventType eventType) {
		// Captured first so the Next button is refreshed when the list flips between empty and
		// non-empty.
		boolean wasEmpty = view.isEmpty();
		if (eventType == EventType.CONFIG_IN) {
			SoundbarDevice controller = DeviceRegistry.getDevice(deviceId);
			AiosDeviceWrapper aios = AiosDeviceManager.getDevice(deviceId);
			PlayerController pc = PlayerManager.getPlayer(deviceId);
			// All three registry lookups must succeed; a device missing from any of them is
			// ignored.
			if ((aios != null) && (controller != null) && (pc != null)) {
				long fwVersion = SystemUpdateController.parseVersion(controller.getFirmwareVersion(), 2);
				// Some devices only qualify as host with firmware newer than 1.583.490
				boolean supported = (!controller.isBridged()) && (controller.isFullyDiscovered()) && ((!controller.isDenonBar550()) || (fwVersion > SystemUpdateController.parseVersion("1.583.490", 2))) && (aios.getGroupStatus(false) != AiosDevice.GroupStatus.GS_MEMBER) && (SubwooferSetupFlow.isSupportedModel(controller.getDeviceModel()));

				// Confirmation is needed only when this device leads a group and
				// LeaderInfoListener found a partner whose isHeosSub() is true; that partner's
				// name goes into the notice text. This is worked out for every device, including
				// ones that fail the support test.
				boolean requiresConfirmation = false;
				SelectHostView.LeaderInfoListener leaderInfoListener = new SelectHostView.LeaderInfoListener(aios);
				AiosDeviceManager.forEachDevice(leaderInfoListener);
				if (aios.getGroupStatus(false) == AiosDevice.GroupStatus.GS_LEADER && leaderInfoListener.found)
					requiresConfirmation = true;

				if (supported) {
					// The row shows the group-style player name with no icon, and remembers its
					// device id for later removal and tick updates.
					ListItem item = new IconItem(pc.getNameForOption(MediaPlayer.NameOption.NAME_GROUP), 0);
					item.putValue(R.id.attachment_device_id, deviceId);
					item.setAction(new HostSelectRunnable(this, deviceId, requiresConfirmation, aios, leaderInfoListener));
					item.setLayoutRes(R.layout.item_icon_simple_right);

					view.getItems().add(item);
					view.onVarietyChanged();
				}
			}
		} else if (eventType == EventType.CONFIG_OUT) {
			for (int i = 0; i < view.getItems().size(); i++) {
				ListItem item = view.getItems().get(i);
				// Rows added on CONFIG_IN store the device id as an Integer under this key. Only
				// the first row with a matching id is removed.
				int id = (Integer) item.getValue(R.id.attachment_device_id);
				if (id == deviceId) {
					view.getItems().remove(i);
					// Removing the chosen host resets the selection to 0, meaning none, which
					// disables Next.
					if (view.selectedHostId == deviceId) {
						view.selectedHostId = 0;
						view.updateNextButton();
					}
					view.onVarietyChanged();
					break;
				}
			}
		}
		if (view.isEmpty() != wasEmpty) {
			view.updateNextButton();
		}
	}
}
