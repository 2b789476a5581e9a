/*
 * Lists devices that need AVS setup and reports changes to a single DeviceListListener. Two paths
 * feed the listener: loadDevices clears the list and walks every registered device, and the
 * CapabilityProvider built in the constructor forwards CONFIG_IN and CONFIG_OUT events. Additions
 * on both paths are filtered through shouldAvsSetup(false), while removals are passed on
 * unfiltered. setListener has to be called first, because loadDevices, the event handler and
 * notifyFinished all do nothing while the listener is null.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import app.browse2.ItemListPage;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.pages.BasePage;
import app.pages.PageStack;
import app.util.ResourceHelper;

import com.velrofen.heos.phone.R;

import java.util.List;
import app.devices.SoundbarDevice;

public abstract class DeviceListPage extends ItemListPage
{
	public interface DeviceListListener
	{
		void onDeviceAdded(int did);

		void onDeviceRemoved(int did);

		void onVarietyChanged();
	}

	/**
	 * Each user copies this into a local before the null check, so the check and the call see the
	 * same listener even if setListener replaces it in between.
	 */
	private DeviceListListener listener;

	public DeviceListPage()
	{
		resetPosition();
		// The provider is only exposed through getDeviceHost; nothing in this class registers it
		// for events.
		deviceHost = new CapabilityProvider()
		{
			@Override
			public int getEventMask()
			{
				// Subscribes to both configuration events by OR-ing their bit values into one
				// mask.
				return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
			}

			@Override
			public void handleEvent(int did, EventType event)
			{
				DeviceListListener curListener = DeviceListPage.this.listener;
				if (curListener != null)
				{
					// Any event other than CONFIG_IN reaches the else branch and is reported as a
					// removal without consulting shouldAvsSetup.
					if (event == EventType.CONFIG_IN)
					{
						SoundbarDevice devCtrl = DeviceRegistry.getDevice(did);

						if (devCtrl.shouldAvsSetup(false))
						{
							curListener.onDeviceAdded(did);
						}

					} else
					{
						curListener.onDeviceRemoved(did);
					}
				}
			}

			@Override
			public int getPriority()
			{
				return 0;
			}

			@Override
			public String getName()
			{
				return "AVS.DeviceListPage.DeviceHost";
			}

			@Override
			public boolean isUserSelectable()
			{
				return false;
			}
		};
	}

	private CapabilityProvider deviceHost;

	public CapabilityProvider getDeviceHost()
	{
		return deviceHost;
	}

	@Override
	public DeviceListView getView()
	{
		DeviceListView view = (DeviceListView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public void loadDevices()
	{
		final DeviceListListener curListener = this.listener;
		if (curListener != null)
		{
			// The list is cleared first, then each registered device that passes
			// shouldAvsSetup(false) is reported as added by its id.
			clear();
			DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>()
			{
				@Override
				public void handle(SoundbarDevice devCtrl)
				{
					if (devCtrl.shouldAvsSetup(false))
					{
						curListener.onDeviceAdded(devCtrl.getId());
					}
				}
			});
		}
	}

	@Override
	public void cancel()
	{
		// The provider reference is dropped before the base cancel runs, so getDeviceHost returns
		// null from then on.
		this.deviceHost = null;
		super.cancel();
	}

	public void onShown()
	{
	}

	public void setListener(DeviceListListener newListener)
	{
		listener = newListener;
	}

	public abstract void onNextClicked();

	public abstract void onDevicesConfigured(List<Integer> didList);

	public abstract void onDevicesRemoved(List<Integer> didList);

	public abstract void onDeviceSelected(int deviceId);

	public abstract void onSelectAll();

	/**
	 * Tells the listener the device set changed as a whole through onVarietyChanged; does nothing
	 * when no listener is set.
	 */
	public void notifyFinished()
	{
		final DeviceListListener curListener = this.listener;
		if (curListener != null)
		{
			curListener.onVarietyChanged();
		}
	}

	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.amazon_alexa);
	}

	@Override
	public PageStack.PageKind getType()
	{
		return PageStack.PageKind.Settings;
	}

	public int getLayoutId()
	{
		return R.layout.wizard_view_avs_device_list;
	}

	@Override
	public int getWizardStepBit()
	{
		return 0x400000;
	}
}
