package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrofen.heos.control.Progress;
import app.util.UiThread;
import com.velrofen.heos.control.data.Callback;
import app.ui.item.ListItem;
import com.velrofen.heos.control.data.items.ListItemBase;
import com.velrofen.heos.control.device.ConfigType;
import com.velrofen.heos.control.device.Device;
import com.velrofen.heos.control.device.DeviceConfigListener;
import com.velrofen.heos.control.device.DeviceCounts;
import com.velrofen.heos.control.device.DeviceListeners;
import com.velrofen.heos.control.device.DeviceManager;
import app.devices.DeviceRegistry;
import com.velrofen.heos.control.device.DeviceVisitor;
import com.velrofen.heos.control.device.FirmwareUpdater;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.UiManager;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateWizard;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class VersionsView extends BaseDataListView implements DeviceConfigListener {
	private TextView				checkUpdateButton;

	public VersionsView(Context context) {
		super(context);
	}

	@Override
	public void onInflate(int layoutId) {
		super.onInflate(layoutId);

		checkUpdateButton = (TextView) findViewById(R.id.button_title);
		checkUpdateButton.setText(getResources().getString(R.string.check_for_update));

		checkUpdateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkForUpdates();

			}
		});

		setupViews();

	}

	@Override
	public void onDestroyView() {
		checkUpdateButton.setOnClickListener(null);
		checkUpdateButton = null;
		super.onDestroyView();
	}

	public VersionsView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void onDataBound(ViewDataModel data) {
		super.onDataBound(data);

		// The list is rebuilt from the current device set on every bind, so stale rows from an
		// earlier bind must go first.
		clearItems();
		DeviceManager.forEachDevice(new Callback<Device>() {
			@Override
			public void onResult(Device device) {
				if (!device.isHidden()) {
					addDeviceItem(device.getId());

				}

			}

		});

		refresh();

		// Listening starts only after the initial list is built, so config events only add or
		// remove rows against a full list.
		DeviceListeners.register(this);

	}

	@Override
	public void onDetach() {
		// The check-for-update progress uses id 16, so leaving the screen dismisses it even if the
		// delayed timeout has not run yet.
		Progress.dismiss(16);
		DeviceListeners.unregister(this);
		clearItems();
		super.onDetach();
		
	}

	private void removeDeviceItem(int deviceId) {

		// Rows are matched by the device id stored in attachment 1; only the first match is
		// removed.
		for (int lp = 0; lp < getController().getItemCount(); lp++) {
			ListItemBase item = (ListItemBase) getItems().get(lp);
			Integer id = (Integer) item.getAttachment(1);
			if (id != null && id == deviceId) {
				getItems().remove(item);
				break;
			}

		}

	}

	private void addDeviceItem(int deviceId) {
		Device device = DeviceManager.getDevice(deviceId);
		if (device != null) {
			String name = device.getName();
			// The title uses the default locale but the IP and version lines use Locale.US, so
			// those lines are formatted the same in every language.
			ListItem item = new ListItem(String.format(Locale.getDefault(), "%s: %s", name, device.getModel()), 0);
			item.setLayoutRes(R.layout.item_device_version);
			item.putValue(1, Integer.valueOf(deviceId));
			item.putValue(R.id.attachment_config_device, device);
			item.bindValue(2, String.format(Locale.US, "%s: %s", getResources().getString(R.string.about_ip_address), device.getIpAddress()), R.id.ip);
			item.bindValue(3, String.format(Locale.US, "%s: %s", getResources().getString(R.string.about_version), device.getVersion()), R.id.version);

			FirmwareUpdater fwModel = device.getFirmwareUpdater();
			FirmwareUpdateCapability.UpdateStatus updateStatus = FirmwareUpdateCapability.UpdateStatus.UPDATE_STATUS_UNKNOWN;
			if (fwModel != null) {
				updateStatus = fwModel.getUpdateStatus(true);
			}

			// Any status other than current or done shows the warning icon, including the unknown
			// status used when the device has no firmware updater.
			boolean needsUpdate = updateStatus != FirmwareUpdateCapability.UpdateStatus.UPDATE_CURRENT
					&& updateStatus != FirmwareUpdateCapability.UpdateStatus.UPDATE_DONE;
			item.bindValue(4, Integer.valueOf(needsUpdate ? R.drawable.icon_warning_settings : R.drawable.icon_good_settings), R.id.list_icon);

			addItem(item);
		}

	}

	@Override
	public void onConfigChanged(int deviceId, ConfigType type) {
		if (type == ConfigType.CONFIG_IN) {
			addDeviceItem(deviceId);

		} else if (type == ConfigType.CONFIG_OUT) {
			removeDeviceItem(deviceId);
		}

		refresh();

	}

	@Override
	public void refresh() {
		// Events can still arrive while the view is inactive; refreshing then is skipped.
		if (!isActive()) {
			return;
		}

		if (DeviceManager.isEmpty()) {
			// With no devices left this screen has nothing to show, so it navigates back, posted
			// so it does not happen during the refresh call.
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					UiManager.goBack();
				}

			});

		} else {

			DeviceCounts counts = new DeviceCounts();
			DeviceManager.countDevices(counts);
			DeviceVisitor visitor = new DeviceVisitor() {
				@Override
				public void visit(Device connectedDevice) {

				}
			};

			DeviceRegistry.forEachDevice(visitor);

			// number of device kinds present
			int devices = 0;
			if (counts.speakers > 0) {
				devices++;
			}

			if (counts.soundbars > 0) {
				devices++;
			}

			if (counts.amps > 0) {
				devices++;
			}

			if (counts.links > 0) {
				devices++;
			}

			if (counts.subwoofers > 0) {
				devices++;
			}

			if (counts.extenders > 0) {
				devices++;
			}

			if (counts.portables > 0) {
				devices++;
			}

			if (counts.receivers > 0) {
				devices++;
			}

			if (counts.drives > 0) {
				devices++;
			}

			if (counts.others > 0) {
				devices++;
			}

			if (visitor.getVisitedCount() > 0) {
				devices++;
			}
			if (visitor.getSkippedCount() > 0) {
				devices++;
			}

			// Sections are only turned on when more than one kind is present; with a single kind
			// the list stays flat.
			if (devices > 1) {
				getController().enableGrouping();
				getController().sortItems();
				getController().updateSections();
			}

			super.refresh();

		}
	}

	@Override
	public int getEventMask() {
		// Only devices entering or leaving the configuration reach onConfigChanged.
		return ConfigType.CONFIG_IN.getFlag() | ConfigType.CONFIG_OUT.getFlag();
	}

	@Override
	public int getDefaultType() {
		return 0;
	}

    @Override
    public String getViewName() {
        return "Software Versions View";
    }
    
    @Override
    public boolean hasOptionsMenu() {
        return false;
    }

	private void checkForUpdates() {
		// The wizard check is started before asking each visible device to check for firmware.
		SystemUpdateWizard.startCheck();

		DeviceManager.forEachDevice(new Callback<Device>() {
			@Override
			public void onResult(Device device) {
				if (!device.isHidden()) {
					FirmwareUpdater fwModel = device.getFirmwareUpdater();
					if (fwModel != null) {
						fwModel.checkForUpdate();
					}
				}

			}

		});

		Progress progress = new Progress(16);
		progress.setMessage(getResources().getString(R.string.progress_checking_for_update));
		Progress.show(progress);

		// After 10 seconds the progress is removed; if no update was found the check ends and an
		// up-to-date toast appears. If updates exist the check stays open. Nothing runs if the
		// view has gone inactive.
		UiThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isActive()) {
					return;
				}

				Progress.dismiss(16);
				if (!SystemUpdateWizard.hasUpdates()) {
					SystemUpdateWizard.endCheck();
					Toast toast = Toast.makeText(getContext(), getResources().getString(R.string.your_heos_system_up_to_date), Toast.LENGTH_LONG);

					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();

				}

			}
		}, 10000);

	}
}
