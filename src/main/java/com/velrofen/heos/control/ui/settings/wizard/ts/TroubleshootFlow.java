/*
 * Drives the discovery troubleshooting wizard: it keeps the device details and analytics state for
 * one session and decides which step view is pushed next. A start method first resets the session
 * through applyInfo, then reports the invocation. It shows either the device list or, when the
 * failing device is already known, the not-found or not-connected step, and then registers a
 * FalsePositiveMonitor. onContinue moves from the list to one of those two steps, and from either
 * of them to the restart step. While registered, the monitor counts devices that become playable
 * during the session; cleanup unregisters it.
 */
package com.velrofen.heos.control.ui.settings.wizard.ts;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.setup.WizardBase;
import app.setup.WizardStep;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.TextFormat;

import analytics.AnalyticsEvent;
import analytics.EventParam;

import troubleshoot.DeviceErrorInfo;
import troubleshoot.DeviceFlagSet;
import troubleshoot.DeviceNameResolver;
import troubleshoot.HitCounter;

import app.analytics.Analytics;
import app.analytics.Event;
import app.analytics.EventKey;

import java.util.HashMap;
import java.util.UUID;

public class TroubleshootFlow extends WizardBase
{
    /**
     * Registered with HostProvider by start and unregistered in cleanup.
     */
    private FalsePositiveMonitor monitor;
    private int token;
    private int deviceCount;
    private String invokedBy = "";
    private String failureReason;
    private String sessionId = "";
    /**
     * Holds the device ids already counted as false positives. It is null until applyInfo creates
     * a fresh set on each start.
     */
    private DeviceFlagSet discoveryHelper = null;
    private String deviceRef;
    private String deviceName;
    private boolean autoRetry;
    /**
     * Read by onContinue on the list step; with no device set, continuing from the list does
     * nothing.
     */
    private DeviceErrorInfo selectedDevice = null;
    
    public interface TroubleshootInfo
    {
        public int getToken();
        public int getNumber();
        public String getDeviceName();
        /**
         * Accesses the analytics "invoked by" string (e.g. the name of {@link EventParam#TS_INVOKED_CODD}).
         * @return the analytics invoked-by event param name value.
         */
        public String getInvokedBy();
        /**
         * Accesses the analytics failure reason string (e.g. device_not_found). 
         * By default, it should return an empty string as failure reasons are optional.
         * @return the failure reason.
         */
        public String getFailureReason();
        /**
         * Accesses the device model name. 
         * By default, it should return an empty string, as model names are optional.
         * @return the optional model name.
         */
        public String getDeviceModel();
    }
    
    /**
     * Start info with fallbacks: a default device name string, and an empty failure reason and
     * model. Token, number and invoked-by must still be supplied.
     */
    public abstract static class DefaultTroubleshootInfo implements TroubleshootInfo
    {
        @Override
        public String getDeviceName()
        {
            return ResourceHelper.getString(R.string.device_name_default);
        }

        @Override
        public String getFailureReason()
        {
            return "";
        }

        @Override
        public String getDeviceModel()
        {
            return "";
        }
    }
    
    private class FalsePositiveMonitor extends CapabilityProvider
    {
        @Override
        public int getEventMask()
        {
            // The four event values are OR-ed into one mask. handleEvent does not look at the type
            // and treats all of them alike.
            return EventType.PLAYER_ADD_COMPLETE.getValue() 
                    | EventType.AIOS_DISCOVERY_CHANGE.getValue() 
                    | EventType.PLAYER_DISCOVERY_CHANGE.getValue()
                    | EventType.CONFIG_DISCOVERY_CHANGE.getValue();
        }
        
        @Override
        public void handleEvent(int id, EventType type)
        {
            // Each device id is reported at most once per session, because reportFalsePositive
            // flags it in discoveryHelper.
            if (isHandled(id))
            {
                // ignore this event, it's already been handled.
                return;
            }

            PlayerController player = PlayerManager.getPlayer(id);
            // Only a known player that is available for playback counts. A missing player, or one
            // not yet playable, is ignored until a later event.
            if (player != null && player.isAvailableForPlayback())
            {
                reportFalsePositive(id, getCurrentScreenName());
            }
        }
        
        @Override
        public int getPriority()
        {
            return 0;
        }
        
        @Override
        public String getName()
        {
            return "Discovery Troubleshooting FalsePositiveMonitor";
        }
        
