/*
 * Keeps a static, name-sorted list of discovered media servers, filled and emptied by the
 * library's ServerObserver callbacks, and tells registered listeners on the main thread when a
 * server comes or goes. The server list and the listener list are each guarded by locking on the
 * list itself. Readers copy a list under its lock and then iterate outside it, so listener and
 * page callbacks never run while a lock is held. The current server is a plain static field that
 * callers set; it is cleared when that same wrapper is removed. The discovery status, session,
 * success and failure callbacks only log and send analytics events, tagged with the session id and
 * number read from preferences.
 */
package app.mediaserver2;

import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.ServerObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.pages.BasePage;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.AnalyticsReporter;
import app.util.ActiveState;
import app.util.ContextRegistry;
import app.util.TextFormat;
import app.util.UiThread;

import analytics.AnalyticsEvent;
import analytics.DeviceType;
import analytics.DiscoveryResultReport;
import analytics.EventParam;
import analytics.NetworkInfoReport;

import app.analytics.Analytics;
import app.analytics.Event;
import app.analytics.EventKey;

/**
 * Manages all media servers that have been discovered.
 *
 * Provides thread-safe access to all media servers.
 */
public class MediaSearch implements ServerObserver {
    // ------------------------------------------------------------------
    // Static Data
    // ------------------------------------------------------------------

    private final static List<ServerListener> sessionObservers = new ArrayList<ServerListener>();

    /**
     * Re-sorted with nameComparator after every add and remove; every access is synchronized on
     * this list.
     */
    private final static List<MediaSearchResult> servers = new ArrayList<MediaSearchResult>();

    /**
     * Set only through setCurrentServer and reset to null by onServerRemoved; the comparison there
     * is by identity, not by id.
     */
    private static MediaSearchResult currentServer;

    /**
     * Orders servers by display name, ignoring case, in the default locale. If either name is
     * empty the pair compares as equal: "b" against "" gives 0, while "a" against "b" is negative.
     */
    private static Comparator<MediaSearchResult> nameComparator = new Comparator<MediaSearchResult>() {
        @Override
        public int compare(MediaSearchResult left, MediaSearchResult right) {
            String leftName = left.getDisplayName();
            String rightName = right.getDisplayName();

            if (TextFormat.isEmpty(leftName) || TextFormat.isEmpty(rightName)) {
                return 0;
            }
            leftName = leftName.toLowerCase(Locale.getDefault());
            rightName = rightName.toLowerCase(Locale.getDefault());
            return leftName.compareTo(rightName);
        }
    };

    // ------------------------------------------------------------------
    // Static Operations
    // ------------------------------------------------------------------

