/*
 * Keeps a static map from id to a SoundbarDevice wrapper for each configuration device reported
 * through the ConfigDeviceObserver callbacks, and passes those events on to host lists and to
 * MAC-matched observers. Most callbacks post their work to the main thread, where entries are
 * added, refreshed or removed and analytics events are sent. Readers walk the map through
 * forEachDevice with a BasePage visitor. Counting, pending-name matching and the mixed-setup
 * firmware check are all built on that walk. The mixed-setup check runs after each add and on
 * added state changes, and forces update checks on devices whose firmware is below a SessionGate
 * threshold.
 */
package app.devices;

import android.util.SparseArray;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigDeviceObserver;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import analytics.DeviceEventReport;
import analytics.DeviceType;
import analytics.AnalyticsEvent;
import analytics.EventParam;
import analytics.NetworkInfoReport;
import app.browse2.ViewHandlerProvider;
import app.pages.BasePage;
import app.pages.PageStack;
import app.source.SessionGate;
import app.analytics.Analytics;
import app.analytics.Event;
import app.analytics.EventKey;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ContextRegistry;
import app.util.TextFormat;
import app.util.UiThread;

public class DeviceRegistry implements ConfigDeviceObserver
{
	/**
	 * Observers matched to devices by MAC tags. The list is guarded by its own monitor, and
	 * updateAllMacHosts copies it before iterating, so host callbacks run without the lock held.
	 */
	private static final List<DeviceObserver> macHosts = new ArrayList<>();
	
	/**
	 * SparseArray keeps its keys sorted, so forEachDevice visits devices in ascending id order.
	 * Every write to this map in this class happens inside a runnable posted with
	 * UiThread.postOnMain.
	 */
	private static final SparseArray<SoundbarDevice> devicesById = new SparseArray<>();


	/**
	 * Holds an address, compared against each device's getDeviceIp, whose device should become the
	 * current player. Null means nothing is pending.
	 */
	private static String pendingSetupName = null;
	