        @Override
        public boolean isUserSelectable()
        {
            return false;
        }
    }
    
    private void reportFalsePositive(int mrDeviceId, String screen)
    {
        // Flagging first keeps repeat events for the same device from being counted again.
        discoveryHelper.setFlag(mrDeviceId);
        
        // report the false positive to the analytics system.
        HashMap<EventKey, Object> eventParams = new HashMap<EventKey, Object>();
        eventParams.put(EventParam.INVOKED, this.invokedBy);
        eventParams.put(EventParam.SCREEN, screen);
        
        Analytics.trackEvent(
                ContextRegistry.getApplicationContext(), 
                AnalyticsEvent.D_T_FALSE_POSITIVE, 
                new Event.EventMap(eventParams));

        // This per-session HitCounter total is what RestartView and reportFalsePositives later
        // send as the false-positive count.
        HitCounter.increment(sessionId);
    }
    
    private String getCurrentScreenName()
    {
        // Maps the current step to its analytics screen label. For example, a RestartStep gives
        // "retry", and any other step or a null step gives an empty string.
        WizardStep step = getCurrentStep();
        if (step instanceof DeviceListScreen)
        {
            return "device_list";
        }
        
        if (step instanceof NotFoundScreen)
        {
            return "not_found";
        }
        
        if (step instanceof NotConnectedScreen)
        {
            return "not_connected";
        }
        
        if (step instanceof RestartStep)
        {
            return "retry";
        }
        
        return "";
    }
    
    private void showDeviceList()
    {
        showStep(new DeviceListScreen());
    }
    
    private void showNotConnected()
    {
        showStep(new NotConnectedScreen());
    }
    
    private void showNotFound()
    {
        showStep(new NotFoundScreen());
    }
    
    private void showRestart()
    {
        showStep(new RestartStep());
    }

    /**
     * This relies on discoveryHelper, so it must not run before applyInfo; start registers the
     * monitor only after applyInfo.
     */
    private boolean isHandled(int id)
    {
        return discoveryHelper.isFlagSet(id);
    }
    
    private void applyInfo(TroubleshootInfo info)
    {
        // A new random session id keys this run's HitCounter entries, and the new flag set forgets
        // devices counted in earlier runs.
        sessionId = UUID.randomUUID().toString();
        discoveryHelper = new DeviceFlagSet();
        invokedBy = info.getInvokedBy();
        this.token = info.getToken();
        deviceCount = info.getNumber();
        failureReason = info.getFailureReason();
        deviceRef = info.getDeviceModel();
        deviceName = info.getDeviceName();
    }
    
    /**
     * Called from the not-found step's home action; it sends the count and then calls finish.
     */
    public void reportFalsePositives()
    {
        Analytics.trackParam(
                ContextRegistry.getApplicationContext(), 
                AnalyticsEvent.D_T_FALSE_POSITIVES, 
                EventParam.FALSE_POSITIVE_COUNT, HitCounter.getCount(sessionId));
        
        finish();
    }
    
    public String getDeviceRef()
    {
        return deviceRef;
    }
    
    public String getDeviceName()
    {
        return deviceName;
    }

    public String getSessionId()
    {
        return sessionId;
    }
    
    public boolean isAutoRetry()
    {
        return autoRetry;
    }

    /**
     * The selected device's name and ref replace the current ones first, so the next screen shows
     * them. For example, a selected device with error code 3 goes to the not-found step, and one
     * with code 5 goes to the not-connected step.
     */
    public void onContinue()
    {
        WizardStep step = getCurrentStep();
        if (step instanceof DeviceListScreen)
        {
            if (selectedDevice != null)
            {
                deviceName = selectedDevice.physicDeviceName;
                deviceRef = new DeviceNameResolver(selectedDevice.mrDeviceId).getDeviceId();
                boolean isNotFound = isNotFoundReason(selectedDevice.errorCode);

                Analytics.trackParam(
                        ContextRegistry.getApplicationContext(), 
                        AnalyticsEvent.D_T_DEVICE, 
                        EventParam.FAILURE_REASON, 
                        isNotFound ? "device_not_found" : "discovery_upnp");
                
                if (isNotFound)
                {
                    showNotFound();
                }
                else 
                {
                    showNotConnected();
                }
            }
        }
        else if ((step instanceof NotConnectedScreen)||(step instanceof NotFoundScreen)){
          // From either problem step the next step is the restart step; from the restart step
          // itself, continuing does nothing.
          showRestart();
        }
    }
    
