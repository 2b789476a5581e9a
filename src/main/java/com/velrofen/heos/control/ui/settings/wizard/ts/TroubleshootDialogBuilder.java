package com.velrofen.heos.control.ui.settings.wizard.ts;

import com.velrelor.aios.aci.DeviceInfo;
import com.velrelor.aios.aci.NumFailedDeviceResult;
import com.velrofen.heos.phone.R;

import java.util.HashMap;

import app.source.FeedbackSettings;
import app.setup.WizardManager;
import app.status.AlertButton;
import app.status.Notice;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.TextFormat;

import analytics.AnalyticsEvent;
import analytics.EventParam;

import troubleshoot.DeviceErrorInfo;
import troubleshoot.DeviceNameResolver;

import app.analytics.Analytics;
import app.analytics.Event;
import app.analytics.EventKey;

/**
 * Builds a {@link Notice} that can offer to start the discovery troubleshooting flow.
 */
public class TroubleshootDialogBuilder
{
    private String title = "";
    private String message = "";
    /**
     * 0 means no device id, and the failed-device list is then not searched.
     */
    private int token;
    private String dismissText;
    private AlertButton.ButtonListener listener;
    private String source = "";
    private String deviceName = "";
 
    public static final String INVOKED_CODD_NAME = EventParam.TS_INVOKED_CODD.getName();

    /**
     * Builds the final dialog.
     * @return the new {@link Notice}.
     */
    public Notice build()
    {
        Notice notice = new Notice(title, message);

        AlertButton.ButtonType type = AlertButton.ButtonType.NEUTRAL;
        // The resolver is created even when troubleshooting is unsupported, because the analytics
        // event below also reads the model from it.
        final DeviceNameResolver nameResolver = new DeviceNameResolver(token);
        if (FeedbackSettings.isDeviceSupported())
        {
            final NumFailedDeviceResult failedResult = DeviceController.getNumFailedDevices();
            // The resolve button is added only if the feature is supported and a failed-device
            // result exists; otherwise only the dismiss button is shown.
            if (failedResult != null)
            {
                int count = failedResult.getNumber();
                // Starts true, so a device that is missing from the failed list is treated as
                // reachable and opens the not-connected page.
                boolean reachable = true;
                if (count > 0 && token != 0)
                {
                    int failedToken = failedResult.getToken();

                    for (int i = 0; i < count; i++)
                    {
                        DeviceInfo deviceInfo = DeviceController.getFailedDevice(failedToken, i);
                        if (deviceInfo != null)
                        {
                            DeviceErrorInfo foundDevice = new DeviceErrorInfo();
                            foundDevice.updateFrom(deviceInfo);

                            // The first failed entry whose device id equals token sets deviceName
                            // and reachability; later entries are not checked.
                            if (foundDevice.mrDeviceId == token)
                            {
                                // found it!
                                deviceName = foundDevice.physicDeviceName;
                                reachable = true;
                                if (TroubleshootFlow.isNotFoundReason(foundDevice.errorCode))
                                {
                                    // the device was not found
                                    reachable = false;
                                }
                                break;
                            }
                        }
                    }
                }

                // A copy made final for the anonymous listener; count is taken at build time, not
                // at click time.
                final boolean notFound = !reachable;
                notice.addAction(new AlertButton(ResourceHelper.getString(R.string.cloud_control_feature_not_supported_resolve_now), new AlertButton.ButtonListener()
                {
                    @Override
                    public void onSelected()
                    {
                        AppPreferences.setTroubleshootingNumber(count);
                        TroubleshootFlow controller = WizardManager.findOrCreate(TroubleshootFlow.class);
                        controller.setAutoRetry(true);
                        // Token and number are read from failedResult when the button is tapped,
                        // but that result object was captured at build time.
                        controller.start(new TroubleshootFlow.DefaultTroubleshootInfo() {

                            @Override
                            public int getToken()
                            {
                                return failedResult.getToken();
                            }

                            @Override
                            public int getNumber()
                            {
                                return failedResult.getNumber();
                            }

                            @Override
                            public String getDeviceName()
                            {
                                // Falls back to the resolver when no failed entry matched the
                                // token or its name was empty.
                                if (TextFormat.isEmpty(deviceName))
                                {
                                    return nameResolver.getDeviceName();
                                }
                                else
                                {
                                    return deviceName;
                                }
                            }
                            
                            @Override
                            public String getDeviceModel()
                            {
                                return nameResolver.getDeviceId();
                            }
                            
                            @Override
                            public String getFailureReason()
                            {
                                return notFound ? "device_not_found" : "discovery_upnp";
                            }
                            
                            @Override
                            public String getInvokedBy()
                            {
                                return INVOKED_CODD_NAME;
                            }
                        }, notFound);
                    }
                }, AlertButton.ButtonType.POSITIVE));
                
                // The exposure count is raised whenever a resolve button is offered, even if it is
                // never tapped.
                AppPreferences.incrementExposure(AppPreferences.ExposureSlot.CODD);
                // With a resolve action present the dismiss button becomes NEGATIVE; otherwise it
                // stays NEUTRAL.
                type = AlertButton.ButtonType.NEGATIVE;
            }
        }
        
        // The analytics event is skipped for a null or empty source, which is the default.
        if (!TextFormat.isEmpty(source))
        {
            HashMap<EventKey, Object> params = new HashMap<EventKey, Object>();
            params.put(EventParam.TYPE, source);
            String model = nameResolver.getDeviceId();
            if (TextFormat.isEmpty(model))
            {
                model = EventParam.UNKNOWN.getName();
            }
            params.put(EventParam.MODEL, model);
            params.put(EventParam.TIMESTAMP, DeviceController.getUptimeSeconds());
            if (AppPreferences.hasUserCountryCache())
            {
                params.put(EventParam.USER_COUNTRY, AppPreferences.getUserCountryCache());
            }
            Analytics.trackEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.CLOUD_CONTROL_DIALOG, new Event.EventMap(params));
        }
        
        // Create the final "dismiss" button.
        String label = dismissText;
        // A null or empty dismiss text falls back to the standard dismiss string.
        if (TextFormat.isEmpty(dismissText))
        {
            label = ResourceHelper.getString(R.string.dismiss);
        }
        notice.addAction(new AlertButton(label, listener, type));
        
        return notice;
    }
    
    /**
     * Sets the source tag. If the tag is null or an empty string, no analytics
     * event will be generated. (By default, the tag is empty and no analytics event is
     * generated.)
     * 
     * @param source the tag describing the source of the message, or nothing to avoid
     * the analytics event.
     * @return this.
     */
    public TroubleshootDialogBuilder setSource(String source)
    {
        this.source = source;
        return this;
    }
    
    /**
     * Sets the listener of the dismiss button.
     * @param listener the listener called when the dismiss button is selected.
     * @return this.
     */
    public TroubleshootDialogBuilder setListener(AlertButton.ButtonListener listener)
    {
        this.listener = listener;
        return this;
    }
    
    /**
     * Sets the id of the device the alert is about.
     * @param token the device id.
     * @return this.
     */
    public TroubleshootDialogBuilder setToken(int token)
    {
        this.token = token;
        return this;
    }
    /**
     * The message of the alert.
     * @param message the text to be displayed for the alert.
     * @return this.
     */
    public TroubleshootDialogBuilder setMessage(String message)
    {
        this.message = message;
        return this;
    }
    
    /**
     * The title of the alert.
     * @param title the text to be displayed for the alert.
     * @return this.
     */
    public TroubleshootDialogBuilder setTitle(String title)
    {
        this.title = title;
        return this;
    }
}
