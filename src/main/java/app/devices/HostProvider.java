/*
 * Keeps an ordered static registry of capability providers and sends events to them on the main
 * thread. Registering enables a provider and unregistering disables it, both under the registry
 * lock. updateHosts queues an UpdateTask that snapshots the registry. The task then calls
 * handleEvent on each provider that is enabled, covers this id, subscribes to the event's bit and
 * matches the filter. Providers are visited in registry order, so one registered with front=true
 * is handled first.
 */
package app.devices;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppLog;
import app.util.UiThread;

public class HostProvider {

    private static final List<CapabilityProvider> hosts = new ArrayList<>();

    public enum HostFilter {
        ALL,
        WRAPPER,
        NON_WRAPPERS
    }

    public static void clearHosts() {
        synchronized (hosts) {
            hosts.clear();
        }
    }

    public static void registerHost(CapabilityProvider host){
        registerHost(host, false);
    }

    /**
     * A provider already present, by equals, is neither added again nor enabled again. front
     * inserts it at index 0 instead of appending it.
     */
    public static void registerHost(CapabilityProvider host, boolean front){
        synchronized (hosts) {
            if(! hosts.contains(host)){
                AppLog.logCrashlytics("Provider", String.format(Locale.US, "Register Host: %s", host.getName()));
                if(front){
                    hosts.add(0, host);
                } else {
                    hosts.add(host);
                }
                host.enable();
            }
        }
    }

    public static void unregisterHost(CapabilityProvider host) {
        if(null != host) {
            synchronized (hosts) {
                String stack = "";
                // For providers whose name contains "Volume:ZoneHost", the current call stack is
                // captured and appended to the log line so the caller can be traced. Other
                // providers log an empty stack.
                if(host.getName().contains("Volume:ZoneHost")) {
                    Throwable t = new Throwable();
                    stack = AppLog.truncateStackTrace(AppLog.getExceptionTrace(t));
                }
                AppLog.logCrashlytics("Provider", String.format(Locale.US, "UN-Register Host: %s:%s", host.getName(), stack));
                host.disable();
                hosts.remove(host);
            }
        }
    }

    private static class UpdateTask implements Runnable {
        private int id = 0;
        private EventType action = null;
        private HostFilter filter = null;

        public UpdateTask(int id, EventType action, HostFilter filter){
            this.id = id;
            this.action = action;
            this.filter = filter;
        }

        public void run(){
            List<CapabilityProvider> hostList;
            // The snapshot lets providers register or unregister inside handleEvent without
            // disturbing this loop.
            synchronized (HostProvider.hosts) {
                hostList = new ArrayList<>(hosts);
            }

            PlayerController device = PlayerManager.getPlayer(id);
            AppLog.logInfo("Data", String.format("Provider.updateHosts for %s: Action:%s Device:%s", filter.name(), action, device != null ? device.toString() : "null"));
            for(CapabilityProvider provider : hostList) {
                if (provider.isEnabled()) {
                    int priority = provider.getPriority();
                    // Priority 0 means the provider takes events for every id. Any other value
                    // limits it to the matching id, so priority 3 handles id 3 but skips id 4.
                    if (0 == priority || id == priority) {
                        // The event value is ANDed with the provider's mask. Value 0x4 with mask
                        // 0x6 gives 4 and passes, while with mask 0x3 it gives 0 and is skipped.
                        if (0 < (action.getValue() & provider.getEventMask())) {
                            if (filter == HostFilter.ALL ||
                                    (filter == HostFilter.WRAPPER && provider.isWrapper()) ||
                                    (filter == HostFilter.NON_WRAPPERS && !provider.isWrapper())) {
                                AppLog.logInfo("Data", String.format("Provider.updateHost for %s: Action:%s Host:%s", filter.name(), action, provider.getName()));
                                if (provider.getName().contains("Volume:ZoneHost")) {
                                    AppLog.logCrashlytics("Provider", String.format(Locale.US, "Update Volume:ZoneHost: Action:%s", action));
                                }
                                provider.handleEvent(id, action);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void updateHosts(int id, EventType action, HostFilter filter){
        UiThread.postOnMain(new UpdateTask(id, action, filter));
    }
}
