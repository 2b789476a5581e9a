/*
 * Settings page listing each discovered device with its network link: wired rows are marked as
 * such, wireless rows show live signal details, and tapping a row runs a Wi-Fi scan and opens the
 * results. refreshStatus rebuilds the whole list from the device and group registries, and the
 * CONFIG_IN/CONFIG_OUT observer registered in the constructor calls it again on each such event.
 * Each wireless row owns a WirelessDetailsDeliverer that keeps re-requesting details: about every
 * five seconds after a success, or after a ten-second countdown after an error. It stops once
 * deactivated or when the page is no longer active. Scan results are cached per device id until
 * cancel, which unregisters every observer.
 */
package com.velrofen.heos.control.ui.settings;

import android.os.SystemClock;
import android.util.SparseArray;

import com.velrelor.aios.aci.WirelessDetailsRequestObserver;
import com.velrelor.aios.aci.WirelessProfile;
import com.velrofen.heos.control.ui.settings.networktools.ScanResultsState;
import com.velrofen.heos.control.ui.settings.networktools.WifiScanResultsController;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.GroupCounter;
import app.devices.GroupRegistry;
import app.devices.HostProvider;
import app.devices.ModelCounter;
import app.ui.item.ListItem;
import app.ui.item.NetworkStatusItem;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import app.wifi.WifiScanStartObserver;
import app.devices.SoundbarDevice;

public class NetworkStatusSettings extends BaseSettingsPage
{
	public interface RefreshListener
	{
		void onVarietyChanged();
	}
	
	private CapabilityProvider configObserver;
	private RefreshListener listener;
	/**
	 * Keyed by device id. An entry is added on the first tap and reused by later taps, so each
	 * device is asked to start a scan only once until cancel clears the map.
	 */
	private SparseArray<ScanResultsState> scanResultsById;
	/**
	 * Holds the deliverers whose first detail request succeeded. refreshStatus and cancel
	 * unregister all of them, and a deliverer removes itself after a failed re-request or a
	 * CONFIG_OUT event.
	 */
	private List<WirelessDetailsDeliverer> detailsDeliverers = new ArrayList<>();
	public NetworkStatusSettings()
	{
		super();
		
		scanResultsById = new SparseArray<>();
		// Returned by getSortFields, so these rows drive sortItems.
		statusRows = ModelCounter.getSourceInputs();
		
		refreshStatus();
		
		configObserver = new WirelessPerformanceObserver();
		HostProvider.registerHost(configObserver);
	}
	
	private void addDeviceRow(final SoundbarDevice device)
	{
		final NetworkStatusItem wifiRow;
		String name;
		
		// Rows of compound devices are labelled with the parent's name.
		if (device.isCompoundDevice())
			name = device.getParentName();
		else
			name = device.getName();
		
		wifiRow = new NetworkStatusItem(device.getId(), name);
		
		wifiRow.putValue(R.id.list_item_attachment_device_id, device.getId());
		wifiRow.putValue(R.id.attachment_config_device, device);
		// Compound rows get no tap action, so only standalone devices can start a scan.
		if (device.isCompoundDevice() == false)
		{
			wifiRow.setAction(new Runnable()
			{
				@Override public void run()
				{
					ScanResultsState scanResults;
					scanResults = scanResultsById.get(device.getId());
					if (scanResults == null)
					{
						scanResults = new ScanResultsState();
						// Cached before the scan starts, so a second tap while loading waits on
						// the same state instead of starting another scan; the start status is
						// only logged.
						scanResultsById.append(device.getId(), scanResults);
						
						int status;
						status = device.startConfiguring(new WifiScanStartObserver(device.getId(), scanResults), true);
						AppLog.logInfo("Wifi Scan", String.format(Locale.US, "%s.startConfiguring(true)=%d", device.toString(), status));
					}
					ScanStarter scanStarter = new ScanStarter(device.getId(), scanResults);
					// Results that are already loaded open at once. Otherwise ScanWaiter shows a
					// progress indicator and checks every second.
					if (scanResults.isLoaded() == true)
						scanStarter.run();
					else
						UiThread.postOnMainDelayed(new ScanWaiter(scanResults, scanStarter), 1000);
				}
			});
		}

		addItem(wifiRow);
		
		if (device.isWirelessInterface() == true)
		{
			int status;
			final WirelessDetailsDeliverer handler = new WirelessDetailsDeliverer(device.getId(), device.getName(), wifiRow);
			status = device.retrieveWirelessDetails(handler);
			// If the first request fails, the row shows the error code and no deliverer is kept,
			// so that row is never polled.
			if (ErrorController.isSuccess(status) == false)
				wifiRow.setStatusText(String.format(Locale.US, "%s: %d", ResourceHelper.getString(R.string.error), status));
			else
			{
				wifiRow.setStatusText(ResourceHelper.getString(R.string.no_result));
				detailsDeliverers.add(handler);
				HostProvider.registerHost(handler);
			}
		}
		else
		{
			// Wired rows get quality 0 and a fixed status, and never request details.
			wifiRow.setQuality(0);
			wifiRow.setStatusText(ResourceHelper.getString(R.string.wired));
		}
		
		if (listener != null)
			listener.onVarietyChanged();
	}
	
