/*
 * Discovers DNS-SD services of one ServiceType through Android's NsdManager, resolves each service
 * it finds, and passes the IP, port and a rebuilt TXT record to the subclass's onDeviceFound when
 * the optional AttributeFilter matches. The constructor gets the NsdManager and starts a search at
 * once. A Timer ends each search after 60 seconds. searchTimer is the shared "search running"
 * state, and the synchronized startSearch and stopSearch both check and change it. Found services
 * are resolved on the main thread after a 1000 ms delay, and a resolve that fails with
 * FAILURE_ALREADY_ACTIVE is retried after the same delay.
 */
package app.util;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bonjour device discovery
 */

public abstract class BonjourDiscovery
{
    /**
     * Each constant holds the DNS-SD type string that startSearch passes to discoverServices, and
     * logTag uses the constant's name, so HEOS logs under "Bonjour_HEOS".
     */
    public enum ServiceType
    {
        AIRPLAY("_airplay._tcp"),
        HEOS("_heos-audio._tcp");

        private final String serviceName;

        ServiceType(String serviceName)
        {
            this.serviceName = serviceName;
        }

        public String getServiceName()
        {
            return serviceName;
        }
    }

    /**
     * A single instance per BonjourDiscovery is stored in listener, because stopServiceDiscovery
     * must receive the same listener that discoverServices was given. onServiceFound is the only
     * callback that does anything besides logging.
     */
    private class DiscoveryHandler implements NsdManager.DiscoveryListener
    {
        @Override
        public void onDiscoveryStarted(String serviceType)
        {
            AppLog.logInfo(logTag(), String.format(Locale.US, "onDiscoveryStarted(%s)", serviceType));
        }

        @Override
        public void onServiceLost(NsdServiceInfo service)
        {
            AppLog.logInfo(logTag(), String.format(Locale.US, "onServiceLost(%s)", service));
        }

        @Override
        public void onDiscoveryStopped(String serviceType)
        {
            AppLog.logInfo(logTag(), String.format(Locale.US, "onDiscoveryStopped(%s)", serviceType));
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode)
        {
            AppLog.logInfo(logTag(), String.format(Locale.US, "onStartDiscoveryFailed(%s, %d)", serviceType, errorCode));
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode)
        {
            AppLog.logInfo(logTag(), String.format(Locale.US, "onStopDiscoveryFailed(%s, %d)", serviceType, errorCode));
        }

