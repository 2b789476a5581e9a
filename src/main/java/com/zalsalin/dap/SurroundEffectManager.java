package com.zalsalin.dap;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the lifecycle of the DolbyClient.
 */
class SurroundEffectManager implements DsCallback {
    private DolbyAudioProcessing.PROFILE profile;
    private Map<String, Integer> profileIndexMap;
    private int appProfile = 0;
    private Object systemConfig;
    private volatile SurroundClient client;
    private OnDolbyAudioProcessingEventListener eventListener;
    private volatile boolean enabled;
    private volatile boolean initialised;
    private boolean systemSurroundOn;
    private int systemProfile;
    private boolean appSurroundOn;
    private boolean configSaved;
    private boolean configRestored;
    private boolean activityRegistered;
    private boolean serviceRegistered;
    private boolean applicationRegistered;
    private boolean appContextRegistered;
    private Object appConfig;
    ArrayList<String> profileList;
    private final List<String> activityNames;

    private Context context;

    private Object lock;

    ClientHandlerThread handlerThread;
    Handler handler;

    private ActivityTracker lifecycleCallbacks;

    /**
     * Creates a new manager
     * @param context the context used to create the client and to register the activity lifecycle callbacks
     * @param profile The profile requested
     * @param eventListener the event listener
     */
    public SurroundEffectManager(Context context, DolbyAudioProcessing.PROFILE profile, OnDolbyAudioProcessingEventListener eventListener) {
        DLog.d("DolbyClientManager", "DsClientManager()");
        this.profile = null;
        this.profileIndexMap = new HashMap<>();
        this.client = null;
        this.eventListener = null;
        this.enabled = false;
        this.initialised = false;
        this.appSurroundOn = true;
        this.configSaved = false;
        this.configRestored = false;
        this.activityRegistered = false;
        this.serviceRegistered = false;
        this.applicationRegistered = false;
        this.appContextRegistered = false;
        this.appConfig = null;
        this.profileList = null;
        this.appProfile = 0;
        this.systemConfig = null;
        this.lifecycleCallbacks= new ActivityTracker();
        this.activityNames = new ArrayList<>();

        if (context == null) {
            throw new IllegalArgumentException("Context argument is null");
        }
        if (eventListener == null) {
            throw new IllegalArgumentException("OnDolbyAudioProcessingEventListener argument is null");
        }
        // All later synchronized blocks, including those in ActivityTracker, lock on this manager
        // itself, so they also exclude any caller that synchronizes on the instance.
        this.lock = this;
        // reset() clears enabled and initialised and sets profile to MOVIE, so on an unsupported
        // device the manager stays disabled with no client, handler or lifecycle registration.
        reset();
        profileList = new ArrayList<>();
        if (isSurroundAvailable()) {
            // Ok features are supported on this system, so enable the API
            this.enabled = true;
            this.eventListener = eventListener;

            // Step1: Start a Handler Thread, so that client handler will run in handler thread context
            this.handlerThread = new ClientHandlerThread("DsClientHandlerThread", context);
            this.handlerThread.start();

            // Step2: Use handlerThread and a weak reference to the provided context to create the client,
            //        client handler will run in  ClientHandlerThread context
            handler = new Handler(this.handlerThread.getLooper(),this.handlerThread);
            if (handlerThread != null && handlerThread.isAlive()) {
                // The client is created asynchronously on the handler thread, so callers must wait
                // for initialised before using any method that calls validateInitialised().
                handler.sendEmptyMessage(ClientHandlerThread.MSG_CREATE_CLIENT);
            } else {
                throw  new RuntimeException("DsClientHandlerThread thread creation failed");
            }

            synchronized (lock) {
                try {
                    // Exactly one of the four registration flags is set here, and release() uses
                    // it to cast context back to the same type when unregistering.
                    if (context instanceof Activity) {
                        ((Activity) context).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                        // The creating activity is recorded up front because its own
                        // onActivityResumed may already have happened before the callbacks were
                        // registered.
                        activityNames.add(((Activity) context).getClass().getName());
                        activityRegistered = true;
                        this.context = context;
                        DLog.d("DolbyClientManager", "registerActivityLifecycleCallbacks in " + ((Activity) context).getClass().getName());
                    } else if (context instanceof Service) {
                        ((Service) context).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                        serviceRegistered = true;
                        this.context = context;
                        DLog.d("DolbyClientManager", "registerActivityLifecycleCallbacks in " + ((Service) context).getClass().getName());
                    } else if (context instanceof Application) {
                        ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                        applicationRegistered = true;
                        this.context = context;
                        DLog.d("DolbyClientManager", "registerActivityLifecycleCallbacks in " + ((Application) context).getClass().getName());
                    } else {                       //If context is not an activity or service or application, it is probably an application context
                        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
                        appContextRegistered = true;
                        this.context = context;
                    }
                } catch (Throwable e) {
                    DLog.d("DolbyClientManager","registerActivityLifecycleCallbacks exception:" + e.getMessage());
                }
            }


            // Cache the profile
            if (profile != null) {
                this.profile = profile;
            } else {
                this.profile = DolbyAudioProcessing.PROFILE.MOVIE;
            }


        }
        DLog.d("DolbyClientManager", "/DsClientManager()");
    }

