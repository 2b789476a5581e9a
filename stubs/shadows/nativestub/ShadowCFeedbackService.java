/*
 * Stand-in for the feedback service of the native library aioscontrol, which fetches settings from the maker's
 * servers: there is no server here, so every settings request fails as not connected.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.bridge.CFeedbackService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CFeedbackService.class, isInAndroidSdk = false)
public class ShadowCFeedbackService extends ShadowCService {

    @Implementation
    protected int retrieveSettings(long context, ContentObserver observer, String udn) {
        observer.onMetadataIndexed(Status.Result.NOT_CONNECTED.getValue(), null);
        return 0;
    }

    /** The history the cloud keeps for the signed-in account (AccountCloud): its tracks or its stations. */
    @Implementation
    protected int retrieveHistory(long context, ContentObserver observer, int type, int start, int count) {
        return AccountCloud.history(observer, type, start, count);
    }
}
