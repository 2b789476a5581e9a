/*
 * Lists one row for each registry device that is fully discovered and not an extender, with name,
 * model, IP address, firmware version and an update status icon. While bound, a HostProvider
 * listener updates rows as devices enter or leave the configuration. The check-for-update button
 * asks each such device's firmware wrapper to check, then hands over to SystemUpdateController ten
 * seconds later. Refreshing goes back once the registry is empty and adds section headers when
 * more than one kind of device is present.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.FirmwareUpdateCapability;
import app.util.ProgressRequest;
import app.util.UiThread;
import app.pages.BasePage;
import app.ui.item.ListItem;
import app.ui.item.IconItem;
import app.devices.EventType;
import app.devices.SoundbarDevice;
import app.devices.CapabilityProvider;
import app.devices.GroupCounter;
import app.devices.GroupRegistry;
import app.devices.HostProvider;
import app.devices.ModelCounter;
import app.devices.DeviceRegistry;
import app.browse2.BrowseItem;
import app.devices.FirmwareUpdateWrapper;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.UiManager;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class VersionsView extends BaseDataListView {
	private TextView				checkUpdateButton;

	// Hands devices entering or leaving the configuration to onConfigChanged while it is registered.
	private final CapabilityProvider deviceListener = new CapabilityProvider() {
		@Override public int getEventMask() { return VersionsView.this.getEventMask(); }
		@Override public int getPriority() { return getDefaultType(); }
		@Override public boolean isUserSelectable() { return false; }
		@Override public String getName() { return getViewName(); }
		@Override public void handleEvent(int id, EventType type) { onConfigChanged(id, type); }
	};

	public VersionsView(Context context) {
		this(context, null);
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);

		checkUpdateButton = (TextView) findViewById(R.id.button_title);
		checkUpdateButton.setText(getResources().getString(R.string.check_for_update));

		checkUpdateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkForUpdates();

			}
		});

		addBackButton();

	}

	@Override
	public void onCancel() {
		// The click listener is detached before the reference is dropped, since the listener
		// refers back to this view.
		checkUpdateButton.setOnClickListener(null);
		checkUpdateButton = null;
		super.onCancel();
	}

	public VersionsView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void bind(BrowseItem data) {
		super.bind(data);

		// bind rebuilds the rows from scratch, so repeated binds do not stack duplicates; the
		// config listener is registered only after this first refresh.
		clearItems();
		DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
			@Override
			public void handle(SoundbarDevice device) {
				// Keeps only devices that are fully discovered and not extenders; onConfigChanged
				// and checkForUpdates use the same filter.
				if (!(device.isExtender() || !device.isFullyDiscovered())) {
					addDeviceItem(device.getId());

				}

			}

		});

		refresh();

		HostProvider.registerHost(deviceListener);

	}

	@Override
	public void onRecycled() {
		// The check-for-update progress uses CLOSE_DONE, so leaving the screen dismisses it even if
		// the delayed timeout has not run yet.
		ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
		// Pairs with the registration in bind, so config events stop reaching a recycled view.
		HostProvider.unregisterHost(deviceListener);
		clearItems();
		super.onRecycled();
		
	}

	private void removeDeviceItem(int deviceId) {

		// Finds the row by the device id that addDeviceItem stores under value key 1 and removes
		// only the first match; rows with no id are skipped.
		for (int lp = 0; lp < getSource().getItemCount(); lp++) {
			ListItem item = getItems().get(lp);
			Integer id = (Integer) item.getValue(1);
			if (id != null && id == deviceId) {
				getItems().remove(item);
				break;
			}

		}

	}

	private void addDeviceItem(int deviceId) {
		SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
		if (device != null) {
			String name = device.getName();
			// The title is formatted with the default locale, while the IP and version lines below
			// use Locale.US.
			ListItem item = new IconItem(String.format(Locale.getDefault(), "%s: %s", name, device.getDeviceModelName()), 0);
			item.setLayoutRes(R.layout.item_device_version);
			item.putValue(1, Integer.valueOf(deviceId));
			item.putValue(R.id.attachment_config_device, device);
			item.bindValue(2, String.format(Locale.US, "%s: %s", getResources().getString(R.string.about_ip_address), device.getDeviceIp()), R.id.ip);
			item.bindValue(3, String.format(Locale.US, "%s: %s", getResources().getString(R.string.about_version), device.getFirmwareVersion()), R.id.version);

			FirmwareUpdateWrapper fwModel = device.getFirmwareUpdate();
			FirmwareUpdateCapability.UpdateStatus updateStatus = FirmwareUpdateCapability.UpdateStatus.UPDATE_STATUS_UNKNOWN;
			if (fwModel != null) {
				updateStatus = fwModel.queryUpdateStatus(true);
			}

			// Only UPDATE_CURRENT and UPDATE_DONE count as up to date; any other status shows the
			// warning icon. For example, a device with no firmware wrapper keeps
			// UPDATE_STATUS_UNKNOWN and so gets icon_warning_settings.
			boolean needsUpdate = updateStatus != FirmwareUpdateCapability.UpdateStatus.UPDATE_CURRENT
					&& updateStatus != FirmwareUpdateCapability.UpdateStatus.UPDATE_DONE;
			item.bindValue(4, Integer.valueOf(needsUpdate ? R.drawable.icon_warning_settings : R.drawable.icon_good_settings), R.id.list_icon);

			addItem(item);
		}

	}

	public void onConfigChanged(int deviceId, EventType type) {
		if (type == EventType.CONFIG_IN) {
			SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
			if (device != null && !(device.isExtender() || !device.isFullyDiscovered())) {
				// Removing before adding replaces an existing row, so a device reported again as
				// CONFIG_IN does not appear twice.
				removeDeviceItem(deviceId);
				addDeviceItem(deviceId);
			}

		} else if (type == EventType.CONFIG_OUT) {
			removeDeviceItem(deviceId);
		}

		// Refresh runs after every event, so the last device leaving sends the view back.
		refresh();

	}

	@Override
	public void refresh() {
		if (!isActive()) {
			return;
		}

		if (DeviceRegistry.isEmpty()) {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					UiManager.goBack();
				}

			});

		} else {

			ModelCounter counts = new ModelCounter();
			DeviceRegistry.forEachDevice(counts);
			GroupCounter visitor = new GroupCounter() {
				@Override
				public void onDeviceVisited(SoundbarDevice connectedDevice) {

				}
			};

			GroupRegistry.forEachGroup(visitor);

			// number of device kinds present
			int devices = 0;
			if (counts.wirelessCount > 0) {
				devices++;
			}

			if (counts.homeCinemaCount > 0) {
				devices++;
			}

			if (counts.ampCount > 0) {
				devices++;
			}

			if (counts.linkCount > 0) {
				devices++;
			}

			if (counts.subCount > 0) {
				devices++;
			}

			if (counts.otherCount > 0) {
				devices++;
			}

			if (counts.miniCount > 0) {
				devices++;
			}

			// AVR and AVP devices together count as one kind.
			if (counts.avrCount + counts.avpCount > 0) {
				devices++;
			}

			if (counts.hifiCount > 0) {
				devices++;
			}

			if (counts.unknownCount > 0) {
				devices++;
			}

			// The standalone and grouped counts from the group walk each add one more kind.
			if (visitor.getStandaloneCount() > 0) {
				devices++;
			}
			if (visitor.getGroupedCount() > 0) {
				devices++;
			}

			// With a single kind, no headers are added. For example, two wireless devices and one
			// sub give devices = 2, so the items get section headers, are sorted and are marked
			// with dividers.
			if (devices > 1) {
				getSource().addSectionHeaders();
				getSource().sortItems();
				getSource().markSectionDividers();
			}

			super.refresh();

		}
	}

	public int getEventMask() {
		return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
	}

	public int getDefaultType() {
		return 0;
	}

    public String getViewName() {
        return "Software Versions View";
    }
    
    public boolean hasOptionsMenu() {
        return false;
    }

	private void checkForUpdates() {
		// SystemUpdateController's update check is paused first; restoreDevSetting runs below only
		// when scanAll returns false.
		SystemUpdateController.pauseUpdateCheck();

		DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
			@Override
			public void handle(SoundbarDevice device) {
				if (!(device.isExtender() || !device.isFullyDiscovered())) {
					FirmwareUpdateWrapper fwModel = device.getFirmwareUpdate();
					if (fwModel != null) {
						fwModel.checkUpdate();
					}
				}

			}

		});

		// CLOSE_DONE is the same close type used to dismiss this progress after the delay and in
		// onRecycled.
		ProgressRequest progress = new ProgressRequest(ProgressRequest.CLOSE_DONE);
		progress.setMessage(getResources().getString(R.string.progress_checking_for_update));
		ProgressRequest.raise(progress);

		UiThread.postOnMainDelayed(new Runnable() {
			@Override
			public void run() {
				// The view may have been left during the ten-second wait, and in that case nothing
				// more is done.
				if (!isActive()) {
					return;
				}

				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				// When scanAll returns false, the dev setting is restored and a vertically centred
				// toast says the system is up to date; otherwise no toast is shown here.
				if (!SystemUpdateController.scanAll()) {
					SystemUpdateController.restoreDevSetting();
					Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.your_heos_system_up_to_date), Toast.LENGTH_LONG);

					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();

				}

			}
		}, 10000);

	}
}
