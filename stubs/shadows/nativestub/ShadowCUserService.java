/*
 * Stand-in for the account (user) service of the native library aioscontrol, which signs in to, registers with and
 * recovers passwords from the maker's account cloud. The cloud cannot be reached here: no credentials have a token,
 * and every request to it (sign-in, registration, password reset, location lookup) is answered NOT_CONNECTED.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.bridge.CUserService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CUserService.class, isInAndroidSdk = false)
public class ShadowCUserService extends ShadowCService {

    @Implementation
    protected byte[] getAuthToken(long handle, String username, String password) {
        return null;
    }

    @Implementation
    protected int login(long handle, String username, String password, UserRetrieveObserver observer, boolean rememberMe) {
        return ShadowCContentService.NOT_CONNECTED;
    }

    @Implementation
    protected int register(long handle, String username, String password, long userData, UserRetrieveObserver observer) {
        return ShadowCContentService.NOT_CONNECTED;
    }

    @Implementation
    protected int resetPassword(long handle, String email, UserRequestObserver observer) {
        return ShadowCContentService.NOT_CONNECTED;
    }

    @Implementation
    protected int retrieveLocation(long handle, ContentObserver observer) {
        return ShadowCContentService.NOT_CONNECTED;
    }
}