	/**
	 * Wraps the raw device and stores it under its id, replacing any earlier wrapper. It then runs
	 * the mixed-setup check over the whole registry and sends an add discovery event, typed UPnP
	 * when the device reports UPnP control and cloud otherwise.
	 */
	private void addDevice(ConfigDevice include)
	{
		SoundbarDevice Config = new SoundbarDevice(include);
		AppLog.logInfo("Config", String.format(Locale.US, "add Config %s", Config.toString()));

		int id = Config.getId();
		// Removing first guarantees the new wrapper replaces the old one for this id.
		// SparseArray.append is only a cheap tail insert when the key is above every stored key;
		// otherwise it behaves like put.
		if (devicesById.get(id) != null)
		{
			devicesById.remove(id);
		}
		devicesById.append(Config.getId(), Config);
		// Runs after the store so that the checker's walk includes the device just added.
		handleMixedSetup(Config);

		//Create and send report
		DeviceEventReport eventProps = new DeviceEventReport()
				.setEventType(DeviceEventReport.DeviceEventType.EventTypeAdd)
				.setDiscoveryType(include.hasUPnPControl() ? DeviceEventReport.DiscoveryType.DiscoveryTypeUpnp
						: DeviceEventReport.DiscoveryType.DiscoveryTypeCloud)
				.setDevice(DeviceEventReport.DeviceType.DeviceTypeConfig)
				.setTimestamp(DeviceController.getUptimeSeconds())
				.setSessionId(AppPreferences.getDiscoverySessionId())
				.setSessionNumber(AppPreferences.getDiscoverySessionNum());

		// The user country is attached only when a cached value exists.
		if (AppPreferences.hasUserCountryCache())
			eventProps.setUserCountry(AppPreferences.getUserCountryCache());

		Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.CLOUD_CONTROL_DISCOVERY, eventProps);
	}

	/**
	 * Calls accept on the page for each device in id order. If the page reports stopped after a
	 * device, the method returns true at once and skips end. Otherwise the page is reset and the
	 * walk continues, and after the last device end is called and false is returned. An empty
	 * registry calls end immediately.
	 */
	public static boolean forEachDevice(final BasePage<SoundbarDevice> page)
	{
		for (int i = 0; i < devicesById.size(); i++)
		{
			page.accept(devicesById.valueAt(i));

			if (page.isStopped())
				return true;
			page.reset();
		}
		page.end();
		return false;
	}
	
	public static SoundbarDevice getDevice(int id)
	{
		return devicesById.get(id);
	}
	
	/**
	 * With 3 devices of which 2 are fully discovered, this returns 3 - 2 = 1, countUnpaired
	 * returns 2 and countAll returns 3.
	 */
	public static int countDiscoverable()
	{
		DeviceCounter cnt = new DeviceCounter();
		forEachDevice(cnt);
		return cnt.total - cnt.fullyDiscovered;
	}
	
	public static int countUnpaired()
	{
		DeviceCounter cnt = new DeviceCounter();
		forEachDevice(cnt);
		return cnt.fullyDiscovered;
	}
	
	public static int countAll()
	{
		DeviceCounter cnt = new DeviceCounter();
		forEachDevice(cnt);
		return cnt.total;
	}

	/**
	 * Visitor that never stops the walk, so it always sees every device. It tallies all devices
	 * and those whose isFullyDiscovered is true.
	 */
	private static class DeviceCounter extends BasePage<SoundbarDevice>
	{
		public int total;
		public int fullyDiscovered;
		
		@Override
		public void handle(SoundbarDevice device)
		{
			total++;
			if (device.isFullyDiscovered())
				fullyDiscovered++;
		}

	}

	/**
	 * This method performs mixed setup check and triggers FW check for all devices
	 * running versions lower than threshold and in current session.
	 * @param discovered last discovered device
	 */
	private void handleMixedSetup(SoundbarDevice discovered)
	{
		AppLog.logInfo("MixedSetup", String.format(Locale.US, "Handle, because device was discovered: %s ", discovered));

		// Without a gate, or when the gate does not allow checking, the method returns before
		// walking the registry.
		SessionGate gate = DeviceController.getDiscoveryState();
		if(gate == null || !gate.isAllowed())
			return;

		MixedSetupChecker mc = new MixedSetupChecker(gate);
		// The checker visits every device, collecting ids below the gate threshold and noting
		// whether any device is at or above it.
		forEachDevice(mc);

		// The setup counts as mixed only when both groups exist. For example, one device below the
		// threshold plus one above makes it mixed; all devices below does not.
		if(mc.isMixedSetup())
		{
			for(Integer devId : mc.eligibleIds)
			{
				// Only eligible ids that the gate reports as blocked are acted on. Ids with no
				// wrapper or no firmware-update wrapper are skipped.
				if(gate.isBlocked(devId))
				{
					SoundbarDevice device =  getDevice(devId);
					if(device == null)
						continue;

					FirmwareUpdateWrapper fw = device.getFirmwareUpdate();
					if(fw == null)
						continue;

					String model = device.getDeviceModelName();
					String deviceFwVersion = device.getFirmwareVersion();
					String setupFwVersion = gate.getVersion();
					String moduleVersion = device.getModuleRevision();


					AppLog.logInfo("MixedSetup", String.format(Locale.US,
							"Device %s (id: %d, model: %s, firmware: %s) is running firmware lower than %s so it will be forced to check for an update.",
							device.getName(), devId, model, deviceFwVersion, setupFwVersion));

					// The update check is forced first, and only then is the id passed to allowId
					// on the gate.
					fw.checkUpdate();
					gate.allowId(devId);

					//Send analytics
					HashMap<EventKey, Object> attrs = new HashMap<>();
					attrs.put(EventParam.MODEL, model);
					attrs.put(EventParam.SETUP_FIRMWARE, deviceFwVersion);
					attrs.put(EventParam.SETUP_FIRMWARE_INCOMPATIBLE, setupFwVersion);
					attrs.put(EventParam.MODULE, moduleVersion);
					Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.INCOMPATIBLE_FW, new Event.EventMap(attrs));
				}
			}

			// Called once after the loop, and only in the mixed case, even when none of the
			// eligible ids was blocked.
			gate.commitSession();
		}
		else
		{
			AppLog.logInfo("MixedSetup", "Setup is not mixed");
		}
	}


	/**
	 * Walks and counts every device; returns true only for a count of zero.
	 */
	public static boolean isEmpty()
	{
		DeviceCounter cnt = new DeviceCounter();
		forEachDevice(cnt);
		return cnt.total == 0;
	}
	
	public static void registerMacHost(DeviceObserver host)
	{
		synchronized (macHosts)
		{
			// Duplicate registrations, judged by equals, are ignored.
			if (!macHosts.contains(host))
			{
				AppLog.logInfo("Data", "ConfigDeviceProvider.registerMACHost for " + host.getName());
				macHosts.add(host);
			}
		}
	}


	public static void setPendingSetupName(String name)
	{
		pendingSetupName = name;
	}

	/**
	 * Does nothing while no name is pending. Otherwise it looks for the first device, in id order,
	 * whose IP matches the pending value ignoring case, and makes that device the current player.
	 */
	public static void applyPendingSetupName()
	{
		if(pendingSetupName != null)
		{
			forEachDevice(new BasePage<SoundbarDevice>()
			{
				@Override
				public void handle(SoundbarDevice eachDevice)
				{
					if(TextFormat.equalsIgnoreCaseNonEmpty(eachDevice.getDeviceIp(), pendingSetupName))
					{
						PlayerController current = PlayerManager.getCurrentPlayer();
						// Switches the player only when none is current or the current one belongs
						// to another device.
						if(current == null || current.getDeviceId() != eachDevice.getId())
						{
							PlayerManager.setCurrentPlayer(eachDevice.getId());
						}
						// Stopping ends the walk at the first match. Clearing the pending value
						// makes later calls do nothing until a new value is set; if no device
						// matched, the value stays set for the next call.
						stop();
						setPendingSetupName(null);
					}
				}
			});
		}
	}

	public static void unregisterMacHost(DeviceObserver host)
	{
		// A null host is ignored.
		if (host != null)
		{
			AppLog.logInfo("Data", "ConfigDeviceProvider.unregisterMACHost for " + host.getName());
			synchronized (macHosts)
			{
				macHosts.remove(host);
			}
		}
	}
	
	/**
	 * Posted to the main thread per matching host. It rechecks isActive when it runs, because the
	 * host can become inactive between posting and running.
	 */
	private static class MacUpdateTask implements Runnable
	{
		private final DeviceObserver host;
		private final int id;
		private final EventType eventType;
		
		public MacUpdateTask(DeviceObserver host, int id, EventType eventType)
		{
			this.host = host;
			this.id = id;
			this.eventType = eventType;
		}

		@Override
		public void run()
		{
			if (host.isActive())
			{
				AppLog.logInfo("Data", String.format("ConfigDeviceProvider.updateByMAC for %s: %s", host.getName(), eventType));
				host.onDeviceEvent(id, eventType);
			}
		}
	}
	
	/**
	 * Notifies each active host whose sort-order mask overlaps the event value and which carries a
	 * tag equal, ignoring case, to either MAC of the device with this id.
	 */
	public static void updateAllMacHosts(int id, EventType eventType)
	{
		SoundbarDevice Config = getDevice(id);
		AppLog.logInfo("Config", String.format("ConfigDeviceProvider.updateAllMACHosts(%s, %s)", (Config != null ? Config.toString() : "null"), eventType));
		List<DeviceObserver> hosts;
		synchronized (macHosts)
		{
			// The copy is taken under the lock so that hosts can register or unregister while the
			// loop below runs.
			hosts = new ArrayList<>(macHosts);
		}

		// An id with no wrapper notifies nobody.
		if(Config == null)
			return;
		
		final String ethernet = Config.getDeviceMac(true);
		final String wireless = Config.getDeviceMac(false);
		
		for (DeviceObserver host : hosts)
		{
			// Bitmask test. An event value of 4 and a sort order of 6 give 4 & 6 = 4, so the host
			// is notified; a sort order of 2 gives 0, so it is skipped.
			if (host.isActive() && (eventType.getValue() & host.getSortOrder()) > 0)
			{
				final List<String> tags = host.getTags();
				if(tags == null || tags.isEmpty())
					continue;

				for(final String tag : tags)
				{
					if ((TextFormat.equalsIgnoreCaseNonEmpty(tag, ethernet)) || (TextFormat.equalsIgnoreCaseNonEmpty(tag, wireless)))
					{
						UiThread.postOnMain(new MacUpdateTask(host, id, eventType));
						// Each host gets at most one task per call, even if several of its tags
						// match.
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Runs on the calling thread. It logs the report and sends a discovery failure with the given
	 * stage, both through AnalyticsReporter and as a NetworkInfoReport event.
	 */
	@Override
	public void onDeviceDiscovered(int deviceId, int stage, String friendlyName, String macAddress, String netInfo)
	{
		AppLog.logInfo("Config", String.format(Locale.US, "CONFIGDEV discoveryFailure(id: %d)(stage: %d)(name: %s)(mac_address: %s)(netinfo: %s)", deviceId, stage, friendlyName, macAddress, netInfo));
		
		AnalyticsReporter.reportDiscoveryFailure(netInfo, macAddress, friendlyName, AnalyticsReporter.GoogleAnalyticsDeviceType.ACPGoogleAnalyticsDeviceTypeConfigDevice, stage);

		NetworkInfoReport info = new NetworkInfoReport(DeviceType.CONFIGDEVICE, stage, friendlyName, macAddress, netInfo);
		info.setSessionId(AppPreferences.getDiscoverySessionId());
		info.setSessionNumber(AppPreferences.getDiscoverySessionNum());

		Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.DISCOVERY_FAILURE, info);
	}
	
	/**
	 * On the main thread, checks whether a wrapper exists for the id. If none exists, it reports a
	 * discovery failure; otherwise it only logs success.
	 */
	@Override
	public void onDeviceAdded(final int id, final String name, final String mac, final String netinfo)
	{
		//report a UI discovery failure if the device is not known.
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				SoundbarDevice zp = getDevice(id);
				if (zp == null)
				{
					AppLog.logInfo("Config", String.format(Locale.US, "CONFIGDEV DISCOVERY FAILURE - discoverySuccess was reported for device: [Name: %s] [ID: %d] [MAC = %s] [NETINFO: %s], but this device can not be found - reporting UI discovery failure.", name, id, mac, netinfo));
					
					// The stage is fixed at 4 for this path instead of being supplied by the
					// caller.
					int stage = 4;
		
					AnalyticsReporter.reportDiscoveryFailure(netinfo, mac, name, AnalyticsReporter.GoogleAnalyticsDeviceType.ACPGoogleAnalyticsDeviceTypeConfigDevice, stage);
					
					NetworkInfoReport info = new NetworkInfoReport(DeviceType.CONFIGDEVICE, stage, name, mac, netinfo);
					info.setSessionId(AppPreferences.getDiscoverySessionId());
					info.setSessionNumber(AppPreferences.getDiscoverySessionNum());

					Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.DISCOVERY_FAILURE, info);
				}
				else
					AppLog.logInfo("Config", "CONFIGDEV discoverySuccess(id: " + id + ")(name: " + name + ")(mac_address: " + mac + ")(netinfo: " + netinfo + ")");
			}
		});
	}
	
	@Override
	public void onDeviceRemoved(final ConfigDevice device)
	{
		// Adds the device before notifying. updateAllMacHosts looks the id up and returns early
		// when no wrapper is found, so reversing the order would skip the MAC hosts.
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				int id = device.getId(true);
				addDevice(device);
				HostProvider.updateHosts(id, EventType.CONFIG_IN, HostProvider.HostFilter.ALL);
				updateAllMacHosts(id, EventType.CONFIG_IN);
			}
		});
	}

	@Override
	public void onPlayerAttached(ConfigDevice device, MediaPlayer mediaPlayer)
	{
		// Returns early only for a null device; mediaPlayer is dereferenced below without a check.
		if(device == null)
			return;

		// The media player's id is used both to find the player and to find the device wrapper, so
		// the model is copied only when both exist under that same id.
		final int id = mediaPlayer.getId();
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				PlayerController player = PlayerManager.getPlayer(id);
				if(player != null)
				{
					SoundbarDevice deviceController = getDevice(id);
					if(deviceController != null)
						player.setDeviceModel(deviceController.getDeviceModel());
				}
			}
		});
	}

	@Override
	public void onDeviceUpdated(final ConfigDevice device)
	{
		AppLog.logInfo("Config", String.format(Locale.US, "deviceUpdated(%s)", device.getName()));
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				int id = device.getId(true);

				SoundbarDevice cfg = getDevice(id);
				// Capabilities are re-read only for a known device.
				if (cfg != null)
				{
					// Posted to the main thread, as the other callbacks are.
					cfg.initCapabilities();
				}
				// Hosts are told about the update even when no wrapper exists for the id.
				HostProvider.updateHosts(id, EventType.CONFIG_UPDATED, HostProvider.HostFilter.ALL);
			}
		});
	}
	
	@Override
	public void onDeviceStateChanged(final ConfigDevice device, final boolean upnp, final boolean added)
	{
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				AppLog.logInfo("Config", String.format(Locale.US, "Config.discoveryMethodUpdated(%s, upnp=%s, added=%s)", device.getName(), upnp, added));
				
				int id = device.getId(true);

				// When the device was added, capabilities are re-read if a wrapper exists. dc may
				// be null here, and handleMixedSetup uses its argument only in a log line.
				if(added)
				{
					SoundbarDevice dc = getDevice(id);
					if(dc != null)
						dc.initCapabilities();

					handleMixedSetup(dc);
				}

				if(added)
				{
					//Create and send report
					DeviceEventReport eventProps = new DeviceEventReport()
							.setEventType(DeviceEventReport.DeviceEventType.EventTypeUpdate)
							.setDiscoveryType(upnp ? DeviceEventReport.DiscoveryType.DiscoveryTypeUpnp
									: DeviceEventReport.DiscoveryType.DiscoveryTypeCloud)
							.setDevice(DeviceEventReport.DeviceType.DeviceTypeConfig)
							.setTimestamp(DeviceController.getUptimeSeconds())
							.setSessionId(AppPreferences.getDiscoverySessionId())
							.setSessionNumber(AppPreferences.getDiscoverySessionNum());

					if (AppPreferences.hasUserCountryCache())
						eventProps.setUserCountry(AppPreferences.getUserCountryCache());

					Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.CLOUD_CONTROL_DISCOVERY, eventProps);
				}
				// The Media tab is opened only for the case where the device was neither reached
				// over UPnP nor added.
				if(!upnp && !added)
				{
					ViewHandlerProvider.openTabIfReady(PageStack.PageKind.Media);
				}
				
				// All hosts are notified of the discovery change in every case, after the steps
				// above.
				HostProvider.updateHosts(id, EventType.CONFIG_DISCOVERY_CHANGE, HostProvider.HostFilter.ALL);
			}
		});
	}

	/**
	 * Runs on the calling thread, not posted. It reports the wrapper to BridgeDiscovery only when
	 * the device is known.
	 */
	@Override
	public void onDeviceSetup(ConfigDevice configDevice)
	{
		SoundbarDevice dc = getDevice(configDevice.getId(true));
		if(dc != null)
		{
			BridgeDiscovery.reportBridge(dc);
		}
	}

	@Override
	public void onDeviceEvent(final int zoneId, final int playerId)
	{
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				// A non-zero player id takes precedence over the zone id. Arguments (12, 0) remove
				// id 12; (12, 34) remove id 34.
				final int id = playerId != 0 ? playerId : zoneId;

				AppLog.logInfo("Config", String.format(Locale.US, "remove Config(%d, %d)", zoneId, playerId));
				boolean deviceRemoved = false;
				SoundbarDevice Config = devicesById.get(id);
				if (Config != null)
				{
					AppLog.logInfo("Config", String.format(Locale.US, " -- remove Config: %s", Config.toString()));

					// The entry is removed and its wrapper released before hosts are notified.
					// Unknown ids change nothing and notify nobody.
					devicesById.remove(Config.getId());
					Config.release();
					deviceRemoved = true;
				}
				if (deviceRemoved)
				{
					HostProvider.updateHosts(id, EventType.CONFIG_OUT, HostProvider.HostFilter.ALL);
				}
			}
		});
	}

	/**
	 * Visitor that splits devices by parsed firmware version against the gate threshold.
	 * isMixedSetup is meaningful only after a full walk.
	 */
	public static class MixedSetupChecker extends BasePage<SoundbarDevice>
	{
		private final SessionGate gate;

		public boolean aboveThreshold = false;
		public boolean eligible = false;

		/**
		 * A set, so repeated ids collapse into one. Its iteration order, used by handleMixedSetup,
		 * is unspecified.
		 */
		public Set<Integer> eligibleIds = new HashSet<>();

		public MixedSetupChecker(SessionGate gate)
		{
			this.gate = gate;
		}

		public boolean isMixedSetup()
		{
			return aboveThreshold && eligible;
		}

		@Override
		public void handle(SoundbarDevice device)
		{
			String v = device.getFirmwareVersion();

			AppLog.logInfo("MixedSetup", String.format(Locale.US, "Examine device: %s, version=%s ", device, v));

			// The version string is converted to a number by SystemUpdateController.parseVersion
			// before being compared with the gate threshold.
			long version = SystemUpdateController.parseVersion(v);
			if(gate.isBelowThreshold(version))
			{
				eligible = true;
				eligibleIds.add(device.getId());
				AppLog.logInfo("MixedSetup", String.format(Locale.US, "Device: %s is eligible for update check", device));
			}
			else
			{
				aboveThreshold = true;
				AppLog.logInfo("MixedSetup", String.format(Locale.US, "Device: %s is above threshold", device));
			}
		}
	}
}