    private static void notifyObservers(final MediaSearchResult server, final boolean added) {
        // Listeners are called later on the main thread, so the list has already changed when they
        // run. Copying the listener list under its lock lets a listener add or remove listeners
        // during its callback without disturbing the loop.
        UiThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                List<ServerListener> clone;
                synchronized (sessionObservers) {
                    clone = new ArrayList<ServerListener>(sessionObservers);
                }

                for (ServerListener l : clone) {
                    // Inactive listeners stay registered but skip this event.
                    if (l.isActive()) {
                        if (added) {
                            l.onServerAdded(server);
                        } else {
                            l.onServerRemoved(server);
                        }
                    }
                }
            }
        });
    }

    // ------------------------------------------------------------------
    // Public Operations
    // ------------------------------------------------------------------

    public static MediaSearchResult getCurrentServer() {
        return currentServer;
    }

    /**
     * Id 0 always yields null without a lookup; any other id gets a linear scan under the lock
     * that returns the first match in sorted order.
     */
    public static MediaSearchResult findServerById(int id) {
        if (id == 0) {
            return null;
        }
        MediaSearchResult result = null;
        synchronized (servers) {
            for (MediaSearchResult server : servers) {
                if (server.getId() == id) {
                    result = server;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Null and already registered listeners are ignored, so each listener gets at most one call
     * per event.
     */
    public static void addSessionObserver(ServerListener obs) {
        if (obs != null) {
            synchronized (sessionObservers) {
                if (!sessionObservers.contains(obs)) {
                    sessionObservers.add(obs);
                }
            }
        }
    }

    public static void removeSessionObserver(ServerListener obs) {
        if (obs != null) {
            synchronized (sessionObservers) {
                sessionObservers.remove(obs);
            }
        }
    }

    public static void setCurrentServer(MediaSearchResult server) {
        currentServer = server;
    }

    /**
     * Feeds each server of a snapshot, in sorted order, to the page. Returns true as soon as the
     * page reports it stopped; otherwise it resets the page before the next server and returns
     * false after the last one. Servers added or removed during the walk are not seen.
     */
    public static boolean visitServers(final BasePage<MediaSearchResult> page) {
        List<MediaSearchResult> copy;
        synchronized (servers) {
            copy = new ArrayList<MediaSearchResult>(servers);
        }

        for (MediaSearchResult svr : copy) {
            page.accept(svr);
            if (page.isStopped()) {
                return true;
            }
            page.reset();
        }
        return false;
    }

    @Override
    public void onServerChanged(MediaServer server) {
    }

    @Override
    public void onServerRemoved(MediaServer server) {
        // Matches the library object to its wrapper by id; unknown servers are ignored.
        MediaSearchResult ms = findServerById(server.getId());
        if (null != ms) {
            // After release, calls on the wrapper return errors or false instead of reaching the
            // library object.
            ms.release();
            synchronized (servers) {
                servers.remove(ms);
                // Sorting is skipped for lists of zero or one entries.
                if (servers.size() > 1) {
                    Collections.sort(servers, nameComparator);
                }
            }

            if (currentServer == ms) {
                currentServer = null;
            }
            AppLog.logInfo("MediaServers", String.format(Locale.US, "Remove %s", ms));
            // Listeners get the released wrapper, so its getDisplayName returns the fixed fallback
            // text rather than the server's name.
            notifyObservers(ms, false);
        }
    }

    @Override
    public void onServerAdded(MediaServer server) {
        if (server == null) {
            return;
        }

        // Each call builds a new wrapper without checking for one with the same id; for a CD drive
        // the constructor may also register a device host. If two wrappers share an id,
        // findServerById returns whichever sorts first.
        MediaSearchResult ms = new MediaSearchResult(server);
        synchronized (servers) {
            servers.add(ms);
            if (servers.size() > 1) {
                Collections.sort(servers, nameComparator);
            }
        }
        AppLog.logInfo("MediaServers", String.format(Locale.US, "Add %s Type: %s", ms, server.getType()));
        notifyObservers(ms, true);

    }

    @Override
    public void onDiscoveryStatus(String message) {
        AppLog.logInfo("Data", String.format("MediaServerProvider::deviceDiscoveryStatus - %s", message));
        HashMap<EventKey, Object> eventData = new HashMap<EventKey, Object>();

        eventData.put(EventParam.STATUS, message);
        // The stored session id is divided by 1000 and narrowed to int; for example 5000123
        // becomes 5000.
        eventData.put(EventParam.DISCOVERY_SESSION_ID, (int) (AppPreferences.getDiscoverySessionId() / 1000L));
        eventData.put(EventParam.DISCOVERY_SESSION_NUMBER, AppPreferences.getDiscoverySessionNum());

        Analytics.logEventBundle(ContextRegistry.getApplicationContext(), AnalyticsEvent.SERVER_DISCOVERY_STATUS,
                new Event.EventMap(eventData));
    }

    @Override
    public void onDiscoverySession(int success, int partial, int failed) {
        // For example 3 successes, 1 partial and 2 failures give a total of 6, which the log
        // labels as the expected count.
        int total = success + partial + failed;
        AppLog.logInfo("Data", String.format("MediaServerProvider::discoverySession - num_expected:%s num_success:%s num_partial:%s num_failure:%s",
                total, success, partial, failed));
        AnalyticsReporter.reportDiscoverySession(total, success, partial, failed);

        // This constructor takes the failed count before the partial count, the reverse of this
        // method's parameters.
        DiscoveryResultReport event = new DiscoveryResultReport(success, failed, partial, false);
        event.setSessionId(AppPreferences.getDiscoverySessionId());
        event.setSessionNumber(AppPreferences.getDiscoverySessionNum());

        Analytics.logEventBundle(ContextRegistry.getApplicationContext(), AnalyticsEvent.DISCOVERY_SESSION, event);
    }

    @Override
    public void onDiscoverySuccess(int id, String name, String macAddress, String deviceList) {
        MediaSearchResult ms = findServerById(id);
        if (ms == null) {
            // success was reported for a server that is not known: report it as failure stage 4
            AppLog.logInfo("Data",
                    String.format(Locale.US,
                            "MEDIASERVER DISCOVERY FAILURE - discoverySuccess was reported for device: [Name: %s] [ID: %d] [MAC = %s] [NETINFO: %s], but this device can not be found - reporting UI discovery failure.",
                            name, id, macAddress, deviceList));
            // Takes the same reporting path as onDiscoveryFailure, but with the stage fixed at 4.
            AnalyticsReporter.reportDiscoveryFailure(deviceList, macAddress, name,
                    AnalyticsReporter.GoogleAnalyticsDeviceType.ACPGoogleAnalyticsDeviceTypeMediaServer, 4);

            NetworkInfoReport report = new NetworkInfoReport(DeviceType.MEDIASERVER, 4, name, macAddress, deviceList);
            Analytics.logEventBundle(ContextRegistry.getApplicationContext(), AnalyticsEvent.DISCOVERY_FAILURE, report);
        } else {
            // A known server gets only a log line; no analytics event is sent for success.
            AppLog.logInfo("Data",
                    String.format(Locale.US,
                            "MEDIASERVER discoverySuccess(id: %d)(name: %s)(mac_address: %s)(netinfo: %s)",
                            id, name, macAddress, deviceList));
        }
    }

    @Override
    public void onDiscoveryFailure(int id, int reason, String name, String macAddress, String deviceList) {
        // The reason is logged as the stage and passed unchanged to both reports.
        AppLog.logInfo("Data",
                String.format(Locale.US,
                        "MEDIASERVER discoveryFailure(id: %d)(stage: %d)(name: %s)(mac_address: %s)(netinfo: %s)",
                        id, reason, name, macAddress, deviceList));
        AnalyticsReporter.reportDiscoveryFailure(deviceList, macAddress, name,
                AnalyticsReporter.GoogleAnalyticsDeviceType.ACPGoogleAnalyticsDeviceTypeMediaServer, reason);

        NetworkInfoReport report = new NetworkInfoReport(DeviceType.MEDIASERVER, reason, name, macAddress, deviceList);
        Analytics.logEventBundle(ContextRegistry.getApplicationContext(), AnalyticsEvent.DISCOVERY_FAILURE, report);
    }

    // ------------------------------------------------------------------
    // Inner Interfaces
    // ------------------------------------------------------------------

    public interface ServerListener extends ActiveState {
        /**
         * Called on the main thread, and only if isActive returns true when the event is
         * delivered; onServerRemoved below follows the same rule.
         */
        void onServerAdded(MediaSearchResult server);

        void onServerRemoved(MediaSearchResult server);

    }

}