    /**
     * Checks if Dolby Audio Processing is available on this device
     *
     * @return 'true' if Dolby Audio Processing is available for use.
     *         Otherwise returns 'false', if Surround effect is not supported or available.
     */
    private static boolean isSurroundAvailable() {
        DLog.d("DolbyClientManager", "checkDolbySurroundIntegrationAvailable()");
        boolean result;

        // Check if SystemProperty is available
        result = false;
        String surroundState = null;
        final String SystemPropertiesClass = "android.os.SystemProperties";
        try {
            Class<?> spClazz = Class.forName(SystemPropertiesClass);
            Method getMethod = spClazz.getMethod("get", new Class[]{String.class});
            // The reflective lookup of android.os.SystemProperties is used because the class is
            // hidden from the public SDK; any failure leaves surroundState null.
            surroundState = (String) getMethod.invoke(spClazz, new Object[]{"dolby.ds.state"});
        } catch (ClassNotFoundException cnfe) {
            Log.e("DolbyClientManager", SystemPropertiesClass + " Class Not Found");
        } catch (NoSuchMethodException nsme) {
            Log.e("DolbyClientManager", SystemPropertiesClass + " 'get' Method Not Found");
        } catch (Exception e) {
            Log.e("DolbyClientManager", SystemPropertiesClass + " Check Failed");
            e.printStackTrace();
        }
        // Any non-empty value of the property counts as available, whatever its content.
        if ((surroundState != null) && (!surroundState.isEmpty())) {
            Log.i("DolbyClientManager", "SystemProperties.get('dolby.ds.state') is: " + surroundState);
            result = true;
        }

        // Otherwise check if the client factory supports this device
        if (!result) {
            result = DsClientFactory.isSupported();

        }

        // Show some warning if actually both the checks fails!
        if (!result) {
            Log.w("DolbyClientManager", "Dolby Surround Audio Processing Not Available on this Android device");
        }

        DLog.d("DolbyClientManager", "checkDolbySurroundIntegrationAvailable() = " + result);
        return result;
    }