    public void reportInvoked()
    {
        HashMap<EventKey, Object> eventParams = new HashMap<EventKey, Object>();
        eventParams.put(EventParam.INVOKED, invokedBy);
        // The failure reason is optional and is left out when empty, which is the
        // DefaultTroubleshootInfo default.
        if (!TextFormat.isEmpty(failureReason))
        {
            eventParams.put(EventParam.FAILURE_REASON, failureReason);
        }
        // The device counts are read live at report time, using the token from applyInfo.
        eventParams.put(EventParam.TS_DISCOVERED_DEVICES, PlayerManager.getDiscoveredDeviceCount());
        eventParams.put(EventParam.TS_EXPECTED_DEVICES, DeviceController.getNumExpectedDevices(token));
        eventParams.put(EventParam.TS_MISSING_DEVICES, deviceCount);
        eventParams.put(EventParam.TS_NETWORK_ID, DeviceController.getNetworkId(token));
        
        Analytics.trackEvent(
                ContextRegistry.getApplicationContext(), 
                AnalyticsEvent.D_T_INVOKED, 
                new Event.EventMap(eventParams));
    }
    
    public void setAutoRetry(boolean autoRetry)
    {
        this.autoRetry = autoRetry;
    }
    
    public void setSelectedDevice(DeviceErrorInfo selectedDevice)
    {
        this.selectedDevice = selectedDevice;
    }
    
    public void start(TroubleshootInfo info)
    {
        // applyInfo must come first: reportInvoked uses the token, count and reason it sets, and
        // the monitor needs its flag set.
        applyInfo(info);
        reportInvoked();
        // Stores the current time in milliseconds through the in-app review preference on each
        // start.
        AppPreferences.setInAppReviewLastDayTroubleshootInvoked(System.currentTimeMillis());

        showDeviceList();
        monitor = new FalsePositiveMonitor();
        HostProvider.registerHost(monitor);
    }
    
    /**
     * Skips the device list when the caller already knows the failing device. The dialog builder
     * passes true when that device's error code is a not-found reason.
     */
    public void start(TroubleshootInfo info, boolean isNotFound)
    {
        applyInfo(info);
        reportInvoked();
        AppPreferences.setInAppReviewLastDayTroubleshootInvoked(System.currentTimeMillis());
        if (isNotFound)
        {
            showNotFound();
        }
        else 
        {
            showNotConnected();
        }
        monitor = new FalsePositiveMonitor();
        HostProvider.registerHost(monitor);
    }

    @Override
    public void cleanup()
    {
        // Unregistering stops false-positive counting once the flow is torn down.
        HostProvider.unregisterHost(monitor);
        monitor = null;
        super.cleanup();
    }
    
    public static boolean isNotFoundReason(int errorCode)
    {
        // Only error codes 0 and 3 lead to the not-found step; every other code is treated as not
        // connected.
        return (errorCode == 0 || errorCode == 3);
    }

    @Override
    public int getWizardOwnerId()
    {
        return 1048576;
    }
    
    private class DeviceListScreen extends WizardStep
    {
        @Override
        public void enter()
        {
            // Each entry builds and populates a new page, so the list reflects the failed devices
            // at the moment the step is shown.
            ViewHandlerProvider.pushView(new DeviceListPage().populate());
        }

        @Override
        public String getName()
        {
            // Step names are short labels with a TS prefix, separate from the analytics screen
            // names that getCurrentScreenName returns.
            return "TS:List";
        }
    }
    
    private class NotConnectedScreen extends WizardStep
    {
        @Override
        public void enter()
        {
            ViewHandlerProvider.pushView(new DeviceNotConnectedView.NotConnectedPage());
        }

        @Override
        public String getName()
        {
            return "TS:NotConnected";
        }
    }

    private class NotFoundScreen extends WizardStep
    {
        @Override
        public void enter()
        {
            ViewHandlerProvider.pushView(new DeviceNotFoundView.DeviceNotFoundScreen());
        }

        @Override
        public String getName()
        {
            return "TS:NotFound";
        }
    }
    
    private class RestartStep extends WizardStep
    {
        @Override
        public void enter()
        {
            ViewHandlerProvider.pushView(new RestartView.RestartScreen());
        }

        @Override
        public String getName()
        {
            return "TS:Restart";
        }
    }

}
