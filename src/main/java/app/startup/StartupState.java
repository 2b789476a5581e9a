/*
 * Models startup blockers: detect checks conditions in a fixed priority order and returns the
 * first that fails, and fromId builds the matching state subclass. Each state records its creation
 * time and reports itself timed out after getTimeoutMs, which subclasses may change. A listener,
 * if set, is told when dismiss is called.
 */
package app.startup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import app.devices.PlayerManager;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.NetworkMonitor;
import app.util.AppInfo;

public class StartupState {
    /**
     * Listener to this state
     */
    public interface StateCallback {
        /**
         * Called when the state is dismissed
         */
        public void onDismissed();
    }

    public enum StateId {
        /**
         * Permission has not been granted
         */
        ID_NO_PERMISSION,
        /**
         * There is no network available
         */
        ID_NO_WIFI,
        /**
         * Controller is offline
         */
        ID_OFFLINE,
        /**
         * Controller is paused
         */
        ID_PAUSED,
        /**
         * No device is found on the network
         */
        ID_NO_DEVICE,
        /**
         * No current player is selected
         */
        ID_NO_CURRENT_DEVICE,
    }

    private String label;
    private long startTime;
    private StateId blockId;
    private StateCallback listener;

    /**
     * Constructs a new instance of state.
     * @param blockId ID of state that is blocked.
     * @param label Display label of action.
     */
    public StartupState(StateId blockId, String label) {
        this.blockId = blockId;
        this.label = label;
        // Elapsed realtime keeps the timeout unaffected by wall-clock changes.
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static StartupState fromId(StateId id) {
        if (id == StateId.ID_NO_PERMISSION) {
            return new NoPermissionState();
        } else if (id == StateId.ID_OFFLINE) {
            return new OfflineState();
        } else if (id == StateId.ID_NO_WIFI) {
            return new NoWifiState();
        } else if (id == StateId.ID_PAUSED) {
            return new PausedState();
        } else if (id == StateId.ID_NO_DEVICE) {
            return new DeviceSearchState();
        } else if (id == StateId.ID_NO_CURRENT_DEVICE) {
            return new CurrentDeviceState();
        }
        // Reached only for a null id, since every enum constant has a branch.
        return null;
    }

    public static boolean hasPermissions() {
        // Below Android M the check passes without looking at any permission.
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
            Context context = ContextRegistry.getCurrentContext();
            for (String permission : NoPermissionState.requiredPermissions) {
                // Any single missing permission blocks startup.
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns null when nothing blocks startup. Order matters: e.g. with no permission and no
     * network the result is ID_NO_PERMISSION; no-network is reported only if the network is
     * neither ready nor connected and demo mode is off.
     */
    public static StateId detect() {
        if (!hasPermissions()) {
            return StateId.ID_NO_PERMISSION;
        } else if (!DeviceController.isControllerCreated()) {
            return StateId.ID_OFFLINE;
        } else if (!NetworkMonitor.isNetworkReady() && !NetworkMonitor.isNetworkConnected() && !DeviceController.isDemoMode()) {
            return StateId.ID_NO_WIFI;
        } else if (DeviceController.isControllerPaused()) {
            return StateId.ID_PAUSED;
        } else if (PlayerManager.hasNoPlayers()) {
            return StateId.ID_NO_DEVICE;
        } else if (!PlayerManager.hasCurrentPlayer()) {
            return StateId.ID_NO_CURRENT_DEVICE;
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    public long getStartTime() {
        return startTime;
    }

    public void dismiss() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public boolean matchesBlock(StartupState.StateId actionBlock) {
        return blockId == actionBlock;
    }

    public boolean isTimedOut() {
        long now = SystemClock.elapsedRealtime();
        long timeout = getTimeoutMs();
        // A timeout of 0 counts as already timed out, a negative one never times out, and a
        // positive one expires once strictly more time has passed; e.g. with the default 5000 ms,
        // a state made at 1000 is timed out at 6001.
        return timeout == 0L ||
               timeout > 0 &&
               (now - getStartTime() > timeout);
    }

    protected long getTimeoutMs() {
        return 5000L;
    }

    public StartupState setListener(StateCallback listener) {
        this.listener = listener;
        return this;
    }

    public String toString() {
        // Calls isTimedOut, so the printed status depends on when it is logged.
        return String.format("[%s:%s:%s]", blockId.name(), (isTimedOut() ? "Timeout" : "InProgress"), getLabel());
    }
}
