/*
 * Setup-result event for the analog add-device flow that adds an optional connection-way parameter
 * to the common fields built by SetupResult.
 */
package analytics;

import android.os.Bundle;

import app.util.TextFormat;

public class AnaAddDeviceEvent extends SetupResult {

    public static final AnalyticsEvent eventType = AnalyticsEvent.ANA_ADD_DEVICE;

    private String connectionWay = "";

    public AnaAddDeviceEvent(SetupResult.Result setupResult) {
        super(EventParam.SETUP_RESULT, setupResult);
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        if (!TextFormat.isEmpty(this.connectionWay))
            bundle.putString(EventParam.ANA_CONNECTION_WAY.getName(), connectionWay);
        return bundle;
    }

    public AnalyticsEvent getEventType() {
        return eventType;
    }

    /**
     * Only positive values change the field: 1 becomes "One-way" and any other positive value,
     * e.g. 2, becomes "Two-way"; zero or a negative value leaves it empty, so getBundle omits it.
     */
    public AnaAddDeviceEvent setConnectionWay(int way) {
        if (way > 0) {
            connectionWay = way == 1 ? "One-way" : "Two-way";
        }
        return this;
    }
}
