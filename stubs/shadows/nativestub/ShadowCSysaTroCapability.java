/*
 * Stand-in for the network share side of the device objects of the native library aioscontrol (see Players): a
 * player with the settings file's capability CAP_NETWORK_SHARE holds one network share. It keeps the share's name,
 * path, user name and password the app gives it, and forgets them when the share is deleted. A share on a host that
 * media.properties lists (shareHosts, see MediaServers) connects and is indexed, and is indexed again when the app asks;
 * no other share server can be reached, so connecting to a share elsewhere fails: the device reports that it failed to
 * connect.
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
    /** The index status of each connected share (SysaTroCapability.NSIndexStatus value). */
    private static final Map<Long, Integer> indexes = new HashMap<>();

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
        if (MediaServers.reaches(path)) return connect(object);
        statuses.put(object, SysaTroCapability.NSStatus.STATUS_FAILED_TO_CONNECT.getValue());
        SysaTroObserver observer = observers.get(object);
        if (observer != null) {
            CSysaTroObserverHandler.Updated(observer, SysaTroCapability.NSStatus.STATUS_FAILED_TO_CONNECT.getValue());
            CSysaTroObserverHandler.Error(observer, SysaTroCapability.NSError.ERROR_CONNECT_FAIL.getValue());
        }
        return ShadowCMediaPlayer.OK;
    }

    /** The share's host answers: the share is connected, and indexed (its few folders at once). */
    private static int connect(long object) {
        statuses.put(object, SysaTroCapability.NSStatus.STATUS_CONNECTED.getValue());
        SysaTroObserver observer = observers.get(object);
        if (observer != null) CSysaTroObserverHandler.Updated(observer, SysaTroCapability.NSStatus.STATUS_CONNECTED.getValue());
        return index(object);
    }

    @Implementation
    protected int reIndex(long object) {
        return index(object);
    }

    /** Indexes a connected share: the device reports that it indexes, then that it is indexed. */
    private static int index(long object) {
        if (statuses.get(object) == null || statuses.get(object) != SysaTroCapability.NSStatus.STATUS_CONNECTED.getValue()) {
            return ShadowCMediaPlayer.INVALID_NULL_ARG;
        }
        SysaTroObserver observer = observers.get(object);
        for (SysaTroCapability.NSIndexStatus status : new SysaTroCapability.NSIndexStatus[] {
                SysaTroCapability.NSIndexStatus.IS_INDEXING, SysaTroCapability.NSIndexStatus.IS_INDEXED}) {
            indexes.put(object, status.getValue());
            if (observer != null) CSysaTroObserverHandler.IndexUpdated(observer, status.getValue());
        }
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getIndexStatus(long object) {
        Integer index = indexes.get(object);
        return index == null ? 0 : index;
    }

    @Implementation
    protected int deleteShare(long object) {
        if (Players.of(object, KIND) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        shares.remove(object);
        indexes.remove(object);
        statuses.remove(object);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected boolean isSysaTroConfigured(long object) {
        return shares.containsKey(object);
    }

    @Implementation
    protected boolean isMounted(long object) {
        return getStatus(object) == SysaTroCapability.NSStatus.STATUS_CONNECTED.getValue();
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
