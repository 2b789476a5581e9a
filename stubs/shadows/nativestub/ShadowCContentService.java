/*
 * Stand-in for a music service of the speakers' cloud behind the native library aioscontrol (see Players): it
 * offers a sign-in, needs one to browse unless the settings file says otherwise. What the cloud serves for the
 * service (browse, search, its sign-in, who is signed in and who hid it, whose account is on a trial) comes from its
 * stand-in, Catalog.
 */
package nativestub;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.bridge.CContentService;
import com.velrelor.bridge.InternalObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.user.UserManager;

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
        return Catalog.signInPage(handle, UserManager.getUser() == null ? 0 : ((InternalObject) UserManager.getUser()).getInternalObject(),
                "oauth", Metadata.MetadataKey.MD_URL, observer);
    }

    @Implementation
    protected int getActivationCode(long handle, MetadataObserver observer) {
        return Catalog.signInPage(handle, UserManager.getUser() == null ? 0 : ((InternalObject) UserManager.getUser()).getInternalObject(),
                "activation", Metadata.MetadataKey.MD_ACTIVATION_CODE, observer);
    }

    @Implementation
    protected boolean isEnabled(long handle, long user) {
        return Catalog.isEnabled(handle, user);
    }

    @Implementation
    protected byte[] getServiceUserName(long handle, long user) {
        return Players.bytes(Catalog.userName(handle, user));
    }

    @Implementation
    protected boolean isTrialAccount(long handle, long user) {
        return Catalog.trialDays(handle, user) >= 0;
    }

    @Implementation
    protected int getTrialCountdown(long handle, long user) {
        return Math.max(0, Catalog.trialDays(handle, user));
    }

    @Implementation
    protected boolean isHidden(long handle, long user) {
        return Catalog.isHidden(handle, user);
    }

    @Implementation
    protected int hide(long handle, long user, ServiceRequestObserver observer) {
        return Catalog.hide(handle, user, true, observer);
    }

    @Implementation
    protected int show(long handle, long user, ServiceRequestObserver observer) {
        return Catalog.hide(handle, user, false, observer);
    }

    @Implementation
    protected int get(long handle, long contentParams, ContentObserver observer) {
        return Catalog.get(handle, contentParams, observer);
    }

    @Implementation
    protected int search(long handle, long contentParams, ContentObserver observer) {
        return Catalog.search(handle, contentParams, observer);
    }

    // The edits a service's pages make (library, playlists, stations): kept by the cloud's stand-in, Catalog.
    @Implementation protected int addMedia(long handle, long media, ServiceRequestObserver observer) { return Catalog.addMedia(handle, media, observer); }
    @Implementation protected int addMedia(long handle, long media, ContentObserver observer) { return Catalog.addMedia(handle, media, observer); }
    @Implementation protected int removeMedia(long handle, long media, ServiceRequestObserver observer) { return Catalog.removeMedia(handle, media, observer); }
    @Implementation protected int addContentRequestParams(long handle, long params, ContentObserver observer) { return Catalog.add(handle, params, observer, null); }
    @Implementation protected int addContentRequestParams(long handle, long params, ServiceRequestObserver observer) { return Catalog.add(handle, params, null, observer); }
    @Implementation protected int removeContentRequestParams(long handle, long params, ServiceRequestObserver observer) { return Catalog.remove(handle, params, observer); }
    @Implementation protected int update(long handle, long params, ServiceRequestObserver observer) { return Catalog.update(handle, params, observer); }
    @Implementation protected int createPlaylist(long handle, String name, ContentObserver observer) { return Catalog.createPlaylist(handle, name, observer); }
    @Implementation protected int deletePlaylist(long handle, long container, ServiceRequestObserver observer) { return Catalog.removeMedia(handle, container, observer); }
    @Implementation protected int renamePlaylist(long handle, long container, String name, ServiceRequestObserver observer) { return Catalog.renamePlaylist(handle, container, name, observer); }
}
