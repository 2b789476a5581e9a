/*
 * Stand-in for the play queue objects of the native library aioscontrol (see Players): a player's queue holds the
 * entry handles the app queued, in the order it asks for; with the current entry deleted, the one after it is current.
 */
package nativestub;

import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.PlayQueueRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.bridge.CPlayQueue;
import com.velrelor.bridge.CPlaybackObserverHandler;
import com.velrelor.bridge.CPlayQueueRequestObserverHandler;
import com.velrelor.bridge.CPlaylistModifyObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CPlayQueue.class, isInAndroidSdk = false)
public class ShadowCPlayQueue {

    private static Players.Player queue(long internalObject) {
        return Players.of(internalObject, Players.QUEUE);
    }

    /** Reports a finished change to the caller's observer and the player's. */
    private static int changed(Players.Player p, PlaylistModifierObserver callback) {
        if (callback != null) CPlaylistModifyObserverHandler.success(callback);
        ShadowCMediaPlayer.queueChanged(p);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected long getNumEntries(long internalObject) {
        Players.Player p = queue(internalObject);
        return p == null ? 0 : p.queue.size();
    }

    @Implementation
    protected long getEntryByIndex(long internalObject, long index) {
        Players.Player p = queue(internalObject);
        return p == null || index < 0 || index >= p.queue.size() ? 0 : p.queue.get((int) index);
    }

    @Implementation
    protected long getCurrentIndex(long internalObject) {
        Players.Player p = queue(internalObject);
        return p == null ? -1 : p.current;
    }

    @Implementation
    protected long getCurrent(long internalObject) {
        return getEntryByIndex(internalObject, getCurrentIndex(internalObject));
    }

    @Implementation
    protected int setCurrentIndex(long internalObject, long playIndex) {
        return ShadowCMediaPlayer.playIndex(queue(internalObject), (int) playIndex)
                ? ShadowCMediaPlayer.OK : ShadowCMediaPlayer.NOT_FOUND;
    }

    @Implementation
    protected int move(long internalObject, long fromIndex, long toIndex) {
        Players.Player p = queue(internalObject);
        int size = p == null ? 0 : p.queue.size();
        if (fromIndex < 0 || fromIndex >= size || toIndex < 0 || toIndex >= size) return ShadowCMediaPlayer.NOT_FOUND;
        long current = getCurrent(internalObject);
        p.queue.add((int) toIndex, p.queue.remove((int) fromIndex));
        p.current = p.queue.indexOf(current);
        return changed(p, null);
    }

    @Implementation
    protected int delete(long internalObject, int entryIndex) {
        Players.Player p = queue(internalObject);
        if (p == null || entryIndex < 0 || entryIndex >= p.queue.size()) return ShadowCMediaPlayer.NOT_FOUND;
        boolean current = entryIndex == p.current;
        p.queue.remove(entryIndex);
        if (entryIndex < p.current) p.current--;
        else if (current) p.current = Math.min(p.current, p.queue.size() - 1);
        if (p.queue.isEmpty()) ShadowCMediaPlayer.setState(p, Players.STOPPED);
        else if (current && p.state == Players.PLAYING) ShadowCMediaPlayer.playIndex(p, p.current); // the entry after it plays
        else if (current && p.playbackObserver != null) CPlaybackObserverHandler.newEntry(p.playbackObserver, p.queue.get(p.current), p.current);
        return changed(p, null);
    }

    @Implementation
    protected int delete(long internalObject, long entry) {
        Players.Player p = queue(internalObject);
        return delete(internalObject, p == null ? -1 : p.queue.indexOf(entry));
    }

    @Implementation
    protected int clear(long internalObject, PlaylistModifierObserver callback) {
        Players.Player p = queue(internalObject);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.queue.clear();
        p.current = -1;
        ShadowCMediaPlayer.setState(p, Players.STOPPED);
        return changed(p, callback);
    }

    @Implementation
    protected int addMedia(long internalObject, long media, PlaylistModifierObserver callback) {
        Players.Player p = queue(internalObject);
        return insert(internalObject, media, p == null ? 0 : p.queue.size(), callback);
    }

    @Implementation
    protected int insert(long internalObject, long media, long index, PlaylistModifierObserver callback) {
        Players.Player p = queue(internalObject);
        if (p == null || media == 0 || index < 0 || index > p.queue.size()) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.queue.add((int) index, media);
        if (index <= p.current) p.current++;
        return changed(p, callback);
    }

    /** The queue's changes are made at once here, so a request to carry them out succeeds. */
    @Implementation
    protected int execute(long internalObject, PlaylistModifierObserver callback) {
        Players.Player p = queue(internalObject);
        return p == null ? ShadowCMediaPlayer.INVALID_NULL_ARG : changed(p, callback);
    }

    @Implementation
    protected int getMode(long internalObject) {
        Players.Player p = queue(internalObject);
        return p == null ? 0 : p.mode;
    }

    @Implementation
    protected void setMode(long internalObject, int mode) {
        Players.Player p = queue(internalObject);
        if (p != null) p.mode = mode;
    }

    @Implementation
    protected boolean isRandom(long internalObject) {
        Players.Player p = queue(internalObject);
        return p != null && p.random;
    }

    /** Shuffles the queue or not, and tells the player's observer (as the player's own setRandom does). */
    @Implementation
    protected void setRandom(long internalObject, boolean value) {
        Players.Player p = queue(internalObject);
        if (p != null) ShadowCMediaPlayer.random(p, value);
    }

    /** Saves the queue as a playlist of the account signed in to the cloud (AccountCloud). */
    @Implementation
    protected int save(long internalObject, String name, PlayQueueRequestObserver callback) {
        Players.Player p = queue(internalObject);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        if (AccountCloud.save(name, p.queue)) CPlayQueueRequestObserverHandler.success(callback, internalObject);
        else CPlayQueueRequestObserverHandler.failure(callback, internalObject, Status.Result.USER_NOT_LOGGED_IN.getValue());
        return ShadowCUserService.request();
    }
}