        @Override
        public void onServiceFound(final NsdServiceInfo serviceInfo)
        {
            AppLog.logInfo(logTag(), String.format(Locale.US, "onServiceFound(%s)", serviceInfo));
            // Resolve the found service after a short delay
            UiThread.postOnMainDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The discovered service info is resolved to fill in its host, port and TXT
                    // attributes, and each attempt gets its own ResolveHandler.
                    nsdManager.resolveService(serviceInfo, new ResolveHandler());
                }
            }, 1000);
        }
    }

    /**
     * Turns one resolved service into at most one onDeviceFound call, after rebuilding its TXT
     * record and checking it against the filter.
     */
    private class ResolveHandler implements NsdManager.ResolveListener
    {
        @Override
        public void onServiceResolved(NsdServiceInfo serviceInfo)
        {
            AppLog.logInfo(logTag(), String.format(Locale.US, "onServiceResolved(%s)", serviceInfo));

            String ipAddr = serviceInfo.getHost().getHostAddress();
            int port = serviceInfo.getPort();

            ByteArrayOutputStream txtRecord = new ByteArrayOutputStream();
            Map<String, byte[]> serviceAttributes = serviceInfo.getAttributes();

            // MDNS TXT record format is:
            // total-size-of-record, key=value, total-size-of-record, key=value ...
            // Each key=value string has a maximum size of 255.
            ByteArrayOutputStream byteArrayOutputStream = null;

            // Entries with an empty key or an empty value are dropped. Each kept entry is written
            // as one length byte followed by "key=value", in the map's iteration order. For
            // example, key "am" with value "X" becomes the byte 4 followed by the four bytes of
            // "am=X". With no attributes, the record stays an empty byte array.
            if (serviceAttributes != null && !serviceAttributes.isEmpty())
            {
                for (String key : serviceAttributes.keySet())
                {
                    byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
                    byte[] valueBytes = serviceAttributes.get(key);
                    if (keyBytes != null && keyBytes.length != 0 &&
                            valueBytes != null && valueBytes.length != 0)
                    {
                        // One scratch buffer is created on first use and cleared with reset for
                        // each later entry, so sz counts only the current entry.
                        if (byteArrayOutputStream == null)
                        {
                            byteArrayOutputStream = new ByteArrayOutputStream();
                        }
                        else
                        {
                            byteArrayOutputStream.reset();
                        }

                        try
                        {
                            byteArrayOutputStream.write(keyBytes);
                            byteArrayOutputStream.write('=');
                            byteArrayOutputStream.write(valueBytes);
                            int sz = byteArrayOutputStream.size();
                            // The length has to fit in the single length byte, so an entry of 256
                            // bytes or more is logged and left out instead of being truncated.
                            if (255 >= sz)
                            {
                                txtRecord.write(sz);
                                txtRecord.write(byteArrayOutputStream.toByteArray());
                            }
                            else
                            {
                                AppLog.logInfo(logTag(), String.format(Locale.US, "key(%s) is too big, sz=%d", key, sz));
                            }
                        }
                        catch (IOException e)
                        {
                            AppLog.logInfo(logTag(), String.format(Locale.US, "Failed to encode txtRecord(%s)", e));
                        }
                    }
                }
            }

            try
            {
                // Without a filter, or with one that has no attributes, every resolved service is
                // reported, even one whose TXT record is empty.
                if (filter == null || filter.attributes.isEmpty())
                {
                    AppLog.logInfo(logTag(), String.format(Locale.US, "Found unfiltered device IP:%s %d", ipAddr, port));
                    onDeviceFound(ipAddr, port, txtRecord.toByteArray());
                    return;
                }
                // Each filter key must be present in the service's attributes. A present key with
                // a null or empty value passes without a comparison. A non-empty value, decoded
                // with the platform charset, is checked through
                // TextFormat.equalsIgnoreCaseNonEmpty against the filter value. For example,
                // filter model=X with attribute model=x passes, but a service with no model
                // attribute is dropped. The first failing key stops the loop.
                boolean fullMatch = true;
                Map<String, byte[]> attrs = serviceInfo.getAttributes();
                for (String key : filter.attributes.keySet())
                {
                    if (attrs.containsKey(key))
                    {
                        byte[] value = attrs.get(key);
                        // Only a non-empty value is compared against the filter
                        fullMatch = value == null || value.length == 0 || TextFormat.equalsIgnoreCaseNonEmpty(new String(value), filter.attributes.get(key));
                        if (!fullMatch)
                        {
                            AppLog.logInfo(logTag(), String.format(Locale.US, "Filter out device by '%s' IP:%s", key, ipAddr));
                            break;
                        }
                    }
                    else
                    {
                        AppLog.logInfo(logTag(), String.format(Locale.US, "Filter out device missing '%s' IP:%s", key, ipAddr));
                        fullMatch = false;
                        break;
                    }
                }
                // A failed match returns before the report below, so the device is never passed to
                // onDeviceFound.
                if (!fullMatch) return;
            }
            catch (Exception ex)
            {
                AppLog.logMessage(logTag(), "Error parsing response", ex);
            }

            AppLog.logInfo(logTag(), String.format(Locale.US, "Found filtered device IP:%s", ipAddr));
            onDeviceFound(ipAddr, port, txtRecord.toByteArray());
        }

        @Override
        public void onResolveFailed(final NsdServiceInfo serviceInfo, int errorCode)
        {
            AppLog.logInfo(logTag(), String.format(Locale.US, "onResolveFailed(%s, %d)", serviceInfo, errorCode));

            // FAILURE_ALREADY_ACTIVE is the only error that gets a retry, 1000 ms later on the
            // main thread. Any other error code is logged, and that service is not reported.
            if (nsdManager != null)
            {
                if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE)
                {
                    // Retry the resolve after a short delay
                    UiThread.postOnMainDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AppLog.logInfo(logTag(), String.format(Locale.US, "TRY RESOLVE AGAIN: %s", serviceInfo));
                            nsdManager.resolveService(serviceInfo, new ResolveHandler());
                        }
                    }, 1000);
                }
            }
        }
    }

    private final ServiceType serviceType;
    /**
     * Null when the single-argument constructor is used, which means every resolved service is
     * reported.
     */
    private final AttributeFilter filter;
    private final NsdManager nsdManager;
    private final DiscoveryHandler listener;
    /**
     * Non-null exactly while a search is running. It acts as the in-progress flag and also owns
     * the 60-second auto-stop task.
     */
    private Timer searchTimer;

    public BonjourDiscovery(ServiceType serviceType)
    {
        this(serviceType, null);
    }

    private String logTag()
    {
        return String.format(Locale.US, "Bonjour_%s", serviceType.name());
    }

    /**
     * Returns true only when it issues discoverServices. It returns false when there is no
     * NsdManager or a search is already running, for example when it is called again right after
     * construction.
     */
    public synchronized boolean startSearch()
    {
        boolean startedSearch = false;
        if (nsdManager == null)
        {
            AppLog.logInfo(logTag(), "Search Error: NSD Manager is not available");
        }
        else if (searchTimer != null)
        {
            AppLog.logInfo(logTag(), "Search: Search is already in progress");
        }
        else
        {
            AppLog.logInfo(logTag(), "Search");
            // The task keeps its own Timer in timer. If the search was stopped and restarted
            // before the task runs, searchTimer points to a newer Timer, and the identity check
            // makes the old task return without ending the new search.
            final Timer timer = new Timer();
            searchTimer = timer;
            searchTimer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    synchronized (BonjourDiscovery.this)
                    {
                        if (searchTimer != timer) return;
                        stopSearch();
                        searchTimer = null;
                    }
                }
            }, 60 * 1000);
            // The timer is stored before discovery starts, so a stopSearch that runs while
            // discovery is starting sees the search as running.
            nsdManager.discoverServices(serviceType.getServiceName(), NsdManager.PROTOCOL_DNS_SD, listener);
            startedSearch = true;
        }
        return startedSearch;
    }

    /**
     * Returns true only when stopServiceDiscovery did not throw. If it throws, the error is logged
     * and searchTimer stays set, so the search still counts as running and the 60-second task can
     * still try to stop it.
     */
    public synchronized boolean stopSearch()
    {
        boolean stoppedSearch = false;
        if (nsdManager == null)
        {
            AppLog.logInfo(logTag(), "Stop Error: NSD Manager is not available");
        }
        else if (searchTimer == null)
        {
            AppLog.logInfo(logTag(), "Stop: Already stopped");
        }
        else
        {
            AppLog.logInfo(logTag(), "Stop");
            if (nsdManager != null && searchTimer != null)
            {
                try
                {
                    nsdManager.stopServiceDiscovery(listener);
                    stoppedSearch = true;
                    searchTimer.cancel();
                    searchTimer = null;
                }
                catch (Exception ex)
                {
                    AppLog.logMessage(logTag(), "Stop Error", ex);
                }
            }
        }
        return stoppedSearch;
    }

    /**
     * Builder for the key/value pairs that a resolved service must carry. A repeated name replaces
     * the earlier value, and withAttribute returns this so that calls chain, for example new
     * AttributeFilter().withAttribute("a", "b").withAttribute("c", "d").
     */
    public static class AttributeFilter
    {
        private final Map<String, String> attributes = new HashMap<>();

        public AttributeFilter withAttribute(String attributeName, String attributeValue)
        {
            attributes.put(attributeName, attributeValue);
            return this;
        }
    }

    /**
     * Uses the application context from ContextRegistry. Because this constructor already calls
     * startSearch, a later startSearch before the 60-second window ends only logs "already in
     * progress" and returns false. Without an NsdManager no search ever starts, and both
     * startSearch and stopSearch log an error.
     */
    public BonjourDiscovery(ServiceType serviceType, AttributeFilter filter)
    {
        this.serviceType = serviceType;
        this.filter = filter;
        nsdManager = (NsdManager) ContextRegistry.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        listener = new DiscoveryHandler();
        if (nsdManager == null)
        {
            AppLog.logInfo(logTag(), "Error: Cannot get NSD Manager");
        }
        else
        {
            startSearch();
        }
    }

    /**
     * Receives the host address string, the port and the TXT record encoded as length-prefixed
     * "key=value" entries, which may be an empty array.
     */
    public abstract void onDeviceFound(final String ipAddr, final int port, byte[] txtRecord);
}
