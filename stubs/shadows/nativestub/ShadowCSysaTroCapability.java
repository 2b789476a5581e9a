/*
 * Stand-in for the network-share side of the device objects of the native library aioscontrol (see Players): a
 * player whose settings file value "capabilities" has ConfigDevice.Capabilities.CAP_NETWORK_SHARE (4) has it. It
 * has no share before; it keeps the one share the app creates (name, path, user name, password) until the app
 * deletes it, reports it as connected once created (it reaches no host), reports a re-index as indexing, and tells
 * the observer the app set of each change.
 */
package nativestub;

import com.velrelor.aios.aci.SysaTroCapability.NSIndexStatus;
import com.velrelor.aios.aci.SysaTroCapability.NSStatus;
import com.velrelor.aios.aci.SysaTroObserver;
import com.velrelor.bridge.CSysaTroCapability;
import com.velrelor.bridge.CSysaTroObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CSysaTroCapability.class, isInAndroidSdk = false)
public class ShadowCSysaTroCapability {

    /** Handle kind of a player's network-share capability (see Players.DEVICE...). */
    static final int KIND = Players.NETWORK_SHARE;
    /** The share the app created: handle to name, path, user name, password. */
    private static final Map<Long, String[]> shares = new HashMap<>();
    private static final Map<Long, Integer> indexStatus = new HashMap<>();
    private static final Map<Long, SysaTroObserver> observers = new HashMap<>();

    @Resetter
    public static void reset() {
        shares.clear();
        indexStatus.clear();
        observers.clear();
    }

    private static String field(long object, int i) {
        String[] share = shares.get(object);
        return share == null ? null : share[i];
    }

    private static void tell(long object, int status) {
        SysaTroObserver observer = observers.get(object);
        if (observer != null) CSysaTroObserverHandler.Updated(observer, status);
    }

    @Implementation
    protected static long initializeObject(long object, boolean owner) {
        return object;
    }

    @Implementation
    protected int createShare(long object, String name, String path, String username, String password) {
        if (Players.of(object, KIND) == null || path == null || path.isEmpty()) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        shares.put(object, new String[] {name, path, username, password});
        tell(object, NSStatus.STATUS_CONNECTED.ordinal());
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int deleteShare(long object) {
        if (shares.remove(object) == null) return ShadowCMediaPlayer.NOT_FOUND;
        indexStatus.remove(object);
        tell(object, NSStatus.STATUS_NOT_CONNECTED.ordinal());
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected boolean isSysaTroConfigured(long object) {
        return shares.containsKey(object);
    }

    @Implementation
    protected boolean isMounted(long object) {
        return shares.containsKey(object);
    }

    @Implementation
    protected int getStatus(long object) {
        return shares.containsKey(object) ? NSStatus.STATUS_CONNECTED.ordinal() : 0;
    }

    @Implementation
    protected int getIndexStatus(long object) {
        Integer status = indexStatus.get(object);
        return status == null ? 0 : status;
    }

    @Implementation
    protected int reIndex(long object) {
        if (!shares.containsKey(object)) return ShadowCMediaPlayer.NOT_FOUND;
        indexStatus.put(object, NSIndexStatus.IS_INDEXING.ordinal());
        SysaTroObserver observer = observers.get(object);
        if (observer != null) CSysaTroObserverHandler.IndexUpdated(observer, NSIndexStatus.IS_INDEXING.ordinal());
        return ShadowCMediaPlayer.OK;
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

    @Implementation
    protected int setSysaTroObserver(long object, SysaTroObserver observer) {
        if (Players.of(object, KIND) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        observers.put(object, observer);
        return ShadowCMediaPlayer.OK;
    }
}
