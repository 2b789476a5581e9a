/*
 * Stand-in for the network share side of the device objects of the native library aioscontrol (see Players): a
 * player with the settings file's capability CAP_NETWORK_SHARE holds one network share. It keeps the share's name,
 * path, user name and password the app gives it, and forgets them when the share is deleted. No share server can be
 * reached here, so connecting to a share fails: the device reports that it failed to connect.
 */
package nativestub;

import com.velrelor.aios.aci.SysaTroCapability;
import com.velrelor.aios.aci.SysaTroObserver;
import com.velrelor.bridge.CSysaTroCapability;
import com.velrelor.bridge.CSysaTroObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CSysaTroCapability.class, isInAndroidSdk = false)
public class ShadowCSysaTroCapability {

    /** Handle kind of a player's network share capability (see Players.DEVICE...). */
    static final int KIND = Players.SYSATRO;
    /** The share each handle was given: name, path, user name, password. */
    private static final Map<Long, String[]> shares = new HashMap<>();
    private static final Map<Long, SysaTroObserver> observers = new HashMap<>();
    private static final Map<Long, Integer> statuses = new HashMap<>();

    private static String field(long object, int index) {
        String[] share = shares.get(object);
        return share == null ? null : share[index];
    }

    @Implementation
    protected static long initializeObject(long object, boolean owner) {
        return object;
    }

    @Implementation
    protected int setSysaTroObserver(long object, SysaTroObserver observer) {
        if (Players.of(object, KIND) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        observers.put(object, observer);
        return ShadowCMediaPlayer.OK;
    }

    /** Keeps the share, then tries to connect to it, which fails here. */
    @Implementation
    protected int createShare(long object, String name, String path, String username, String password) {
        if (Players.of(object, KIND) == null || name == null || path == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        shares.put(object, new String[] {name, path, username, password});
        statuses.put(object, SysaTroCapability.NSStatus.STATUS_FAILED_TO_CONNECT.getValue());
        SysaTroObserver observer = observers.get(object);
        if (observer != null) {
            CSysaTroObserverHandler.Updated(observer, SysaTroCapability.NSStatus.STATUS_FAILED_TO_CONNECT.getValue());
            CSysaTroObserverHandler.Error(observer, SysaTroCapability.NSError.ERROR_CONNECT_FAIL.getValue());
        }
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int deleteShare(long object) {
        if (Players.of(object, KIND) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        shares.remove(object);
        statuses.remove(object);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected boolean isSysaTroConfigured(long object) {
        return shares.containsKey(object);
    }

    @Implementation
    protected boolean isMounted(long object) {
        return false;
    }

    @Implementation
    protected int getStatus(long object) {
        Integer status = statuses.get(object);
        return status == null ? 0 : status;
    }

    @Implementation
    protected byte[] getName(long object) {
        return Players.bytes(field(object, 0));
    }

    @Implementation
    protected byte[] getSharePath(long object) {
        return Players.bytes(field(object, 1));
    }

    @Implementation
    protected byte[] getUserName(long object) {
        return Players.bytes(field(object, 2));
    }

    @Implementation
    protected byte[] getPassword(long object) {
        return Players.bytes(field(object, 3));
    }
}
