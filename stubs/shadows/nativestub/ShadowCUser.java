/*
 * Stand-in for a user (a signed-in account) of the native library aioscontrol: it answers from the account the
 * cloud's stand-in (AccountCloud) keeps for the handle, and changes what it keeps as the app asks.
 */
package nativestub;

import com.velrelor.aios.aci.BookmarkRequestObserver;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.bridge.CBookmarkRequestObserverHandler;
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

    /** The cloud asks the app to prompt for a rating while the account has not answered (none) or asked to be reminded. */
    @Implementation
    protected boolean getBoolMetadata(long handle, int attr) {
        AccountCloud.Account account = AccountCloud.of(handle);
        return account != null && attr == User.UserAttrs.USER_RATING_STATUS.getValue()
                && (account.ratingStatus == User.RatingStatus.RS_NONE.getValue() || account.ratingStatus == User.RatingStatus.RS_REMIND_LATER.getValue());
    }

    /** Keeps the account's answer to the rating prompt. */
    @Implementation
    protected int setRatingStatus(long handle, int status, UserRequestObserver observer) {
        AccountCloud.Account account = signedIn(handle);
        if (account != null) account.ratingStatus = status;
        return requestFor(handle, observer, account != null);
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

    /** The user has seen the service's promotion: the cloud no longer offers it. */
    @Implementation
    protected int clearPromotion(long handle, long service, UserRequestObserver observer) {
        AccountCloud.Account account = signedIn(handle);
        String[] known = Players.service(service);
        synchronized (AccountCloud.class) {
            return requestFor(handle, observer, account != null && known != null && account.promotions.remove(known[0]));
        }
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

    /** Adds a favourite at the position (the end when out of range), unless it is one already. */
    @Implementation
    protected int addBookmarkPreset(long handle, long media, BookmarkRequestObserver observer, int position, boolean alpha) {
        AccountCloud.Account account = signedIn(handle);
        synchronized (AccountCloud.class) {
            if (account == null) {
                CBookmarkRequestObserverHandler.failure(observer, media, Status.Result.USER_NOT_LOGGED_IN.getValue());
            } else {
                long kept = AccountCloud.find(account.bookmarks, media);
                if (kept == 0) {
                    kept = AccountCloud.keep(media);
                    account.bookmarks.add(position >= 0 && position < account.bookmarks.size() ? position : account.bookmarks.size(), kept);
                }
                CBookmarkRequestObserverHandler.success(observer, kept);
            }
        }
        return ShadowCUserService.request();
    }

    @Implementation
    protected int removeBookmark(long handle, long media, UserRequestObserver observer) {
        AccountCloud.Account account = signedIn(handle);
        synchronized (AccountCloud.class) {
            long kept = account == null ? 0 : AccountCloud.find(account.bookmarks, media);
            if (kept != 0) account.bookmarks.remove(kept);
            return requestFor(handle, observer, kept != 0);
        }
    }

    /** Puts the favourites in the order of the list the app hands over. */
    @Implementation
    protected int reorderBookmarks(long handle, long mediaList, UserRequestObserver observer) {
        AccountCloud.Account account = signedIn(handle);
        synchronized (AccountCloud.class) {
            if (account != null) {
                java.util.List<Long> order = new java.util.ArrayList<>();
                for (long media : Players.list(mediaList)) {
                    long kept = AccountCloud.find(account.bookmarks, media);
                    if (kept != 0 && !order.contains(kept)) order.add(kept);
                }
                for (long kept : account.bookmarks) {
                    if (!order.contains(kept)) order.add(kept);
                }
                account.bookmarks.clear();
                account.bookmarks.addAll(order);
            }
            return requestFor(handle, observer, account != null);
        }
    }

    /** Changes the password when the old token is the account's. */
    @Implementation
    protected int changePassword(long handle, String oldToken, String newPassword, UserRequestObserver observer) {
        AccountCloud.Account account = signedIn(handle);
        synchronized (AccountCloud.class) {
            boolean ok = account != null && AccountCloud.token(account.email, account.password).equalsIgnoreCase(oldToken);
            if (ok) account.password = newPassword;
            if (!ok && account != null) CUserRequestObserverHandler.failure(observer, handle, Status.Result.USER_WRONG_PASSWORD.getValue());
            else requestFor(handle, observer, ok);
        }
        return ShadowCUserService.request();
    }

    @Implementation
    protected boolean setMetadata(long handle, int attr, String value) {
        AccountCloud.Account account = signedIn(handle);
        if (account != null) account.staged.put(attr, value);
        return account != null;
    }

    /** Applies what the app set: the country. */
    @Implementation
    protected boolean applyMetadata(long handle, UserRequestObserver observer) {
        AccountCloud.Account account = signedIn(handle);
        if (account == null) return false;
        synchronized (AccountCloud.class) {
            String country = account.staged.remove(User.UserAttrs.USER_COUNTRY.getValue());
            if (country != null) account.country = country;
            account.staged.clear();
        }
        requestFor(handle, observer, true);
        return true;
    }

    /** Deletes the account: it signs out and no longer signs in. */
    @Implementation
    protected int removeUser(long handle, UserRequestObserver observer) {
        AccountCloud.Account account = signedIn(handle);
        if (account != null) {
            account.deleted = true;
            account.signedIn = false;
        }
        return requestFor(handle, observer, account != null);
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

    /** A music service's password recovery: the cloud's catalog stand-in knows the service's account. */
    @Implementation
    protected int resetServicePassword(long handle, long service, String email, UserRequestObserver observer) {
        return Catalog.resetPassword(handle, service, email, observer);
    }
}
