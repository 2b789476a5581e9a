/*
 * Adapts the DS 1.0 DsClient to the SurroundClient interface in the same shape as the 0.7 wrapper,
 * but reads and sets the on or off switch through getDsOn and setDsOn. The constructor creates the
 * client, initialise binds it to the running remote service and registers this object for events,
 * and release unbinds it. Getters return 0, false or null when the underlying call throws, so a
 * failed read looks the same as a real value.
 */
package com.zalsalin.dap;

import android.content.Context;
import android.media.dolby.DsClient;
import android.media.dolby.DsClientSettings;
import android.media.dolby.IDsClientEvents;
import android.util.Log;

/**
 * Wrapper around android.media.dolby.DsClient
 * for DS 1.0 platforms
 */

class DsClient10Wrapper implements SurroundClient, IDsClientEvents {
    /**
     * The client may remain null if construction threw. Every call except release() is wrapped so the
     * failure only gets logged.
     */
    private DsClient dsClient = null;
    /**
     * Used both to bind and to unbind the remote service.
     */
    private Context context;
    /**
     * Bound flag. release() and setSurroundOn() check it, and initialise() sets it once the bind call returns.
     */
    private boolean bound = false;
    private DsCallback listener;

    public DsClient10Wrapper(Context context, DsCallback listener) {

        this.context = context;
        this.listener = listener;

        try {
            dsClient = new DsClient();
            Log.i("DsClient07Wrapper", "DS client1.0 created, thread:" + Thread.currentThread().getName() + " id:" + Thread.currentThread().getId());
        } catch (Exception e) {
            Log.e("DsClient07Wrapper", "Exception creating DS client: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Acts only after a successful initialise; clearing bound first makes a second call do
     * nothing, and the event listener is removed before unbinding.
     */
    @Override
    public void release() {
        if (bound) {
            DLog.d("DsClient07Wrapper", "Unbinding DS1.0 client");
            bound = false;
            dsClient.setEventListener(null);
            dsClient.unBindFromRemoteRunningService(context);
        }
    }

    @Override
    public int getSelectedProfile() {
        // Stays 0 when the read throws.
        int sp = 0;
        try {
            sp = dsClient.getSelectedProfile();
        } catch (Exception e) {
            Log.e("DsClient07Wrapper", "Exception getting DS profile : " + e.getMessage());
            e.printStackTrace();
        }

        return sp;
    }

    @Override
    public boolean isSurroundOn() {
        boolean sp = false;
        try {
            sp = dsClient.getDsOn();
        } catch (Exception e) {
            Log.e("DsClient07Wrapper", "Exception getting DS client on state : " + e.getMessage());
            e.printStackTrace();
        }

        return sp;
    }

    @Override
    public void applyProfile(int profileIndex) {
        try {
            dsClient.setSelectedProfile(profileIndex);
        } catch (Exception e) {
            Log.e("DsClient07Wrapper", "Exception selecting DS profile '" + profileIndex + "' : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same behaviour as applyProfile.
     */
    @Override
    public void setProfileIndex(int profileIndex) {
        applyProfile( profileIndex );
    }

    /**
     * Returns null on failure. restoreConfig accepts only the DsClientSettings type returned here.
     */
    @Override
    public Object getConfigSnapshot(int profileIndex) {
        DsClientSettings cs = null;

        try {
            cs = dsClient.getProfileSettings(profileIndex);
        } catch (Exception e) {
            Log.e("DsClient07Wrapper", "Exception setting DS profile settings : " + e.getMessage());
            e.printStackTrace();
        }

        return cs;
    }

    /**
     * Returns 1 when unbound or when the state read back after setDsOn differs from the request,
     * and 0 when it matches; for example, requesting off and reading back off gives 0.
     */
    @Override
    public int setSurroundOn(boolean on) {
        boolean set = false;

        if (!bound) {
            return 1;
        }

        try {
            // The first getDsOn serves only this log line, but if it throws, setDsOn below is
            // skipped too.
            DLog.d("DsClient07Wrapper", "->setDsOn on/off:" + dsClient.getDsOn() + " changed to:" + on);
            dsClient.setDsOn(on);
            set = dsClient.getDsOn();
        } catch (Exception e) {
            Log.e("DsClient07Wrapper", "Exception setting DS client " + (on ? "on" : "off") + " : " + e.getMessage());
        }

        if (set != on) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void restoreConfig(int profileIndex, Object cs) {

        // Anything other than DsClientSettings, including the null from a failed
        // getConfigSnapshot, is ignored.
        if (cs instanceof DsClientSettings) {
            try {
                dsClient.setProfileSettings(profileIndex, (DsClientSettings) cs);
            } catch (Exception e) {
                Log.e("DsClient07Wrapper", "Exception setting DS profile settings : " + e.getMessage());
                e.printStackTrace();
            }
        }

    }

    /**
     * Registers this object for events before binding; if either call throws, bound stays false
     * and release and setSurroundOn do nothing.
     */
    @Override
    public void initialise() {
        try {
            Log.i("DsClient07Wrapper", "Binding DS1.0 Service");
            dsClient.setEventListener(this);
            dsClient.bindToRemoteRunningService(context);
            bound = true;
        } catch (Exception e) {
            Log.e("DsClient07Wrapper", "Exception binding DS client: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Resets the given profile through resetProfile on the client; failures are only logged.
     */
    @Override
    public void setProfileRaw(int profileIndex) {
        try {
            dsClient.resetProfile(profileIndex);
        } catch (Exception e) {
            Log.e("DsClient07Wrapper", "Exception resetting DS profile '" + profileIndex + "' : " + e.getMessage());
            e.printStackTrace();
        }
    }
}
