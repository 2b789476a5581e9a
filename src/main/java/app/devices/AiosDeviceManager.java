/*
 * Receives callbacks from the device library through AiosObserver and keeps a process-wide
 * registry of AiosDeviceWrapper objects keyed by primary id, plus a per-id Zone cache and a
 * bounded buffer of status text lines. Callbacks that add or remove wrappers hop to the main
 * thread through UiThread.postOnMain before touching the registry. Changes are then announced
 * through HostProvider.updateHosts with an EventType and a host filter. The static deviceObserver
 * provider reacts to four of those event types by refreshing zone or group state, moving the
 * current player selection and pruning cached group member ids. Discovery failures, renderer
 * errors and playback failures are logged, sent to analytics and shown to the user.
 */
package app.devices;

import android.util.SparseArray;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AiosObserver;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Zone;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootDialogBuilder;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.pages.BasePage;
import app.pages.PageStack;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.InAppReviewHelper;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import app.util.EventCategory;
import analytics.AnalyticsEvent;
import analytics.DeviceEventReport;
import analytics.DeviceType;
import analytics.EventParam;
import analytics.NetworkInfoReport;
import analytics.PlaybackStatusInfo;

import app.browse2.ViewHandlerProvider;

import app.analytics.Analytics;

/**
 * Observes the AIOS discovery device set.
 */
@SuppressWarnings({ "unused", "Convert2Lambda" })
public class AiosDeviceManager implements AiosObserver {
    // Receives each status line, first as a replay of the buffer when registered, then live as
    // onStatusText posts it to the main thread.
    @SuppressWarnings("WeakerAccess") public interface LogListener{
        void onLog(String text);
    }
    // Guards assigning logListener and the check-then-call inside the posted delivery; logLines is
    // guarded separately by synchronizing on the list itself.
    private static final Object lock = new Object();
    // Wrappers keyed by getId(false); entries are added and removed only inside Runnables posted
    // to the main thread, while the static readers take no lock.
    private static final SparseArray<AiosDeviceWrapper> devices = new SparseArray<>();
    // Timestamped status lines, capped at 1024 entries by dropping the oldest in onStatusText.
    private static final List<String> logLines = new ArrayList<>();
    // Filled on demand by getZone; entries are dropped on ZONE_STATUS and AIOS_OUT events and in
    // onMuteChanged so the next lookup fetches afresh.
    private static SparseArray<Zone> zoneCache = new SparseArray<>();
    // Current log receiver or null; written under lock.
    private static LogListener logListener;

    // Drives a BasePage visitor over the registry in ascending key order: begin once, accept each
    // wrapper, and reset after each one that did not stop the walk. Returns true as soon as the
    // visitor reports stopped, in which case end() is not called; otherwise calls end() and
    // returns false, which for an empty registry means begin and end run back to back.
    public static boolean forEachDevice(final BasePage<AiosDeviceWrapper> visitor) {
        visitor.begin();
        for (int i = 0; i < devices.size(); ++i) {
            visitor.accept(devices.valueAt(i));
            if (visitor.isStopped()) {
                return true;
            }
            visitor.reset();
        }
        visitor.end();
        return false;
    }

    // Matches the primary id only and returns null for an unknown id, unlike findDevice, which
    // also matches the alternate id.
    public static AiosDeviceWrapper getDevice(final int id) {
        return devices.get(id);
    }

    // Linear scan matching either the primary or the alternate id, so a report carrying either id
    // finds the wrapper. An id of 0 is never matched; with no match it returns null, and with
    // several the first in key order wins.
    private static AiosDeviceWrapper findDevice(final int id) {
        AiosDeviceWrapper device = null;
        if (id != 0) {
            for (int i = 0; i < devices.size(); ++i) {
                final AiosDeviceWrapper tmp = devices.valueAt(i);
                if (tmp.getId() == id || tmp.getAltId() == id) {
                    device = tmp;
                    break;
                }
            }
        }
        return device;
    }

