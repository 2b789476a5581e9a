package analytics;

import android.os.Bundle;

/**
 * Setup-result event for the BLE add-device flow that adds scan count and scan time to the common
 * SetupResult parameters once they hold positive values.
 */
public class BleAddDeviceEvent extends SetupResult {

    public static final AnalyticsEvent eventType = AnalyticsEvent.BLE_ADD_DEVICE;

    /**
     * -1 marks an unset time; getBundle skips any value that is not positive.
     */
    private double scanTime = -1;

    private int scanCount = 0;

    public BleAddDeviceEvent(SetupResult.Result setupResult) {
        super(EventParam.SETUP_RESULT, setupResult);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        if (scanCount > 0)
            bundle.putInt(EventParam.BLE_SCANS.getName(), scanCount);
        if (scanTime > 0)
            bundle.putDouble(EventParam.BLE_SCAN_TIME.getName(), scanTime);
        return bundle;
    }

    public AnalyticsEvent getEventType() {
        return eventType;
    }

    public BleAddDeviceEvent setScanCount(int scanCount) {
        this.scanCount = scanCount;
        return this;
    }

    public BleAddDeviceEvent setScanTime(double scanTime) {
        // Rounds to one decimal place, e.g. 3.46 gives round(34.6)=35, then 3.5.
        this.scanTime = Math.round(scanTime * 10) / 10.0;
        return this;
    }
}
