/*
 * Stand-in for the account (user) service of the native library aioscontrol, which signs in to, registers with and
 * recovers passwords from the maker's account cloud: it answers from the accounts the cloud's stand-in
 * (AccountCloud, settings file accounts.properties) knows. A login with the token of an account's e-mail and
 * password gives the app that account's user; an unknown e-mail or a wrong password is refused with the library's
 * error for it.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.bridge.CUserRetrieveObserverHandler;
import com.velrelor.bridge.CUserService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CUserService.class, isInAndroidSdk = false)
public class ShadowCUserService extends ShadowCService {

    private static int requests;

    static synchronized int request() {
        return ++requests;
    }

    @Implementation
    protected byte[] getAuthToken(long handle, String username, String password) {
        return Players.bytes(AccountCloud.token(username, password));
    }

    @Implementation
    protected int login(long handle, String username, String password, UserRetrieveObserver observer, boolean rememberMe) {
        AccountCloud.Account account = AccountCloud.byEmail(username);
        if (account == null) {
            CUserRetrieveObserverHandler.error(observer, Status.Result.USER_NOT_FOUND.getValue());
        } else if (!AccountCloud.token(account.email, account.password).equals(password)) {
            CUserRetrieveObserverHandler.error(observer, Status.Result.USER_WRONG_PASSWORD.getValue());
        } else {
            account.signedIn = true;
            CUserRetrieveObserverHandler.addUser(observer, AccountCloud.handle(account));
            CUserRetrieveObserverHandler.complete(observer);
        }
        return request();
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
