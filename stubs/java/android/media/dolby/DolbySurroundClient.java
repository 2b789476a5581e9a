// Stand-in for the vendor Dolby Surround client of DS 0.7 platforms (android.media.dolby.DolbySurroundClient):
// the DS 1.3 stand-in (android.dolby.DsClient) under the DS 0.7 names. No Dolby service exists here.
package android.media.dolby;

import android.content.Context;

public class DolbySurroundClient extends android.dolby.DsClient {

    public boolean bindToRemoteRunningService(Context context) {
        return bindDsService(context);
    }

    public void unBindFromRemoteRunningService(Context context) {
    }

    public boolean getDolbySurroundOn() {
        return getDsOn();
    }

    public void setDolbySurroundOn(boolean on) {
    }

    @Override
    public DsClientSettings getProfileSettings(int profile) {
        return null;
    }
}
