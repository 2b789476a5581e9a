/*
 * Wraps a native play-queue handle and forwards each queue operation to a private native method
 * that takes the handle as its first argument. Every queue operation checks the handle first: with
 * a zero handle, getters fall back to 0, false, null or NORMAL, get returns the INVALID_NULL_ARG
 * status value, and the other calls return -1, return false or do nothing. Entries come back
 * through MediaWrapperFactory.createEntry and list copies as owning CMediaList objects. Media,
 * MediaList and MediaEntry arguments must be InternalObject implementations so that their handles
 * can be passed down. The handle is released through discard, and only when this wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.PlayQueueRequestObserver;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.Status;

public class CPlayQueue implements PlayQueue, InternalObject {

    private long internalObject;
    private boolean owner;

    /**
     * With needCopy false the source handle is passed through initializeObject with the add flag
     * and that result is kept; with needCopy true the source handle is kept unchanged.
     */
    private static long getInternalObject(long sourceObject, boolean owner, boolean needCopy, boolean add) {
        return (!needCopy ? CPlayQueue.initializeObject(sourceObject, add) : sourceObject);
    }

    private static native long initializeObject(long sourceObject, boolean add);

    public CPlayQueue(long object, boolean owner) {
        this.internalObject = object;
        this.owner = owner;
    }

    public CPlayQueue(long object, boolean owner, boolean needCopy, boolean addRef) {
        // Resolves the handle through getInternalObject before delegating, so
        // CPlayQueueRequestObserverHandler's (handle, true, false, true) call stores whatever
        // initializeObject(handle, true) returns.
        this(getInternalObject(object, owner, needCopy, addRef), owner);
    }

    public CPlayQueue(boolean owner, boolean addRef) {
        // Calls initializeObject with a zero source handle; the no-argument constructor reaches
        // here with owner and addRef both true.
        this(CPlayQueue.initializeObject(0, addRef), owner);
    }

    public CPlayQueue() {
        this(true, true);
    }

    @Override
    public long getInternalObject() {
        return internalObject;
    }

    @Override
    public void setInternalObject(long value) {
        internalObject = value;
    }

    @Override
    public void discard() {
        // Only an owning wrapper deletes and zeroes the handle; a non-owning one keeps it, so its
        // getters keep working after discard.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public void finalize() {
        discard();
    }

    private native void deleteObject(long internalObject);

    @Override
    public boolean isRandom() {
        return (internalObject != 0 ? isRandom(internalObject) : false);
    }

    private native boolean isRandom(long internalObject);

    @Override
    public void setRandom(boolean value) {
        if (internalObject != 0) {
            setRandom(internalObject, value);
        }
    }

    private native void setRandom(long internalObject, boolean value);

    @Override
    public int get(int start, int count, ContentObserver callback) {
        // A zero handle gives the INVALID_NULL_ARG status value rather than the -1 that the
        // modifying methods return.
        return (internalObject != 0 ? get(internalObject, start, count, callback) : Status.Result.INVALID_NULL_ARG.getValue());
    }

    private native int get(long internalObject, int start, int count, ContentObserver callback);

    @Override
    public PlayQueue.Mode getMode() {
        // The native int is used as an index into PlayQueue.Mode.values(), so it must lie between
        // 0 and the number of modes minus one, or an ArrayIndexOutOfBoundsException is thrown.
        return (internalObject != 0 ? PlayQueue.Mode.values()[getMode(internalObject)] : PlayQueue.Mode.NORMAL);
    }

    private native int getMode(long internalObject);

    @Override
    public long getMaxCapacity() {
        return (internalObject != 0 ? getMaxCapacity(internalObject) : 0);
    }

    private native long getMaxCapacity(long internalObject);

    @Override
    public MediaEntry getCurrent() {
        if (internalObject != 0) {
            long entry = getCurrent(internalObject);
            // A zero entry handle means there is no current entry and yields null; otherwise
            // MediaWrapperFactory.createEntry wraps the handle.
            return (entry != 0 ? MediaWrapperFactory.createEntry(entry, true) : null);
        }
        return null;
    }

    private native long getCurrent(long internalObject);

    @Override
    public void setMode(PlayQueue.Mode value) {
        if (internalObject != 0) {
            // Sends the enum's getValue() number, not its ordinal; a null mode throws
            // NullPointerException here once the handle is nonzero.
            setMode(internalObject, value.getValue());
        }
    }

    private native void setMode(long internalObject, int mode);

    @Override
    public MediaEntry getEntryByIndex(int index) {
        if (internalObject != 0) {
            long entryByIndex = getEntryByIndex(internalObject, index);
            return (entryByIndex != 0 ? MediaWrapperFactory.createEntry(entryByIndex, true) : null);
        }
        return null;
    }

    private native long getEntryByIndex(long internalObject, long index);

    public int add(Media media, PlaylistModifierObserver callback) {
        // The Media must be an InternalObject, otherwise the cast throws ClassCastException; only
        // its handle reaches native code.
        return (internalObject != 0 ? addMedia(internalObject, ((InternalObject) media).getInternalObject(), callback) : -1);
    }

    private native int addMedia(long internalObject, long media, PlaylistModifierObserver callback);

    @Override
    public long getNumEntries() {
        return (internalObject != 0 ? getNumEntries(internalObject) : 0);
    }

    private native long getNumEntries(long internalObject);

    @Override
    public int move(int fromIndex, int toIndex) {
        return (internalObject != 0 ? move(internalObject, fromIndex, toIndex) : -1);
    }

    private native int move(long internalObject, long fromIndex, long toIndex);

    public MediaList copyAsMediaList() {
        if (internalObject != 0) {
            long copy = copyAsMediaList(internalObject);
            // The returned CMediaList owns the native copy, so the caller is responsible for
            // discarding it.
            return (copy != 0 ? new CMediaList(copy, true) : null);
        }
        return null;
    }

    private native long copyAsMediaList(long internalObject);

    public int replace(MediaList newList, PlaylistModifierObserver callback) {
        return (internalObject != 0 ? replace(internalObject, ((InternalObject) newList).getInternalObject(), callback) : -1);
    }

    private native int replace(long internalObject, long newList, PlaylistModifierObserver callback);

    public int add(MediaList newList, PlaylistModifierObserver callback) {
        return (internalObject != 0 ? addMediaList(internalObject, ((InternalObject) newList).getInternalObject(), callback) : -1);
    }

    private native int addMediaList(long internalObject, long newList, PlaylistModifierObserver callback);

    public int clear(PlaylistModifierObserver callback) {
        return (internalObject != 0 ? clear(internalObject, callback) : -1);
    }

    private native int clear(long internalObject, PlaylistModifierObserver callback);

    public boolean cancel() {
        return (internalObject != 0 ? cancel(internalObject) : false);
    }

    private native boolean cancel(long internalObject);

    @Override
    public long getCurrentIndex() {
        return (internalObject != 0 ? getCurrentIndex(internalObject) : 0);
    }

    private native long getCurrentIndex(long internalObject);

    @Override
    public int setCurrentIndex(int playIndex) {
        return (internalObject != 0 ? setCurrentIndex(internalObject, playIndex) : -1);
    }

    private native int setCurrentIndex(long internalObject, long playIndex);

    @Override
    public int delete(int entryIndex) {
        // Keeps entryIndex an int so that the int overload of the native delete is chosen; the
        // MediaEntry overload below passes a long handle and reaches the other native delete.
        return (internalObject != 0 ? delete(internalObject, entryIndex) : -1);
    }

    private native int delete(long internalObject, int entryIndex);

    public int delete(MediaEntry entry) {
        return (internalObject != 0 ? delete(internalObject, ((InternalObject) entry).getInternalObject()) : -1);
    }

    private native int delete(long internalObject, long entry);

    @Override
    public int execute(PlaylistModifierObserver callback) {
        return (internalObject != 0 ? execute(internalObject, callback) : -1);
    }

    private native int execute(long internalObject, PlaylistModifierObserver callback);

    @Override
    public void cancel(int requestId) {
        if (internalObject != 0) {
            // Unlike the no-argument cancel, this reports no result and is silently skipped on a
            // zero handle.
            cancel2(internalObject, requestId);
        }
    }

    private native void cancel2(long internalObject, int requestId);

    public int insert(Media media, int index, PlaylistModifierObserver callback) {
        // Has the same InternalObject requirement as add(Media); the int index is widened to long
        // for the native call.
        return (internalObject != 0 ? insert(internalObject, ((InternalObject) media).getInternalObject(), index, callback) : -1);
    }

    private native int insert(long internalObject, long media, long index, PlaylistModifierObserver callback);

    @Override
    public int save(String name, PlayQueueRequestObserver callback) {
        return (internalObject != 0 ? save(internalObject, name, callback) : -1);
    }

    private native int save(long internalObject, String name, PlayQueueRequestObserver callback);

    public int shuffle(PlaylistModifierObserver callback) {
        return (internalObject != 0 ? shuffle(internalObject, callback) : -1);
    }

    private native int shuffle(long internalObject, PlaylistModifierObserver callback);
}
