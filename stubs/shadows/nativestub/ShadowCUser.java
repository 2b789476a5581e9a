/*
 * Stand-in for a user (a signed-in account) of the native library aioscontrol: it answers from the account the
 * cloud's stand-in (AccountCloud) keeps for the handle, and changes what it keeps as the app asks.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.bridge.CUser;
import com.velrelor.bridge.CUserRequestObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CUser.class, isInAndroidSdk = false)
public class ShadowCUser {

    @Implementation
    protected static long initializeObject(long internalObject, boolean owner) {
        return internalObject;
    }

    @Implementation
    protected byte[] getMetadata(long handle, int attr) {
        AccountCloud.Account account = AccountCloud.of(handle);
        if (account == null) return null;
        if (attr == User.UserAttrs.USER_USERNAME.getValue() || attr == User.UserAttrs.USER_EMAIL.getValue()) return Players.bytes(account.email);
        if (attr == User.UserAttrs.USER_ID.getValue()) return Players.bytes(Long.toString(handle & 0xffff));
        if (attr == User.UserAttrs.USER_COUNTRY.getValue()) return Players.bytes(account.country);
        return null;
    }

    @Implementation
    protected boolean isSame(long handle, long other) {
        return handle == other;
    }

    @Implementation
    protected int logout(long handle) {
        AccountCloud.Account account = AccountCloud.of(handle);
        if (account == null || !account.signedIn) return Status.Result.USER_NOT_LOGGED_IN.getValue();
        account.signedIn = false;
        return 0;
    }

    /** A music service's sign-in form and sign-out: the cloud's catalog stand-in keeps who is signed in to what. */
    @Implementation
    protected int addService(long handle, long service, String username, String password, com.velrelor.aios.aci.UserRequestObserver observer) {
        return Catalog.addService(handle, service, username, password, observer);
    }

    @Implementation
    protected int removeService(long handle, long service, com.velrelor.aios.aci.UserRequestObserver observer) {
        return Catalog.removeService(handle, service, observer);
    }

    private static int requestFor(long handle, UserRequestObserver observer, boolean done) {
        if (done) CUserRequestObserverHandler.success(observer, handle);
        else CUserRequestObserverHandler.failure(observer, handle, Status.Result.USER_NOT_LOGGED_IN.getValue());
        return ShadowCUserService.request();
    }

    /** The account of the handle while signed in, else null. */
    private static AccountCloud.Account signedIn(long handle) {
        AccountCloud.Account account = AccountCloud.of(handle);
        return account != null && account.signedIn ? account : null;
    }

    @Implementation
    protected int retrieveBookmarks(long handle, ContentObserver observer, int offset, int limit) {
        AccountCloud.Account account = signedIn(handle);
        return account == null ? Status.Result.USER_NOT_LOGGED_IN.getValue() : AccountCloud.report(account.bookmarks, observer, offset, limit);
    }

    @Implementation
    protected int retrievePlaylists(long handle, ContentObserver observer, int offset, int limit) {
        AccountCloud.Account account = signedIn(handle);
        return account == null ? Status.Result.USER_NOT_LOGGED_IN.getValue() : AccountCloud.report(account.playlists, observer, offset, limit);
    }

    @Implementation
    protected int deletePlaylist(long handle, long playlist, UserRequestObserver observer) {
        AccountCloud.Account account = signedIn(handle);
        synchronized (AccountCloud.class) {
            long kept = account == null ? 0 : AccountCloud.find(account.playlists, playlist);
            if (kept != 0) {
                account.playlists.remove(kept);
                account.tracks.remove(kept);
            }
            return requestFor(handle, observer, kept != 0);
        }
    }
}