    // Returns the cached Zone, or fetches it from the registered wrapper and caches it. A null
    // result (unknown id, released wrapper or no zone) is not cached, so later calls retry the
    // fetch.
    public static Zone getZone(final int deviceId) {
        Zone tmp = zoneCache.get(deviceId);
        if (tmp == null) {
            final AiosDeviceWrapper wrapper = getDevice(deviceId);
            if (wrapper != null) {
                tmp = wrapper.getZone();
                if (tmp != null) {
                    // SparseArray.append is a put that is fastest when the key exceeds all
                    // existing keys; smaller keys are still inserted in sorted order.
                    zoneCache.append(deviceId, tmp);
                }
            }
        }
        return tmp;
    }

    /**
     * Sets a {@link LogListener} and replays the buffered log lines to it.
     *
     * @param listener The listener to receive {@link LogListener#onLog} callbacks.
     */
    @SuppressWarnings({ "WeakerAccess", "SynchronizeOnNonFinalField" })
    public static void setLogListener(final LogListener listener) {
        synchronized (lock) {
            logListener = listener;
        }
        // Passing null clears the listener and replays nothing.
        if (listener != null) {
            // The replay holds the logLines monitor, so onStatusText blocks on adding new lines
            // until every buffered line has been handed to the listener on the caller's thread.
            synchronized (logLines) {
                for (final String logLine : logLines) {
                    listener.onLog(logLine);
                }
            }
        }
    }