    /**
     * Type 0 snapshots the system state (surround flag, profile, config) and type 1 snapshots the
     * app profile and config; any other type returns -1 with nothing cached.
     */
    private int cacheConfig(int type) {
        DLog.d("DolbyClientManager", "getDolbySurroundConfig("+ type +")");
        int res = -1;
        if (type == 0) {
            try {
                systemSurroundOn = this.client.isSurroundOn();            //DS Status
                systemProfile = this.client.getSelectedProfile();
                systemConfig = this.client.getConfigSnapshot(systemProfile);
                res = 0;
                DLog.d("DolbyClientManager", "Caching System config, DS is: " + systemSurroundOn + " PROFILE is:" + systemProfile);
            } catch (Exception e) {
                Log.e("DolbyClientManager", "Internal Exception. DSClient System settings caching Failed : " + e.getMessage());
                e.printStackTrace();
                // Client failures are rethrown unchecked, so the result is either 0 or an
                // exception for types 0 and 1.
                throw new RuntimeException(e);
            }
        } else if (type == 1) {
            try {
                appProfile = this.client.getSelectedProfile();
                appConfig = this.client.getConfigSnapshot(appProfile);
                res = 0;
                DLog.d("DolbyClientManager", "Caching App config, DS is: " + appSurroundOn + " PROFILE is:" + appProfile);
            } catch (Exception e) {
                Log.e("DolbyClientManager", "Internal Exception. DSClient App settings caching Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            DLog.d("DolbyClientManager", "/getDolbySurroundConfig() : DSERR");
            return res;
        }
        DLog.d("DolbyClientManager", "/getDolbySurroundConfig()");
        return res;
    }
    /**
     * The handler thread and the listener are not touched here; release() quits the thread and
     * clears the listener before calling this.
     */
    private void reset() {
        this.enabled = false;
        this.initialised = false;
        if ( profileList != null) {
            profileList.clear();
        }
        this.client = null;

        this.appConfig = null;
        this.appProfile = 0;
        this.appSurroundOn = true;
        this.configSaved = false;
        this.configRestored = false;
        this.activityRegistered = false;
        this.serviceRegistered = false;
        this.applicationRegistered = false;
        this.appContextRegistered = false;
        this.context = null;
        if (this.profileIndexMap != null) {
            this.profileIndexMap.clear();
        }
        // activityNames is final and never null, unlike profileList, which is null when reset()
        // first runs from the constructor.
        this.activityNames.clear();

        this.profile = DolbyAudioProcessing.PROFILE.MOVIE;
    }

    /**
     * Type 0 puts back the snapshot taken by cacheConfig(0) and must only run after it, or it
     * restores default fields with a null config.
     */
    private int restoreConfig(int type) {
        DLog.d("DolbyClientManager", "setDolbySurroundConfig(" + type +")");
        int res = -1;
        if (type == 0) {
            try {
                DLog.d("DolbyClientManager", "Restoring System config, DS is: " + systemSurroundOn + " PROFILE is:" + systemProfile);
                this.client.restoreConfig(systemProfile, systemConfig);
                // The system path applies the profile with applyProfile, while the app path only
                // sets the index through setProfileIndex.
                this.client.applyProfile(systemProfile);
                this.client.setSurroundOn(systemSurroundOn);
                res = 0;
            } catch (Exception e) {
                Log.e("DolbyClientManager", "Internal Exception. DSClient system settings restore Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else if (type == 1){
            try {
                DLog.d("DolbyClientManager", "Restoring App config, DS is: " + appSurroundOn + " PROFILE is:" + appProfile);
                this.client.restoreConfig(appProfile, appConfig);
                this.client.setProfileIndex(appProfile);
                this.client.setSurroundOn(appSurroundOn);
                res = 0;
            } catch (Exception e) {
                Log.e("DolbyClientManager", "Internal Exception. DSClient App settings restore Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            DLog.d("DolbyClientManager", "/setDolbySurroundConfig() : DSERR");
            return res;
        }
        DLog.d("DolbyClientManager","/setDolbySurrondConfig("+ type +")" );
        return res;
    }

    private void validateInitialised() {
        DLog.d("DolbyClientManager", "validateInitialised()");
        if (!isInitialised()) {
            Log.e("DolbyClientManager", "onClientConnected not yet received. Throwing IllegalStateException");
            throw new IllegalStateException("onClientConnected not yet received");
        }
        DLog.d("DolbyClientManager", "/validateInitialised()");
    }


    private void validateProfileIndex(int profileIndex) {
        DLog.d("DolbyClientManager", "validateProfileIndex("+ profileIndex + ")");
        // With an empty profileList every index fails, since the valid range is 0 to count minus
        // 1.
        if (profileIndex < 0 || profileIndex > getProfileCount() - 1) {
            String errMessage = "Invalid profile index (" + profileIndex + ")";
            Log.e("DolbyClientManager", errMessage + ". Throwing IllegalArgumentException");
            throw new IllegalArgumentException(errMessage);
        }
        DLog.d("DolbyClientManager", "/validateProfileIndex()");
    }



    /**
     * Returns the number of profiles included in the DAP Audio Processing effect
     * @return the number of profiles included in the DAP Audio Processing effect
     */
    public int getProfileCount() {
        return profileList.size();
    }

    /**
     * Returns the active audio processing profile
     * @return the current active audio processing profile
     */
    public DolbyAudioProcessing.PROFILE getProfile() {
        DLog.d("DolbyClientManager", "getProfile()");
        validateInitialised();
        DolbyAudioProcessing.PROFILE result;

        int profileIndex;
        try {
            int profileCount = getProfileCount();
            profileIndex = client.getSelectedProfile();
            // An index past the list end becomes -1, which matches no map entry and so yields
            // DOLBY_PRIVATE_PROFILE.
            if (profileIndex > profileCount -1) {
                profileIndex = -1;
            }
            // The read-back index is kept as the app profile, so a later MSG_PROFILE_CHANGED
            // reapplies it.
            appProfile = profileIndex;
        } catch (Exception e) {
            Log.e("DolbyClientManager", "Internal Exception. DSClient.getSelectedProfile() Failed : " + e.getMessage());
            throw new RuntimeException(e);
        }
        result = getProfileForIndex(profileIndex);

        Log.i("DolbyClientManager", "/getProfile() = " + result.name());
        return result;
    }

    /**
     * Returns the audio processing profile for the profile index provided
     * @return the audio processing profile of the index
     */
    public DolbyAudioProcessing.PROFILE getProfileForIndex(int profileIndex) {
        String name;
        for (Map.Entry<String, Integer> entry : profileIndexMap.entrySet()) {
            name = entry.getKey();
            int tmpProfileIndex = entry.getValue().intValue();
            if (tmpProfileIndex == profileIndex) {
                return DolbyAudioProcessing.PROFILE.valueOf(name);
            }
        }
        return DolbyAudioProcessing.PROFILE.DOLBY_PRIVATE_PROFILE;
    }

    /**
     * Returns the index of the profile associated with the provided profile
     * @param profile the Audio Proessing profile
     * @return the index of the profile associated with the provided profile, or -1 if it is unknown
     */
    public int getProfileIndex(DolbyAudioProcessing.PROFILE profile) {
        if (profile == null) {
            throw new IllegalArgumentException("Profile argument is null");
        }
        if (this.profileIndexMap == null) {
            throw new RuntimeException();
        } else if (this.profileIndexMap.containsKey(profile.name())) {
            return this.profileIndexMap.get(profile.name());
       } else {
            return -1;
        }
    }

    /**
     * Checks if Dolby Audio Processing is enabled on this device
     *
     * @return 'true' if Dolby Audio Processing is enabled for use.
     *         Otherwise returns 'false', if Dolby Audio Processing is not enabled.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns the current enable/disable status of Dolby Audio Processing
     *
     * @return 'true' if Dolby Audio Processing is ON and actively affecting the audio.
     *
     */
    public boolean isSurroundEnabled() {
        DLog.d("DolbyClientManager", "isDolbySurroundEnabled()");
        validateInitialised();
        boolean isOn;
        try {
            isOn = this.client.isSurroundOn();
        } catch (Exception e) {
            Log.e("DolbyClientManager", "Internal Exception. DSClient.getDsOn() Failed : " + e.getMessage());
            throw new RuntimeException(e);
        }
        Log.i("DolbyClientManager", "/isDolbySurroundEnabled() " + isOn);
        return isOn;
   }

    /**
     * Checks if Dolby Audio Processing Client is initialised on this device
     *
     * @return 'true' if Dolby Audio Processing is enabled and initialised for use.
     */
    public boolean isInitialised() {
        DLog.d("DolbyClientManager", "isDolbySurroundInitialised() = " + this.initialised);
        return this.initialised;
    }


    /**
     * Releases the DolbyClient and its resources.
     */
    public void release() {
        DLog.d("DolbyClientManager", "releaseDolbySurround()");
        // The listener is cleared first so no events are delivered while teardown is in progress.
        this.eventListener = null;

        synchronized (lock) {
            if (client != null) {
                try {
                    // A saved system configuration is put back before the client is released;
                    // failures are only logged so teardown continues.
                    if (isInitialised() && this.configSaved) {
                        restoreConfig(0);
                    }
                    client.release();
                }
                catch (Exception e) {
                    Log.e("DolbyClientManager", "Internal Exception. DSClient.release() Failed : " + e.getMessage());
                }
            }
            this.enabled = false;
        }

        if (handlerThread != null && handlerThread.isAlive()) {
            DLog.d("DolbyClientManager", "releaseDolbySurround() : quitting handler thread");
            // quit() drops pending messages, so a queued MSG_CREATE_CLIENT may never run.
            this.handlerThread.quit();
        }

        synchronized (lock) {
            try {
                if (activityRegistered && context!= null){
                    ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    DLog.d("DolbyClientManager", "unregisterActivityLifecycleCallbacks in " + ((Activity) context).getClass().getName());
                } else if (serviceRegistered && context!= null){
                    ((Service) context).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    DLog.d("DolbyClientManager", "unregisterActivityLifecycleCallbacks in " + ((Service) context).getClass().getName());
                } else if (applicationRegistered && context!= null){
                    ((Application) context).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    DLog.d("DolbyClientManager", "unregisterActivityLifecycleCallbacks in " + ((Application) context).getClass().getName());
                } else if (appContextRegistered && context!= null) {
                    ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            } catch (Throwable e) {
                DLog.d("DolbyClientManager","unregisterActivityLifecycleCallbacks exception:" + e.getMessage());
            }
        }
        // reset() runs last because it nulls context, which the unregister step above needs.
        reset();
        DLog.d("DolbyClientManager", "/releaseDolbySurround()");
    }

    /**
     * Restores the Dolby Audio Processing system configuration
     *
     * @param allowChanges Applies global system-level configuration change, if 'true' or 'false' does
     *                     not apply any global system-level configuration.
     */
    public void restoreSystemConfiguration(boolean allowChanges) {
        DLog.d("DolbyClientManager", "restoreSystemConfiguration");
        // configSaved pairs with saveSystemConfiguration(), so a restore without a prior save
        // does nothing.
        if (!this.configSaved) {
            DLog.d("DolbyClientManager", "/restoreSystemConfiguration. Already restored.");
            return;
        }

        if (allowChanges) {
            validateInitialised();
            restoreConfig(0);
        }

        // The flags flip even when allowChanges is false, so a later save takes a new snapshot.
        this.configSaved = false;
        this.configRestored = true;
        DLog.d("DolbyClientManager", "/restoreSystemConfiguration : RESTORED!");
    }

    /**
     * Saves the system configuration and applies the application's Dolby Audio Processing configuration
     *
     * @param allowChanges Applies global system-level configuration changes, if 'true' or 'false' does
     *                     not apply any global system-level configuration changes.
     */
    public void saveSystemConfiguration(boolean allowChanges) {
        DLog.d("DolbyClientManager", "saveSystemConfiguration");
        if (this.configSaved) {
            DLog.d("DolbyClientManager", "saveSystemConfiguration(). Already saved.");
            return;
        }

        if (allowChanges) {
            validateInitialised();
            // The system state is cached first so that applying the app configuration can be
            // undone by restoreSystemConfiguration.
            if (cacheConfig(0) == 0){
                restoreConfig(1);
            }
        }

        this.configSaved = true;
        this.configRestored = false;
        DLog.d("DolbyClientManager", "/saveSystemConfiguration : SAVED!");

    }

    /**
     * Turns on or off Dolby Audio Processing according to the provided state
     *
     * @param enable If set to true enables Dolby Audio Processing, otherwise if
     *              set to 'false' disables Dolby Audio Processing.
     */
    public void setSurroundEnabled(boolean enable) {
        DLog.d("DolbyClientManager", "setDolbySurroundEnabled(" + enable + ")");
        int res;
        validateInitialised();
        try {
            res = this.client.setSurroundOn(enable);
            // A positive result from the client counts as failure; zero or negative counts as
            // success.
            if (res > 0) {
                throw new RuntimeException(String.format("Internal DSClient.setDsOn(%b) Failed!", enable));
            }
            // The requested state is remembered only after success, so MSG_ON_ENABLED re-forces
            // the last state that actually applied.
            appSurroundOn = enable;
        } catch (Exception e) {
            Log.e("DolbyClientManager", "Internal Exception. DSClient.setDsOn("+ enable +") Failed : " + e.getMessage());
            throw new RuntimeException(e);
        }
        DLog.d("DolbyClientManager", "/setDolbySurroundEnabled() " + this.appSurroundOn);
    }

    /**
     * Selects the active audio processing profile
     *
     * @param profile Selects the audio processing profile with the selected Audio Profile enum.
     */
    public void setProfile(DolbyAudioProcessing.PROFILE profile) {
        // A profile missing from the map gives -1, which validateProfileIndex rejects; a null
        // profile throws before logging.
        int profileIndex = getProfileIndex(profile);
        Log.i("DolbyClientManager", "setProfile("+ profile.name() +")");
        validateInitialised();
        validateProfileIndex(profileIndex);

        try {
            // Profiles can only change while surround is on; this IllegalStateException is wrapped
            // in the RuntimeException below.
            if (!client.isSurroundOn()) {
                Log.e("DolbyClientManager", "Now Dolby Audio Processing is disabled and can't change the profile!. Throwing IllegalStateException");
                throw new IllegalStateException("Now Dolby Audio Processing is disabled and can't change the profile!");
            }
            client.setProfileRaw(profileIndex);
            client.setProfileIndex(profileIndex);
        } catch (Exception e) {
            Log.e("DolbyClientManager", "Internal Exception. DsClient call failed: " + e.getMessage());
            throw new RuntimeException(e);

        }
        appProfile = profileIndex;
        Log.i("DolbyClientManager", "/setProfile(" + profileIndex + ")");
    }

    /**
     * Handler thread that creates the client and handles its messages outside the main thread
     */
    private class ClientHandlerThread extends HandlerThread implements Handler.Callback {
        /**
         * Only a weak reference is held, so if the context has been collected by the time the
         * message runs, no client is created.
         */
        private WeakReference<Context> contextRef;

        public ClientHandlerThread(String name, Context context) {
            super(name);
            contextRef = new WeakReference<>(context);
        }

        static final int MSG_CREATE_CLIENT = 0;
        static final int MSG_ON_ENABLED = 1;
        static final int MSG_PROFILE_CHANGED = 10;
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (lock) {
            switch (msg.what){
                case MSG_CREATE_CLIENT:
                    DLog.d("DolbyClientManager", "handleMessage CurrentThread = "
                            + Thread.currentThread().getName()
                            + " id:" + Thread.currentThread().getId());
                    Context context = contextRef.get();
                    if (context != null && isEnabled()) {
                        client = DsClientFactory.create(context, SurroundEffectManager.this);
                        // initialise() runs on this thread; the initialised flag is set elsewhere,
                        // so it can still be false after this message.
                        client.initialise();
                    } break;
                case MSG_PROFILE_CHANGED:
                    if (isEnabled() && isInitialised()) {
                        DLog.d("DolbyClientManager", "handleMessage( MSG_PROFILE_CHANGED, reset the profile index to " + appProfile + " )");
                        try {
                            // The app's profile index is reapplied whenever the profile changes,
                            // overriding a change made by the system.
                            client.setProfileIndex(appProfile); // Force App expected profile, ignore the sys changes
                        } catch (Exception e) {
                            Log.e("DolbyClientManager", "Internal Exception. DsClient call failed: " + e.getMessage());
                            throw new RuntimeException(e);
                        }
                    }
                    break;
                case MSG_ON_ENABLED:
                    if (isEnabled() && isInitialised()) {
                        // msg.obj must carry a Boolean; any other type throws ClassCastException
                        // here.
                        boolean dsValue = (boolean)msg.obj;
                        DLog.d("DolbyClientManager", "handleMessage( MSG_ON_ENABLED on = " + dsValue + " )");
                        setSurroundEnabled(dsValue); //Force App expected ON state, ignore the sys changes
                    }
                    break;
                default:
            }
            }
            return true;
        }
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (lock) {
                String name = activity.getClass().getName();
                DLog.d("DolbyClientManager", "onActivityResumed: " + name);
                // Names are class names, so two instances of the same activity share one entry and
                // stopping either removes it.
                if (!activityNames.contains(name)) {
                    activityNames.add(name);
                    DLog.d("DolbyClientManager", "Activitys:" + activityNames.toString());
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (lock) {
                String name = activity.getClass().getName();
                DLog.d("DolbyClientManager", "onActivityStopped: " + name);
                if (activityNames.contains(name)) {
                    activityNames.remove(name);
                    DLog.d("DolbyClientManager", "Activitys:" + activityNames.toString());
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
