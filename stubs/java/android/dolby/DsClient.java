// Stand-in for the vendor Dolby Surround client (android.dolby.DsClient, DS 1.3+), which only devices with
// Dolby audio processing have. Here no Dolby service exists: binding fails, no client event is ever sent,
// the effect stays off and no setting can be read; it only keeps the profile it was told.
package android.dolby;

import android.content.Context;

public class DsClient {

    private int profile;

    /** No Dolby service to bind to: always false, and no connection event follows. */
    public boolean bindDsService(Context context) {
        return false;
    }

    public void unBindDsService(Context context) {
    }

    public void setEventListener(IDsClientEvents listener) {
    }

    public boolean getDsOn() {
        return false;
    }

    public int getSelectedProfile() {
        return profile;
    }

    public void setSelectedProfile(int profile) {
        this.profile = profile;
    }

    public void resetProfile(int profile) {
    }

    public DsClientSettings getProfileSettings(int profile) {
        return null;
    }

    public void setProfileSettings(int profile, DsClientSettings settings) {
    }

    public int[] getDsApParam(String key) {
        return new int[0];
    }

    public void setDsApParam(String key, int[] values) {
    }
}
