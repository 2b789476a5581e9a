/*
 * Base runnable that toggles a device's player-disabled flag, skipping any run that comes less
 * than 500 ms after the previous accepted one, and passes the status code to onResult.
 */
package app.devices;

import android.os.SystemClock;

import com.velrelor.aios.aci.Status;

public abstract class ThrottledDeviceTask implements Runnable
{
    private int deviceId;
    private long lastRunTime;

    public ThrottledDeviceTask(int deviceId)
    {
        super();
        this.deviceId = deviceId;
    }

    @Override
    public void run()
    {
        long currentTime = SystemClock.elapsedRealtime();

        // Throttle window. A run at 1200 ms after one accepted at 1000 ms is dropped without
        // calling onResult; a run at 1500 ms proceeds.
        if (currentTime - lastRunTime < 500)
            return;

        // The timestamp is recorded before the device call, so the window counts from the start of
        // each accepted run.
        lastRunTime = currentTime;
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        SoundbarDevice device = DeviceRegistry.getDevice(deviceId);

        if (device != null)
        {
            // Inverts the current state. An unknown device leaves the INVALID_NULL_ARG value for
            // onResult.
            result = device.disablePlayer(!device.isPlayerDisabled());
        }

        onResult(result);
    }

    public abstract void onResult(int result);
}
