/*
 * Stand-in for a music service of the speakers' cloud behind the native library aioscontrol (see Players): it
 * offers a sign-in, needs one to browse unless the settings file says otherwise, and grants none. The cloud cannot
 * be reached here, so every request to it is answered NOT_CONNECTED and no content is reported.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.bridge.CContentService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CContentService.class, isInAndroidSdk = false)
public class ShadowCContentService extends ShadowCService {

    static final int NOT_CONNECTED = Status.Result.NOT_CONNECTED.getValue();

    @Implementation
    protected boolean loginAvailable(long handle) {
        return Players.service(handle) != null;
    }

    @Implementation
    protected boolean loginRequired(long handle) {
        String[] service = Players.service(handle);
        return service == null || "1".equals(service[2]);
    }

    /** The account's part (AccountCloud): the promotion the cloud offers the user for this service. */
    @Implementation
    protected byte[] getPromoStatus(long handle, long user) {
        return Players.bytes(AccountCloud.promoStatus(handle, user));
    }

    @Implementation
    protected int retrieveOAuthUrl(long handle, MetadataObserver observer) {
        return NOT_CONNECTED;
    }

    @Implementation
    protected int getActivationCode(long handle, MetadataObserver observer) {
        return NOT_CONNECTED;
    }

    @Implementation
    protected int get(long handle, long contentParams, ContentObserver observer) {
        return NOT_CONNECTED;
    }

    @Implementation
    protected int search(long handle, long contentParams, ContentObserver observer) {
        return NOT_CONNECTED;
    }
}