	/**
	 * Opens the scan results page at this page's position when the stored scan status is a
	 * success; otherwise shows an error built from that status.
	 */
	private class ScanStarter implements Runnable
	{
		private ScanResultsState scanResults;
		private int deviceId;
		
		public ScanStarter(int deviceId, ScanResultsState scanResults)
		{
			this.scanResults = scanResults;
			this.deviceId = deviceId;
		}
		
		@Override public void run()
		{
			if (ErrorController.isSuccess(scanResults.getStatus()) == true)
			{
				BaseItem scan = new WifiScanResultsController(deviceId, this.scanResults);
				scan.setPosition(getPosition());
				ViewHandlerProvider.pushView(scan);
			}
			else
				ErrorController.showError(ErrorController.createError(scanResults.getStatus()));
		}
	}
	
	
	/**
	 * Each waiter raises its own progress indicator on construction and dismisses it once, either
	 * when the results load or when the page is no longer active.
	 */
	private class ScanWaiter implements Runnable
	{
		private ScanResultsState scanResults;
		private ScanStarter resultAction;
		
		public ScanWaiter(ScanResultsState scanResults, ScanStarter resultAction)
		{
			this.scanResults = scanResults;
			this.resultAction = resultAction;
			
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
				.setMessage(ResourceHelper.getString(R.string.progress_scanning)));
		}
		
