/*
 * Passes Bluetooth on/off changes from two sources to one static listener. An activity result
 * arrives as a boolean, and a system state-change intent carries the adapter state in
 * BluetoothAdapter.EXTRA_STATE. Each path turns its input into an adapter state, logs it and calls
 * the listener with a flag naming the source. Nothing is delivered until setListener has been
 * called. isBluetoothEnabled asks the adapter directly and does not touch the listener.
 */
package app.styles;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import app.util.AppLog;
import app.util.ContextRegistry;

public class BluetoothStateMonitor {

    /**
     * Only one listener is held, so setListener replaces any earlier one; setting null makes both
     * notify methods do nothing.
     */
    private static BluetoothStateListener listener;

    public interface BluetoothStateListener {
        void onBluetoothStateChanged(boolean isEnabled, boolean isActivityResult);
    }

    public static void notifyActivityResult(boolean isEnabled) {
        if(listener != null) {
            int state = isEnabled ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
            AppLog.logInfo("heosBLE", String.format(Locale.US, "new Bluetooth ActivityResult is %d", state));
            listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON, true);
        }
    }

    public static void notifyStateIntent(Intent intent) {
        if(listener != null) {
            // A missing extra counts as STATE_OFF, and only STATE_ON maps to true, so transitional
            // states such as turning on report false.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            AppLog.logInfo("heosBLE", String.format(Locale.US, "new Bluetooth state is %d", state));
            listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON, false);
        }
    }

    public static boolean isBluetoothEnabled() {
        BluetoothManager manager = (BluetoothManager) ContextRegistry.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        // Reports false when there is no Bluetooth manager or no adapter, as on a device without
        // Bluetooth.
        return adapter != null && adapter.isEnabled();
    }

    public static void setListener(BluetoothStateListener listener) {
        BluetoothStateMonitor.listener = listener;
    }
}
