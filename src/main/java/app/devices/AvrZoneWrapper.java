/*
 * Wraps one device's zone capability so UI code can query and change zones without null checks,
 * and relays the capability's callbacks to the main thread. The constructor builds an observer and
 * registers it on the capability. Each callback is reposted through UiThread.postOnMain and
 * delivered to every listener whose accepts() returns true for this wrapper's id. Listeners live
 * in one static list shared by all instances, so the id check is what separates devices. Calls
 * made after release(), or with a null capability, return fixed defaults.
 */
package app.devices;

import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.AvrZoneObserver;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

public class AvrZoneWrapper {

    /**
     * Methods run on the main thread. accepts is asked once per event with the wrapper's id, not
     * the zone number, and decides whether that listener gets the event.
     */
    public interface Listener
    {
        boolean accepts(int id);
        void onZoneUpdated();
        void onZoneNameChanged(int id, String name);
        void onZoneStatusChanged(int id, AvrZoneCapability.AvrZoneStatus status);
    }

    private AvrZoneCapability capability;
    /**
     * Static, so one registry serves every instance. It is guarded by synchronizing on the list
     * itself and iterated only through copyListeners.
     */
    private final static List<Listener> listeners = new ArrayList<>();
    private AvrZoneObserver observer;
    private int zoneId;
    /**
     * Cached copy of the capability's flag, so isMinimised() never calls the capability. It is
     * refreshed in the constructor, on each onZoneUpdated callback and after a successful
     * minimise().
     */
    private boolean minimised;
    private ConfigDevice.DeviceModel model = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;

    public AvrZoneWrapper(AvrZoneCapability capability, int id, ConfigDevice.DeviceModel model) {
        observer = new AvrZoneObserver() {
            @Override
            public void onZoneNameChanged(final int zone, final String name) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo("Avr", String.format("Wrapper:%s.zoneNameChanged()", AvrZoneWrapper.this.toString()));
                        for (Listener listener : copyListeners()) {
                            // The filter uses this wrapper's id, while the zone number from the
                            // callback is passed on unchanged.
                            if (listener.accepts(getId())) {
                                listener.onZoneNameChanged(zone, name);
                            }
                        }
                    }
                });
            }

            @Override
            public void onZoneUpdated() {
                // Read on the callback thread before posting, so the cache is already current when
                // listeners run on the main thread.
                minimised = AvrZoneWrapper.this.capability.isMinimised();

                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo("Avr", String.format("Wrapper:%s.updated()", AvrZoneWrapper.this.toString()));
                        for (Listener listener : copyListeners()) {
                            if (listener.accepts(getId())) {
                                listener.onZoneUpdated();
                            }
                        }
                    }
                });
            }

            @Override
            public void onZoneStatusChanged(final int zone, final AvrZoneCapability.AvrZoneStatus status)
            {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo("Avr", String.format("Wrapper:%s.zoneStatusChanged()", AvrZoneWrapper.this.toString()));
                        for (Listener listener : copyListeners()) {
                            if (listener.accepts(getId())) {
                                listener.onZoneStatusChanged(zone, status);
                            }
                        }
                    }
                });
            }
        };

        this.capability = capability;
        this.zoneId = id;
        this.model = model;

        // A null capability still yields a usable wrapper whose queries return defaults and whose
        // commands return INVALID_NULL_ARG.
        if (capability != null) {
            minimised = capability.isMinimised();

            int result = capability.setObserver(observer);
            // A failed registration is only logged and the wrapper is still built, so direct calls
            // keep working.
            if (!ErrorController.isSuccess(result)) {
                AppLog.logInfo("Avr", String.format(Locale.US, "Error setting AvrZoneObserver: %d, id=%d", result, zoneId));
            }
        } else {
            AppLog.logInfo("Avr", String.format(Locale.US, "Error setting AvrZoneObserver: no capability found, id=%d", id));
        }
    }

    /**
     * Snapshot taken under the lock, so listeners can add or remove listeners during a callback
     * without breaking the loop.
     */
    private static List<Listener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private boolean isDenonOrMarantzModel() {
        return model == ConfigDevice.DeviceModel.DEVICE_DENON_HIFI || model == ConfigDevice.DeviceModel.DEVICE_MARANTZ_HIFI;
    }

    /**
     * Null and duplicates by equals are ignored, so registering one listener twice still gives one
     * call per event.
     */
    public static void addListener(Listener listener)
    {
        if (null != listener) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public static void clearListeners()
    {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public static void removeListener(Listener listener)
    {
        if (null != listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    public int getId() { return zoneId; }

    /**
     * Returns the capability's count, or 0 without one. A count of exactly 1 becomes 0 for the two
     * HIFI models matched by isDenonOrMarantzModel. For example, 1 on such a model returns 0,
     * while 1 on another model, or 2 on such a model, is returned as is.
     */
    public int getNumZones()
    {
        int numZones = 0;

        if (capability != null) {
            numZones = capability.getNumZones();
        }

        if (numZones == 1)
            if (isDenonOrMarantzModel())
                numZones = 0;

        return numZones;
    }

    public String getZoneName(int id)
    {
        String name;

        if (capability != null) {
            name = capability.getZoneName(id);
        } else {
            // Without a capability a name is built from the id: id 2 gives "Zone 2".
            name = String.format(Locale.US, "Zone %d", id);
        }

        return name;
    }

    public AvrZoneCapability.AvrZoneStatus getZoneStatus(int id)
    {
        // AZS_INACTIVE is the answer whenever no capability is held.
        AvrZoneCapability.AvrZoneStatus status = AvrZoneCapability.AvrZoneStatus.AZS_INACTIVE;

        if (capability != null) {
            status = capability.getZoneStatus(id);
        }

        return status;
    }

    public boolean hasMainZone()
    {
        boolean mainZone = false;

        if (capability != null) {
            mainZone = capability.hasMainZone();
        }

        return mainZone;
    }

    public boolean isInputSupported(int zone, String input)
    {
        boolean inputSupported = false;

        if (capability != null) {
            inputSupported = capability.isInputSupported(zone, input);
        }

        return inputSupported;
    }

    public boolean isMinimised() { return minimised; }

    public int minimise(boolean state)
    {
        // Starting from INVALID_NULL_ARG makes a missing capability read as failure. The cached
        // flag changes only when ErrorController accepts the result, so it follows what the device
        // actually applied.
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.minimise(state);
        }

        if (ErrorController.isSuccess(result)) {
            minimised = state;
        }

        return result;
    }

    /**
     * Detaches the observer from the capability before dropping it. The static listeners are left
     * alone because other wrappers share them; use removeListener or clearListeners for those.
     */
    public void release()
    {
        observer = null;

        if (capability != null) {
            capability.setObserver(null);
        }

        capability = null;
    }

    public int setZoneStatus(int id, AvrZoneCapability.AvrZoneStatus status)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setZoneStatus(id, status);
        }

        return result;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US, "AvrZoneCapability [id:%d]", zoneId);
    }
}