		public void run()
		{
			if (isActive() == false)
			{
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				return;
			}
			if (scanResults.isLoaded() == true)
			{
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
				resultAction.run();
			}
			else
			{
				// Reposts itself until the results are loaded or the page is no longer active.
				UiThread.postOnMainDelayed(this, 1000);
			}
		}
	}
	
	/**
	 * Adds a row for each device visited while walking the groups; its grouped and standalone
	 * counts feed the section decision.
	 */
	private class ConfigChangeObserver extends GroupCounter
	{
		@Override public void onDeviceVisited(SoundbarDevice device)
		{
			addDeviceRow(device);
		}
	}
	
	private void refreshStatus()
	{
		if (isActive() == false)
			return;
		
		// With no devices left, the page exits on the main thread instead of showing an empty
		// list.
		if (DeviceRegistry.isEmpty() == true)
		{
			UiThread.postOnMain(new Runnable() {
				public void run()
				{
					ViewHandlerProvider.tryExit();
				}
			});
			return;
		}
		
		// Old deliverers are marked inactive as well as unregistered, so retries they already
		// posted do nothing when they fire.
		for (WirelessDetailsDeliverer handler : detailsDeliverers)
		{
			handler.active = false;
			HostProvider.unregisterHost(handler);
		}
		detailsDeliverers.clear();
		clear();
		
		NetworkScanObserver scan = new NetworkScanObserver();
		
		DeviceRegistry.forEachDevice(scan);
		
		ConfigChangeObserver config = new ConfigChangeObserver();
		GroupRegistry.forEachGroup(config);
		
		// Counts kinds of device, not devices, with grouped and standalone counted as two more
		// kinds. For example, avrCount 2 and subCount 1, with every other count zero, give
		// sourceCount 2, while avrCount alone gives 1.
		int sourceCount = 0;
		if (scan.otherCount > 0) ++sourceCount;
		if (scan.ampCount > 0) ++sourceCount;
		if (scan.linkCount > 0) ++sourceCount;
		if (scan.homeCinemaCount > 0) ++sourceCount;
		if (scan.avrCount > 0) ++sourceCount;
		if (scan.avpCount > 0) ++sourceCount;
		if (scan.miniCount > 0) ++sourceCount;
		if (scan.subCount > 0) ++sourceCount;
		if (scan.hifiCount > 0) ++sourceCount;
		if (scan.unknownCount > 0) ++sourceCount;
		
		if (config.getGroupedCount() > 0) ++sourceCount;
		if (config.getStandaloneCount() > 0) ++sourceCount;
		
		// Sections are only shown when more than one kind of device is present
		if (sourceCount > 1)
		{
			sortItems();
			addSectionHeaders();
			markSectionDividers();
		}
		
		if (listener != null)
			listener.onVarietyChanged();
	}
	
	private String[][] statusRows;
	
	@Override public NetworkStatusView getView()
	{
		NetworkStatusView view;
		
		view = (NetworkStatusView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		
		return view;
	}
	
	@Override public String getTitle()
	{
		return ResourceHelper.getString(R.string.network_status);
	}
	
	@Override public void cancel()
	{
		// Every observer this page registered is unregistered, and the scan cache is emptied so no
		// cached scan state outlives the page.
		statusRows = null;
		HostProvider.unregisterHost(configObserver);
		configObserver = null;
		
		for (WirelessDetailsDeliverer handler : detailsDeliverers)
			HostProvider.unregisterHost(handler);
		detailsDeliverers.clear();
		
		this.scanResultsById.clear();
		super.cancel();
	}
	
	public void setListener(RefreshListener listener)
	{
		this.listener = listener;
	}
	
	@Override protected String getSectionKey(ListItem item)
	{
		String name;
		
		// The section key comes from the row's attachment name, falling back to the base key when
		// that name is empty.
		name = ModelCounter.getAttachmentName(item);
		if (TextFormat.isEmpty(name) == true)
			name = super.getSectionKey(item);
		
		return name;
	}
	
	@Override protected String[][] getSortFields()
	{
		return statusRows;
	}

	@Override public int getLayoutId()
	{
		return R.layout.settings_view_network_status;
	}
	
	/**
	 * Page-wide observer for config in and out events; any such event rebuilds the whole list.
	 */
	private class WirelessPerformanceObserver extends CapabilityProvider
	{
		public String getName()
		{
			return "Settings:Advanced:WirelessPerformanceView";
		}
		
		@Override public int getEventMask()
		{
			return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
		}
		
		public int getPriority()
		{
			return 0;
		}
		
		@Override public void handleEvent(int eventId, EventType event)
		{
			refreshStatus();
		}
		
		public boolean isUserSelectable()
		{
			return false;
		}
	}
	
	/**
	 * Per-row poller for one device: it receives wireless details, writes them into its row and
	 * schedules the next request. Its priority equals the device id.
	 */
	private class WirelessDetailsDeliverer extends CapabilityProvider implements WirelessDetailsRequestObserver
	{
		private long lastUpdateTime;
		private int deviceId;
		/**
		 * Cleared by refreshStatus or a CONFIG_OUT event. Once false, isEnabled is false and
		 * pending callbacks skip their work.
		 */
		private boolean active = true;
		private NetworkStatusItem row;
		private String deviceName;
		
		public WirelessDetailsDeliverer(final int deviceId, final String deviceName, final NetworkStatusItem row)
		{
			super();
			this.deviceId = deviceId;
			this.deviceName = deviceName;
			this.row = row;
			// Start of the first interval measured in onSuccess.
			this.lastUpdateTime = SystemClock.elapsedRealtime();
		}
		
		private void unregister()
		{
			HostProvider.unregisterHost(this);
			NetworkStatusSettings.this.detailsDeliverers.remove(this);
		}
		
		/**
		 * The posted request runs only if the deliverer is still enabled and the device is still
		 * registered. A failed request unregisters the deliverer and leaves an error on the row,
		 * with -1 quality, signal and channel. resetProgress puts a retrying text on the row after
		 * a countdown.
		 */
		private void scheduleRetry(final long delay, final boolean resetProgress)
		{
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					if (isEnabled() == true)
					{
						SoundbarDevice device;
						
						device = DeviceRegistry.getDevice(deviceId);
						if (device != null)
						{
							final int status = device.retrieveWirelessDetails(WirelessDetailsDeliverer.this);
							if (ErrorController.isSuccess(status) == false)
							{
								unregister();
								updateRow(-1, -1, 0, String.format(Locale.US, "%s: %d", ResourceHelper.getString(R.string.error), status), null, -1);
							}
							else
							{
								// Restarts the interval measured by the next onSuccess.
								lastUpdateTime = SystemClock.elapsedRealtime();
								
								if (resetProgress == true)
									updateRow(0, 0, 0, ResourceHelper.getString(R.string.retrying), null, 0);
							}
						}
					}
				}
			};
			
			UiThread.postOnMainDelayed(runnable, delay);
		}
		
		/**
		 * Writes all six row fields at once and notifies the listener. Callers pass -1 or 0 values
		 * and a null SSID when there are no live details.
		 */
		private void updateRow(final int quality, final int signalDbm, final long latencyMs, final String status, final String ssid, final int channel)
		{
			row.setQuality(quality);
			row.setSignalDbm(signalDbm);
			row.setTimestamp(latencyMs);
			row.setStatusText(status);
			row.setSsid(ssid);
			row.setChannel(channel);
			
			if (listener != null)
				listener.onVarietyChanged();
		}
		
		/**
		 * Details are read here, but the row update is posted to the main thread rather than
		 * applied directly.
		 */
		@Override public void onSuccess(WirelessProfile details)
		{
			final long dt;
			// Time since the request was sent, shown on the row as its timestamp.
			dt = SystemClock.elapsedRealtime() - lastUpdateTime;
			
			final int quality;
			final int rssi;
			final String ssid;
			final int channel;
			quality = details.getQuality();
			rssi = details.getRssi();
			ssid = details.getSsid();
			channel = details.getChannel();
			
			Runnable runnable;
			runnable = new Runnable()
			{
				@Override public void run()
				{
					if (isEnabled() == true)
					{
						updateRow(quality, rssi, dt, "", ssid, channel);
					}
				}
			};
			
			UiThread.postOnMain(runnable);
			long delay;

			// Poll again no sooner than five seconds after the previous request
			if (dt < 5000L)
				delay = 5000L - dt;
			else
				delay = 0;
			
			// For example, dt 1200 ms gives a 3800 ms delay, and dt 7000 ms gives 0, so the next
			// request is posted at once.
			scheduleRetry(delay, false);
		}
		
		/**
		 * Counts down once a second on the row, then asks for details again. Starting at 10, it
		 * shows 10 down to 1, and at 1 posts the retry 1000 ms later, about ten seconds after the
		 * error. The countdown stops as soon as the deliverer is disabled.
		 */
		private class RetryCountdown implements Runnable
		{
			int remaining;
			
			public RetryCountdown(int remaining)
			{
				this.remaining = remaining;
			}

			@Override public void run()
			{
				if (isEnabled() == true)
				{
					updateRow(-1, -1, 0,
							String.format(Locale.US, "%s %d %s", ResourceHelper.getString(R.string.retry_in), remaining, ResourceHelper.getString(R.string.sec)), null, -1);
					
					if (remaining > 1)
						UiThread.postOnMainDelayed(this, 1000);
					else
						scheduleRetry(1000, true);
					
					// The decrement follows the repost, but the reposted run fires a second later,
					// so it sees the lowered count.
					--remaining;
				}
			}
		}
		
		/**
		 * The error code is not shown; every error starts the same ten-step countdown.
		 */
		@Override public void onError(WirelessProfile details, int error)
		{
			UiThread.postOnMain(new RetryCountdown(10));
		}
		
		@Override public boolean isEnabled()
		{
			// Requires the base check, this deliverer's active flag and the page all to be active.
			return super.isEnabled() && this.active && NetworkStatusSettings.this.isActive();
		}
		
		@Override public int getEventMask()
		{
			return EventType.CONFIG_OUT.getValue();
		}

		@Override public int getPriority()
		{
			return deviceId;
		}
		
		public String getName()
		{
			return String.format("DetailsDeliverer.[%s]", deviceName);
		}

		/**
		 * Any CONFIG_OUT event stops this deliverer for good; its row keeps its last values until
		 * the list is rebuilt.
		 */
		@Override public void handleEvent(int eventId, EventType event)
		{
			this.active = false;
			unregister();
		}

		@Override public boolean isUserSelectable()
		{
			return false;
		}
	}
	
	/**
	 * Adds rows only for fully discovered devices that are neither extenders nor compound, but
	 * passes every device to the base counter, so the category counts include skipped devices.
	 */
	private class NetworkScanObserver extends ModelCounter
	{
		@Override public void handle(SoundbarDevice device)
		{
			if (device.isExtender() == false && device.isCompoundDevice() == false)
				if (device.isFullyDiscovered() == true)
					addDeviceRow(device);
			
			super.handle(device);
		}
	}
}
