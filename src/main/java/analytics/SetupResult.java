/*
 * Base for setup analytics events: the result (succeeded, failed or canceled) is fixed at
 * construction, and its label is passed to the base event with the given key. Chained setters fill
 * optional details such as model, firmware, discovery session data, times and failure reason.
 * getBundle adds each detail only when it holds a meaningful value, and it adds the failure reason
 * only for a failed result. Subclasses call it first, and they can override getFailedReason to
 * supply labels from their own reason enums.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;
import app.analytics.EventKey;
import app.util.TextFormat;

public abstract class SetupResult extends Event.EventMap {


    /**
     * The result must be non-null because its label is read here.
     */
    public SetupResult(EventKey setupResult, SetupResult.Result result) {
        super(setupResult, result.label);
        this.result = result;
    }


    /**
     * Sent as the setup session id only when TextFormat reports it non-empty.
     */
    private String setupSessionId = "";

    /**
     * Represents how long was Setup process.
     */
    private int startTime;
    private int endTime;


    private String firmware = "";

    /**
     * The connected device Model.
     */
    private String model = "";

    private String selectedModel = "";

    /**
     * Discovery session id, in seconds.
     */
    private int discoverySessionId;

    private int discoverySessionNumber;

    /**
     * Represents how long was Discovery process.
     */
    private double discoveryTime = -1;

    /**
     * Null until setFailedReason is called; getFailedReason then yields an empty string.
     */
    private SetupResult.SetupFailureReason failedReason;

    public enum Result {

        SUCCESS("Succeeded"),

        FAIL("Failed"),

        CANCEL("Canceled");

        public String label = "";

        Result(String label) {
            this.label = label;
        }

    }

    /**
     * Returns the reason label or an empty string; getBundle reads the reason through this method,
     * so a subclass override changes what is sent.
     */
    public String getFailedReason() {

        return failedReason != null ? failedReason.label : "";

    }

    /**
     * Each constant's label is the string sent as the failed-reason parameter.
     */
    public enum SetupFailureReason {

        NO_JACK("No jack or adaptor"),

        AUDIO_FOCUS("Audio session"),

        VOLUME_LIMIT("Volume limit"),

        LOCATION_PERMISSION("No location permission"),

        LOCATION_OFF("Location not enabled"),

        LOCATION_OFF_DURING("Location disabled"),

        BT_PERMISSION("Bluetooth permission denied"),

        BT_OFF("Bluetooth not enabled"),

        BT_OFF_DURING("Bluetooth disabled"),

        BLE_EMPTY_SCAN("BLE no device found"),

        BLE_COMM_ERR("BLE connection lost"),

        BLE_WIFI_ERR("Wi-Fi connection failed"),

        NO_CONNECTION("No connection"),

        LOST_CONNECTION("Connection lost"),

        WIFI_ERR_GENERIC("AP other error"),

        WIFI_ERR_AP("AP not found"),

        WIFI_ERR_IP("AP no IP address"),

        TIMEOUT("Device not discovered"),

        LED_RED("Wi-Fi connection error"),

        LED_OFF("Device not plugged in"),

        LED_ON("Device already on network"),

        LED_FW("Device is updating firmware"),

        LED_BOOT("Device is booting");


        public String label;

        SetupFailureReason(String label) {
            this.label = label;
        }

    }

    public SetupResult setModel(String model) {
        this.model = model;
        return this;
    }

    public SetupResult setDiscoverySessionId(long discoverySessionId) {
        // Divides the millisecond input by 1000 with integer division and narrows to int, e.g.
        // 1700000123456 becomes 1700000123.
        this.discoverySessionId = (int) (discoverySessionId / 1000);
        return this;
    }

    public SetupResult setDiscoverySessionNumber(int discoverySessionNumber) {
        this.discoverySessionNumber = discoverySessionNumber;
        return this;
    }

    public SetupResult setDiscoveryTime(double discoveryTime) {
        // Rounds to one decimal place, e.g. 12.34 gives round(123.4)=123, then 12.3.
        this.discoveryTime = (Math.round(discoveryTime * 10)) / 10.0;
        return this;
    }

    public SetupResult setFailedReason(SetupFailureReason failedReason) {
        this.failedReason = failedReason;
        return this;
    }

    public SetupResult setFirmware(String firmware) {
        this.firmware = firmware;
        return this;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        if (!TextFormat.isEmpty(setupSessionId))
            bundle.putString(EventParam.SETUP_SESSION_ID.getName(), setupSessionId);

        // Both discovery values are always added, so an unset one is sent as 0.
        bundle.putInt(EventParam.DISCOVERY_SESSION_ID.getName(), discoverySessionId);
        bundle.putInt(EventParam.DISCOVERY_SESSION_NUMBER.getName(), discoverySessionNumber);

        if (!TextFormat.isEmpty(firmware))
            bundle.putString(EventParam.SETUP_FIRMWARE.getName(), firmware);

        if (!TextFormat.isEmpty(model))
            bundle.putString(EventParam.SETUP_MODEL.getName(), model);

        if (!TextFormat.isEmpty(selectedModel))
            bundle.putString(EventParam.SETUP_MODEL_SELECTED.getName(), selectedModel);

        // Times and discovery time are sent only when positive, so 0, or the -1 default for
        // discovery time, leaves them out.
        if (startTime > 0)
            bundle.putInt(EventParam.SETUP_START_TIME.getName(), startTime);
        if (endTime > 0)
            bundle.putInt(EventParam.SETUP_END_TIME.getName(), endTime);
        if (discoveryTime > 0)
            bundle.putDouble(EventParam.SETUP_DISCOVERY_TIME.getName(), discoveryTime);

        String failReason = getFailedReason();
        // A reason is reported only for FAIL; a reason set on a succeeded or canceled event is
        // ignored.
        if (result == Result.FAIL && !TextFormat.isEmpty(failReason))
            bundle.putString(EventParam.SETUP_FAILED_REASON.getName(), failReason);

        return bundle;
    }

    /**
     * Final and assigned in the constructor, so the result cannot change after creation.
     */
    private  final SetupResult.Result result;

    public SetupResult setSelectedModel(String selectedModel) {
        this.selectedModel = selectedModel;
        return this;
    }

    public SetupResult setTimes(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        return this;
    }

}