    // Handles a discovery failure at the given stage: logs it, reports it through
    // AnalyticsReporter and tracks DISCOVERY_FAILURE with a NetworkInfoReport carrying the current
    // discovery session id and number. Runs on the calling thread and does not touch the registry.
    @Override public void onAlert(final int id, final int stage, final String name,
                                  final String macAddress, final String netInfo) {
        AppLog.logInfo("Aios", String.format(Locale.US,
                                             "AIOS discoveryFailure(id: %d)(stage: %d)" +
                                             "(name: %s)(mac_address: %s)(netinfo: %s)",
                                             id, stage, name, macAddress, netInfo));
        AnalyticsReporter.reportDiscoveryFailure(netInfo, macAddress, name,
                                                 AnalyticsReporter.GoogleAnalyticsDeviceType.
                                                         ACPGoogleAnalyticsDeviceTypeAiosDevice,
                                                 stage);
        final NetworkInfoReport report =
                new NetworkInfoReport(DeviceType.AIOSDEVICE, stage, name, macAddress, netInfo);
        report.setSessionId(AppPreferences.getDiscoverySessionId());
        report.setSessionNumber(AppPreferences.getDiscoverySessionNum());
        Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.DISCOVERY_FAILURE, report);
    }

    // Handles a discovery success. On the main thread it checks whether any wrapper has the
    // reported id as primary or alternate id; if none does, the success is reported as a failure
    // at stage 4 through the same analytics path as onAlert, otherwise it is only logged.
    @Override public void onNotify(final int id, final String name,
                                   final String macAddress, final String netInfo) {
        UiThread.postOnMain(new Runnable() {
            @Override public void run() {
                if (findDevice(id) == null) {
                    AppLog.logInfo("Aios", String.format(Locale.US,
                                                         "AIOS DISCOVERY FAILURE - discoverySuccess was reported for device:" +
                                                         " [Name: %s] [ID: %d] [MAC = %s] [NETINFO: %s], but this device can" +
                                                         " not be found - reporting UI discovery failure.",
                                                         name, id, macAddress, netInfo));
                    AnalyticsReporter.reportDiscoveryFailure(netInfo, macAddress, name,
                                                             AnalyticsReporter.GoogleAnalyticsDeviceType.
                                                                     ACPGoogleAnalyticsDeviceTypeAiosDevice,
                                                             4);
                    final NetworkInfoReport report = new NetworkInfoReport(DeviceType.AIOSDEVICE, 4,
                                                                           name, macAddress, netInfo);
                    report.setSessionId(AppPreferences.getDiscoverySessionId());
                    report.setSessionNumber(AppPreferences.getDiscoverySessionNum());
                    Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.DISCOVERY_FAILURE,
                                    report);
                }
                else {
                    AppLog.logInfo("Aios", String.format(Locale.US,
                                                         "AIOS discoverySuccess(id: %d)" +
                                                         "(name: %s)(mac_address: %s)(netinfo: %s)",
                                                         id, name, macAddress, netInfo));
                }
            }
        });
    }

    // Attaches a device: on the main thread it wraps the AiosDevice, stores the wrapper under its
    // primary id, replacing any wrapper already stored there, and broadcasts AIOS_IN to all hosts.
    // The MediaPlayer argument is not used. The wrapper is built before it is stored, so its
    // constructor's scan of the registry does not include itself.
    @Override public void onMediaPlayerChanged(final AiosDevice aiosDevice,
                                               final MediaPlayer mediaPlayer) {
        UiThread.postOnMain(new Runnable() {
            @Override public void run() {
                final AiosDeviceWrapper tmp = new AiosDeviceWrapper(aiosDevice);
                AppLog.logInfo("Aios", String.format(Locale.US, "attach AIOS: %s", tmp.toString()));
                devices.append(tmp.getId(), tmp);
                HostProvider.updateHosts(tmp.getId(), EventType.AIOS_IN,
                                         HostProvider.HostFilter.ALL);
            }
        });
    }

    // Forwards to PlayerController on the calling thread; the long position is narrowed to int by
    // a plain cast, so values beyond Integer.MAX_VALUE wrap.
    @Override
    public void onPlaybackPosition(final AiosDevice aiosDevice,
                                   final long position, final boolean flag,
                                   boolean isPaused) {
        PlayerController.notifyDeviceUpdate(aiosDevice, (int) position, flag, isPaused);
    }

    // On the main thread, tracks a device addition as CLOUD_CONTROL_DISCOVERY, with the discovery
    // type taken from whether the device currently has UPnP control, otherwise cloud. In demo mode
    // it first attaches the device through the attach handler, passing the player found by the
    // alternate id.
    @Override
    public void onDeviceAdded(final AiosDevice aiosDevice) {
        UiThread.postOnMain(new Runnable() {
            @Override public void run() {
                if (DeviceController.isDemoMode()) {
                    AiosDeviceManager.this.onMediaPlayerChanged(aiosDevice,
                        PlayerManager.getPlayerById(aiosDevice.getId(true)).getPlayer());
                }
                final DeviceEventReport report =
                        new DeviceEventReport().setEventType(DeviceEventReport.DeviceEventType.EventTypeAdd).
                              setDiscoveryType(aiosDevice.hasUPnPControl() ?
                                               DeviceEventReport.DiscoveryType.DiscoveryTypeUpnp :
                                               DeviceEventReport.DiscoveryType.DiscoveryTypeCloud).
                              setDevice(DeviceEventReport.DeviceType.DeviceTypeAios).
                              setTimestamp(DeviceController.getUptimeSeconds()).
                              setSessionId(AppPreferences.getDiscoverySessionId()).
                              setSessionNumber(AppPreferences.getDiscoverySessionNum());
                // The user country is set only when a cached value exists.
                if (AppPreferences.hasUserCountryCache()) {
                    report.setUserCountry(AppPreferences.getUserCountryCache());
                }
                Analytics.track(ContextRegistry.getApplicationContext(),
                                AnalyticsEvent.CLOUD_CONTROL_DISCOVERY, report);
            }
        });
    }

    // Treats the flag as group-update progress: true broadcasts GROUP_UPDATING and false
    // GROUP_UPDATED for the primary id to all hosts, on the calling thread.
    @Override
    public void onDevicePowerChanged(final AiosDevice aiosDevice, final boolean updating) {
        AppLog.logInfo("Aios", String.format(Locale.US, "%s.groupUpdatingChanged(%s)",
                                             aiosDevice.getName(), updating));
        HostProvider.updateHosts(aiosDevice.getId(false),
                                 updating? EventType.GROUP_UPDATING : EventType.GROUP_UPDATED,
                                 HostProvider.HostFilter.ALL);
    }

    @Override public void onStatusText(final String text) {
        // Buffers the log text and forwards it to the listener.
        synchronized (logLines) {
            // Buffered lines get the current timestamp as a prefix, while the live listener
            // receives the bare text.
            logLines.add(String.format(Locale.US, "%s %s", TextFormat.getCurrentTimestamp(), text));
            // Drops one oldest line per add, so the buffer never exceeds 1024 lines; removing
            // index 0 of an ArrayList shifts every remaining entry.
            if (logLines.size() > 1024) {
                logLines.remove(0);
            }
        }
        // This unlocked check only saves a post; the runnable checks again under lock because the
        // listener may be cleared before it runs.
        if (logListener != null) {
            UiThread.postOnMain(new Runnable() {
                @Override public void run() {
                    synchronized (lock) {
                        if (logListener != null) {
                            logListener.onLog(text);
                        }
                    }
                }
            });
        }
    }

    // Leaves the registry untouched: it logs the device's group status and broadcasts GROUP_STATUS
    // for the primary id to hosts under the WRAPPER filter, on the calling thread.
    @Override public void onDeviceRemoved(final AiosDevice aiosDevice) {
        final int id = aiosDevice.getId(false);
        AppLog.logInfo("Aios", String.format(Locale.US, ".groupStatusChanged(%s:%d): %s",
                                             aiosDevice.getName(), id,
                                             aiosDevice.getGroupStatus().name()));
        HostProvider.updateHosts(id, EventType.GROUP_STATUS, HostProvider.HostFilter.WRAPPER);
    }

    // Broadcasts ZONE_STATUS for the primary id to hosts under the WRAPPER filter, on the calling
    // thread.
    @Override public void onDeviceUpdated(final AiosDevice aiosDevice) {
        HostProvider.updateHosts(aiosDevice.getId(false), EventType.ZONE_STATUS,
                                 HostProvider.HostFilter.WRAPPER);
    }

    // Broadcasts ZONE_NAME for the primary id to all hosts, on the calling thread.
    @Override public void onGroupChanged(final AiosDevice aiosDevice) {
        HostProvider.updateHosts(aiosDevice.getId(false), EventType.ZONE_NAME,
                                 HostProvider.HostFilter.ALL);
    }

    // The count is handled as a result code: it is always logged, and only a match with
    // MULTICAST_PORT_ERROR's value produces an analytics event and a Notice shown through
    // ErrorController.
    @Override public void onDiscoveryCountChanged(final int count) {
        // Handles port 1900 error reporting on Android
        AppLog.logInfo("Error", "Multicast Port Error, Error id:" + count);
        if (count == Status.Result.MULTICAST_PORT_ERROR.getValue()) {
            // User feedback for port 1900 in use.
            AnalyticsReporter.dispatchEvent(EventCategory.categoryControllerErrorsShownToUser,
                                            "MULTICAST_PORT_ERROR", "Port 1900 already in use");
            final String title = ResourceHelper.getString(R.string.app_multicast_error_title_1);
            // The message format takes the OS name as its only argument, chosen by
            // AppInfo.isKindleFire().
            final String osName = ResourceHelper.getString(AppInfo.isKindleFire() ?
                                            R.string.os_kindle : R.string.os_android);
            final String messageFormat = ResourceHelper.getString(R.string.app_multicast_error_1);
            // Formatted with the default locale because the text is shown to the user, unlike the
            // log lines, which use Locale.US.
            final String message = String.format(Locale.getDefault(), messageFormat, osName);
            final Notice notice = new Notice(title, message);
            ErrorController.showError(notice);
        }
    }

    // Detaches a device on the main thread. The key is the second id when non-zero, else the
    // first: (17, 0) removes key 17 and (17, 42) removes key 42. The wrapper is removed and
    // released, and AIOS_OUT is broadcast only if a wrapper was registered under that key.
    @Override
    public void onZoneChanged(final int zonerHostId, final int zonerDeviceId) {
        UiThread.postOnMain(new Runnable() {
            @Override public void run() {
                final int id = (zonerDeviceId != 0) ? zonerDeviceId : zonerHostId;
                AppLog.logInfo("Aios", String.format(Locale.US,
                                                     "remove Aios(%d, %d)",
                                                     zonerHostId, zonerDeviceId));
                final AiosDeviceWrapper dev = devices.get(id);
                boolean contains = false;
                if (dev != null) {
                    // True whenever get found a wrapper; contains stays false when none exists,
                    // which suppresses the broadcast below.
                    final int key = devices.indexOfKey(id);
                    contains = (key >= 0);
                    devices.remove(id);
                    AppLog.logInfo("Aios", String.format(Locale.US, " -- removeAiosDevice(%s)=%s",
                                                         dev.toString(), contains ? "true" : "false"));
                    // release clears the wrapper's device and active flag, so anyone still holding
                    // the wrapper gets fallback values instead of device calls.
                    dev.release();
                }
                if (contains) {
                    HostProvider.updateHosts(id, EventType.AIOS_OUT, HostProvider.HostFilter.ALL);
                }
            }
        });
    }

    // Acts only on RES_CC_PLAYBACK_FAILED together with EID_CC_PLAYBACK_FAILURE; every other pair
    // is ignored. The dialog token is the leader's device id when a PlayerController exists for
    // the device, otherwise the device's own primary id.
    @Override
    public void onVolumeChanged(final AiosDevice dev, final int err, final int result) {
        if (result == Status.Result.RES_CC_PLAYBACK_FAILED.getValue() &&
            err == AiosDevice.ErrorType.EID_CC_PLAYBACK_FAILURE.getValue() ) {
            final int id = dev.getId(false);
            final PlayerController controller = PlayerManager.getPlayerById(id);
            ErrorController.showError(new TroubleshootDialogBuilder()
                    .setTitle(ResourceHelper.getString(R.string.cloud_control_feature_not_supported_title))
                    .setMessage(ResourceHelper.getString(R.string.cloud_control_feature_not_supported_message_audio_not_played))
                    .setSource(EventParam.CODD_RESTRICT_AUDIO_PLAYBACK.getName())
                    .setToken(controller != null ? controller.getLeader().getDeviceId() : id)
                    .build());
        }
    }

    // Acts only when errorFlag is EF_ERROR or EF_ERROR_ACK. The second device's player name labels
    // the error, or an empty string without a controller, while the analytics report and
    // PlaybackStatusInfo receive both devices. The error code also goes to InAppReviewHelper
    // before the renderer error is shown.
    @Override public void onNowPlayingChanged(final AiosDevice aiosDevice,
                                              final AiosDevice aiosDevice1,
                                              final int error, final int errorFlag,
                                              final int contextId, final Metadata metadata) {
        if (errorFlag == AiosDevice.ErrorFlag.EF_ERROR.getValue() ||
            errorFlag == AiosDevice.ErrorFlag.EF_ERROR_ACK.getValue()) {
            final PlayerController controller =
                    PlayerManager.getPlayerById(aiosDevice1.getId(false));
            final String name = (controller != null) ? controller.getDeviceName() : "";
            //noinspection ConstantConditions
            AppLog.logInfo("Error", String.format(Locale.US, "DeviceError %d for [%s] with errId:%d",
                                                  error, name, contextId));
            InAppReviewHelper.getInstance().setState(error);
            ErrorController.showError(ErrorController.buildRendererError(
                    error, name, aiosDevice1, errorFlag, contextId, metadata));
            AnalyticsReporter.reportDeviceError(aiosDevice, aiosDevice1, error, errorFlag);
            final PlaybackStatusInfo info = new PlaybackStatusInfo(aiosDevice, aiosDevice1, error, errorFlag);
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.RENDERER_ALL_ERRORS,
                            info);
        }
    }

    // Handles a change in how a device is discovered: upnp says which method changed and added
    // whether it appeared. On the main thread it resolves the id, reports additions to analytics,
    // opens the Media tab when a non-UPnP method is removed, drops the cached Zone and broadcasts
    // AIOS_DISCOVERY_CHANGE to all hosts.
    @Override @SuppressWarnings("unused")
    public void onMuteChanged(final AiosDevice aiosDevice, final boolean upnp, final boolean added) {
        UiThread.postOnMain(new Runnable() {
            @Override public void run() {
                AppLog.logInfo("Aios", String.format(
                        Locale.US, "Aios.discoveryMethodUpdated(%s, upnp=%s, added=%s)",
                        aiosDevice.getName(), upnp, added));
                int id = aiosDevice.getId(false);
                // A primary id of 0 falls back to the alternate id.
                if (id == 0) {
                    id = aiosDevice.getId(true);
                }
                if (added) {
                    final DeviceEventReport report =
                            new DeviceEventReport().setEventType(DeviceEventReport.DeviceEventType.EventTypeUpdate).
                                  setDiscoveryType(upnp ? DeviceEventReport.DiscoveryType.DiscoveryTypeUpnp :
                                                   DeviceEventReport.DiscoveryType.DiscoveryTypeCloud).
                                  setDevice(DeviceEventReport.DeviceType.DeviceTypeAios).
                                  setTimestamp(DeviceController.getUptimeSeconds()).
                                  setSessionId(AppPreferences.getDiscoverySessionId()).
                                  setSessionNumber(AppPreferences.getDiscoverySessionNum());
                    if (AppPreferences.hasUserCountryCache()) {
                        report.setUserCountry(AppPreferences.getUserCountryCache());
                    }
                    Analytics.track(ContextRegistry.getApplicationContext(),
                                    AnalyticsEvent.CLOUD_CONTROL_DISCOVERY, report);
                }
                if (!upnp && !added) {
                    ViewHandlerProvider.openTabIfReady(PageStack.PageKind.Media);
                }
                // Dropping the cached Zone forces the next getZone call to fetch from the wrapper.
                zoneCache.remove(id);
                HostProvider.updateHosts(id, EventType.AIOS_DISCOVERY_CHANGE,
                                         HostProvider.HostFilter.ALL);
            }
        });
    }

    // A CapabilityProvider named aiosDeviceHost, priority 0 and user selectable, whose handleEvent
    // reacts to AIOS_OUT, AIOS_IN, ZONE_STATUS and GROUP_STATUS. Its event mask ORs the four
    // values, so they are used as bit flags.
    public static CapabilityProvider deviceObserver = new CapabilityProvider() {
        @Override public String getName() {
            return "aiosDeviceHost";
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override public int getEventMask() {
            return EventType.AIOS_OUT.getValue() |
                   EventType.AIOS_IN.getValue() |
                   EventType.ZONE_STATUS.getValue() |
                   EventType.GROUP_STATUS.getValue();
        }

        // Recomputes group bookkeeping from a freshly fetched group status and does nothing for an
        // unknown id. A member can take over the current-player selection and is recorded in one
        // leader's member ids. A leader rebuilds its member ids from scratch. Any other status
        // prunes the id from every wrapper's member ids.
        private void handleGroupChange(final int deviceId) {
            final AiosDeviceWrapper wrapper = getDevice(deviceId);
            if (wrapper != null) {
                final AiosDevice.GroupStatus updatedStatus = wrapper.getGroupStatus(true);
                if (updatedStatus == AiosDevice.GroupStatus.GS_MEMBER) {
                    PlayerController controller = PlayerManager.getCurrentPlayer();
                    // Precedence reads this as (controller exists and matches deviceId) OR
                    // deviceId equals the stored current player id, so either match moves the
                    // selection to the group.
                    if (controller != null && controller.getDeviceId() == deviceId ||
                            deviceId == AppPreferences.getCurrentPlayerId()) {
                        // The group's PlayerController is looked up by the group's primary id;
                        // with no controller the selection is left unchanged.
                        controller = wrapper.getGroupInfo();
                        if (controller != null) {
                            PlayerManager.setCurrentPlayerId(controller.getDeviceId());
                        }
                    }
                    // Stops at the first wrapper the membership check passes for, so the id is
                    // added to at most one wrapper's members.
                    forEachDevice(new BasePage<AiosDeviceWrapper>() {
                        @Override
                        public void handle(final AiosDeviceWrapper device) {
                            if (device.isGroupMemberOf(wrapper)) {
                                device.addGroupMemberId(wrapper.getId());
                                stop();
                            }
                        }
                    });
                }
                else if (updatedStatus == AiosDevice.GroupStatus.GS_LEADER) {
                    // Uses the current player's cached group status, not a refetch; selection
                    // moves to this leader only when that status is GS_MEMBER and the membership
                    // check against it passes.
                    final PlayerController player = PlayerManager.getCurrentPlayer();
                    if (player != null) {
                        final AiosDeviceWrapper current = getDevice(player.getDeviceId());
                        if (current != null && current.getGroupStatus(false) == AiosDevice.GroupStatus.GS_MEMBER) {
                            if (wrapper.isGroupMemberOf(current)) {
                                PlayerManager.setCurrentPlayerId(deviceId);
                            }
                        }
                    }
                    // getGroupMemberIds returns the live field, so clear() empties it in place
                    // before the scan refills it from wrappers registered now.
                    wrapper.getGroupMemberIds().clear();
                    forEachDevice(new BasePage<AiosDeviceWrapper>() {
                        @Override public void handle(final AiosDeviceWrapper d) {
                            if (wrapper.isGroupMemberOf(d)) {
                                wrapper.addGroupMemberId(d.getId());
                            }
                        }
                    });
                }
                else {
                    // For any status other than member or leader, this id is pruned from every
                    // wrapper's cached members.
                    forEachDevice(new BasePage<AiosDeviceWrapper>() {
                        @Override
                        public void handle(final AiosDeviceWrapper device) {
                            device.removeCachedMemberId(deviceId);
                        }
                    });
                }
            }
        }

        // ZONE_STATUS and GROUP_STATUS refresh the wrapper's state and notify the device's
        // PlayerController, then rebroadcast the same event to NON_WRAPPERS hosts. AIOS_OUT drops
        // the zone cache entry and the id from all member lists, and AIOS_IN only rebuilds group
        // bookkeeping. Other event types are ignored.
        @Override public void handleEvent(final int deviceId, final EventType reason) {
            switch (reason) {
                case ZONE_STATUS:
                    zoneCache.remove(deviceId);
                    final AiosDeviceWrapper wrapper = getDevice(deviceId);
                    if (wrapper != null) {
                        // The forced fetch refreshes the cached zone status; the returned value is
                        // not needed here.
                        wrapper.getZoneStatus(true);
                    }
                    final PlayerController player = PlayerManager.getPlayerById(deviceId);
                    if (player != null) {
                        player.onGroupOrZoneStatus(reason);
                    }
                    HostProvider.updateHosts(deviceId, reason, HostProvider.HostFilter.NON_WRAPPERS);
                    break;
                case GROUP_STATUS:
                    handleGroupChange(deviceId);
                    final PlayerController p = PlayerManager.getPlayerById(deviceId);
                    if (p != null) {
                        p.onGroupOrZoneStatus(reason);
                    }
                    HostProvider.updateHosts(deviceId, reason, HostProvider.HostFilter.NON_WRAPPERS);
                    break;
                // On the detach path the wrapper is already out of the registry, so only the
                // remaining wrappers' member lists are pruned.
                case AIOS_OUT:
                    zoneCache.remove(deviceId);
                    forEachDevice(new BasePage<AiosDeviceWrapper>() {
                        @Override public void handle(final AiosDeviceWrapper d) {
                            d.removeCachedMemberId(deviceId);
                        }
                    });
                    break;
                // No zone fetch is needed because the wrapper constructor already forced both
                // statuses.
                case AIOS_IN:
                    handleGroupChange(deviceId);
                    break;
            }
        }

        @Override public boolean isUserSelectable() {
            return true;
        }
    };
}
