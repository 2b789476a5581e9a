/*
 * Stand-in for the account (user) service of the native library aioscontrol, which signs in to, registers with and
 * recovers passwords from the maker's account cloud: it answers from the accounts the cloud's stand-in
 * (AccountCloud, settings file accounts.properties) knows. A login with the token of an account's e-mail and
 * password gives the app that account's user; an unknown e-mail or a wrong password is refused with the library's
 * error for it. A registration adds an account; the password reminder goes to a known e-mail only; the location
 * lookup answers the country of the settings file. ShadowUserData keeps what the app fills in for a registration.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.bridge.CContentObserverHandler;
import com.velrelor.bridge.CUserData;
import com.velrelor.bridge.CUserRequestObserverHandler;
import com.velrelor.bridge.CUserRetrieveObserverHandler;
import com.velrelor.bridge.CUserService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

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

    /** Adds an account with the e-mail, password and the country of the user data, and signs it in; a known e-mail is refused. */
    @Implementation
    protected int register(long handle, String username, String password, long userData, UserRetrieveObserver observer) {
        Map<Integer, String> data = ShadowUserData.data.getOrDefault(userData, new HashMap<>());
        if (AccountCloud.byEmail(username) != null) {
            CUserRetrieveObserverHandler.error(observer, Status.Result.USER_EXISTS.getValue());
            return request();
        }
        AccountCloud.Account account = new AccountCloud.Account(username.trim(), password, data.getOrDefault(User.UserAttrs.USER_COUNTRY.getValue(), ""));
        synchronized (AccountCloud.class) {
            AccountCloud.accounts.add(account);
        }
        return login(handle, username, AccountCloud.token(username, password), observer, false);
    }

    /** Sends the reminder for a known e-mail; an unknown one is refused. */
    @Implementation
    protected int resetPassword(long handle, String email, UserRequestObserver observer) {
        if (AccountCloud.byEmail(email) != null) CUserRequestObserverHandler.success(observer, 0);
        else CUserRequestObserverHandler.failure(observer, 0, Status.Result.USER_NOT_FOUND.getValue());
        return request();
    }

    /** The location of the connection: the country of the settings file. */
    @Implementation
    protected int retrieveLocation(long handle, ContentObserver observer) {
        AccountCloud.load();
        long location = ShadowCMediaFactory.factoryCreate();
        ShadowCMediaFactory.fields.get(location).put(Media.MetadataKey.MD_COUNTRY_CODE.name(), AccountCloud.country);
        CContentObserverHandler.addContainer(observer, location);
        CContentObserverHandler.complete(observer);
        return request();
    }

    /** The user data the app fills for a registration: attribute to value. */
    @Implements(value = CUserData.class, isInAndroidSdk = false)
    public static class ShadowUserData {
        static final Map<Long, Map<Integer, String>> data = new HashMap<>();

        @Implementation
        protected static synchronized long factory() {
            long handle = ((long) Players.USER << 16) | 0x8000 | (data.size() + 1);
            data.put(handle, new HashMap<>());
            return handle;
        }

        @Implementation
        protected static long initializeObject(long internalObject, boolean owner) {
            return internalObject;
        }

        @Implementation
        protected boolean setMetadata(long handle, int attr, String value) {
            Map<Integer, String> fields = data.get(handle);
            if (fields != null) fields.put(attr, value);
            return fields != null;
        }
    }
}
