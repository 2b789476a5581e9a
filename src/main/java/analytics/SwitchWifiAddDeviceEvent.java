package analytics;

import android.os.Bundle;

public class SwitchWifiAddDeviceEvent extends SetupResult {

    public static final AnalyticsEvent eventType = AnalyticsEvent.SWITCH_WIFI_ADD_DEVICE;

    /**
     * Initialize SetupResult Event.
     *
     * @param setupResult Set initial setupResult SetupResult.
     */
    public SwitchWifiAddDeviceEvent(SetupResult.Result setupResult) {
        super(EventParam.SETUP_RESULT, setupResult);
    }

    /**
     * parameter failureReason (String)
     * Provides reasons when SWITCH Wi-Fi Add Device Setup has failed.
     * 1) "Wi-Fi credentials"
     * 2) "Device not discovered"
     * 3) "No Wi-Fi networks found"
     */
    public enum WifiFailureReason {

        CREDENTIALS("Wi-Fi credentials"),

        TIMEOUT("Device not discovered"),

        AP_SCAN_ERR("No Wi-Fi networks found");


        public String label;


        WifiFailureReason(String label) {
            this.label = label;
        }


    }

    /**
     * The Wi-Fi reason replaces the base reason in the bundle. A reason set through
     * setFailedReason is not reported for this event.
     */
    @Override
    public String getFailedReason() {

        // Returns an empty string when no Wi-Fi reason was set, which keeps the parameter out of
        // the bundle.
        return failureReason != null ? failureReason.label : "";

    }

    private SwitchWifiAddDeviceEvent.WifiFailureReason failureReason;

    /**
     * parameter networkMismatch (Integer)
     * Counts detected network mismatches; the parameter is reported as 1 once any mismatch was counted.
     */
    private int mismatchCount = 0;


    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        // Only a flag is sent, never the count: 3 mismatches report 1, and none omits the
        // parameter.
        if (mismatchCount > 0)
            bundle.putInt(EventParam.NETWORK_MISMATCH.getName(), 1);
        return bundle;
    }

    public AnalyticsEvent getEventType() {
        return eventType;
    }


    public SwitchWifiAddDeviceEvent setFailureReason(SwitchWifiAddDeviceEvent.WifiFailureReason failureReason) {
        this.failureReason = failureReason;
        return this;
    }

    /**
     * There is no upper bound. After Integer.MAX_VALUE the count wraps negative and the flag stops
     * being sent.
     */
    public SwitchWifiAddDeviceEvent incrementMismatchCount() {
        mismatchCount++;
        return this;
    }

}
