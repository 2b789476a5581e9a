/*
 * Shows the details of one device's network share as a list and offers a delete action. bind
 * registers a config-out capability host and a SysaTroWrapper listener and wires the delete
 * button, and onRecycled removes both registrations. Status and index updates refresh the source
 * and then report a data change, and errors go to the source to display. A config-out event or a
 * successful delete leaves the page. bind relies on the host created in initViews.
 */
package com.velrofen.heos.control.ui.settings.sysatro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrelor.aios.aci.SysaTroCapability;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.SysaTroWrapper;

import app.sysatro.SysaTroDetailsFragment;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ButtonId;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class DetailsView extends BaseDataListView implements SysaTroWrapper.SysaTroListener
{
	private AutoFitTextView deleteButton;

	private CapabilityProvider capabilityProvider;

	public DetailsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);

		HostProvider.registerHost(capabilityProvider);
		SysaTroWrapper.addListener(this);

		// The view under R.id.new_playlist serves as the delete button and gets its delete label
		// here.
		deleteButton = (AutoFitTextView)findViewById(R.id.new_playlist);
		deleteButton.setText(ResourceHelper.getString(R.string.network_share_delete));
		deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SoundbarDevice deviceController = DeviceRegistry.getDevice(getSource().getDeviceId());
				// Analytics receive the device model name, or the default device name when the
				// device is not registered.
				String deviceModelName = (deviceController != null) ? deviceController.getDeviceModelName() : getResources().getString(R.string.device_name_default);
				AnalyticsReporter.sendSysaTro(ButtonId.buttonSettingsDeleteNetworkShares, deviceModelName);

				// If no share is found for the device, the click only sends the analytics event.
				final SysaTroWrapper share = getSource().getShare(getSource().getDeviceId());

				if (share != null)
				{
					// The delete runs only after the user confirms; the Cancel button carries no
					// listener, so nothing runs for it here.
					ErrorController
							.showError(new Notice("", String.format(ResourceHelper.getString(R.string.network_share_delete_warn), TextFormat.toWindowsPath(share.getName())))
									.addAction(new AlertButton(ResourceHelper.getString(R.string.delete), new AlertButton.ButtonListener()
									{
										@Override
										public void onSelected()
										{
											AppLog.logInfo("SysaTro", String.format(Locale.US, "Delete Share - Name - %s", share.getName()));

											int status = share.deleteShare();

											AppLog.logInfo("SysaTro", String.format(Locale.US, "Delete Share - Return - %d", status));

											if (!ErrorController.isSuccess(status))
											{
												ErrorController.showError(ErrorController.createError(status));
											}
											else
											{
												// Only a successful delete leaves the page; a failed
												// one shows the error and stays.
												ViewHandlerProvider.tryExit();
											}
										}
									}, AlertButton.ButtonType.POSITIVE))
									.addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE)));
				}
			}
		});
	}

	@Override
	public void onIndexUpdated(SysaTroCapability.NSIndexStatus indexStatus)
	{
		AppLog.logInfo("SysaTro", String.format(Locale.US, "DetailsView - Index Status(%d)", indexStatus.getValue()));

		// The source is refreshed before onVarietyChanged, so the change report sees the refreshed
		// data.
		getSource().refresh();

		onVarietyChanged();
	}

	@Override
	public void onError(SysaTroCapability.NSError error)
	{
		AppLog.logInfo("SysaTro", String.format(Locale.US, "DetailsView - Error(%d)", error.getValue()));

		getSource().showError(error, false);
	}

	@Override
	public boolean appliesTo(int deviceId)
	{
		// True only while this view is active and for the device whose share is shown.
		return isActive() && deviceId == getSource().getDeviceId();
	}

	@Override
	public SysaTroDetailsFragment getSource()
	{
		// The cast requires this view to be bound to a SysaTroDetailsFragment.
		return (SysaTroDetailsFragment)super.getSource();
	}

	@Override
	public void onStatusUpdated(SysaTroCapability.NSStatus nsStatus)
	{
		getSource().refresh();

		onVarietyChanged();
	}

	@Override
	public void onCancel()
	{
		// Drops the button and host references after detaching the click listener; anything
		// touching them after this would throw NullPointerException.
		deleteButton.setOnClickListener(null);
		deleteButton = null;

		capabilityProvider = null;

		super.onCancel();
	}

	@Override
	public void initViews(int layoutID)
	{
		super.initViews(layoutID);

		addBackButton();

		capabilityProvider = new CapabilityProvider()
		{
			@Override
			public boolean isEnabled()
			{
				// Enabled only while this view is active, on top of the base condition.
				return super.isEnabled() && DetailsView.this.isActive();
			}

			@Override
			public int getEventMask()
			{
				return EventType.CONFIG_OUT.getValue();
			}

			@Override
			public int getPriority()
			{
				// The device id doubles as the host priority value.
				return DetailsView.this.getSource().getDeviceId();
			}

			@Override
			public void handleEvent(int deviceId, EventType event)
			{
				// Any config-out event delivered to this host leaves the details page.
				ViewHandlerProvider.tryExit();
			}

			@Override
			public String getName()
			{
				return "SysaTro-DetailsView";
			}

			@Override
			public boolean isUserSelectable()
			{
				return false;
			}
		};

	}

	@Override
	public void onRecycled()
	{
		// Undoes both registrations made in bind.
		HostProvider.unregisterHost(capabilityProvider);
		SysaTroWrapper.removeListener(this);

		super.onRecycled();
	}
}
