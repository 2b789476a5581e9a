/*
 * Wraps a native artist handle held as a long and forwards album and track retrieval to native
 * methods through it. Constructors resolve the handle first, optionally through native
 * initialization, then store it both here and in the parent. discard deletes the native object
 * only when this wrapper owns it, and finalize calls discard. Once the handle is zero, retrieval
 * returns -1 without a native call.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;

public class CArtist extends CMediaContainer implements Artist {
    private boolean owner;
    private long internalObject;

    public CArtist(long internalObject, boolean owner) {
        // The parent gets false as its second argument, while this class keeps its own owner flag
        // and handle copy, which discard consults.
        super(internalObject, false);
        this.internalObject = internalObject;
        this.owner = owner;
    }

    private static long getInternalObject(long internalObject, boolean owner,
                                          boolean useThreads, boolean enableCallbacks) {
        // With useThreads false the supplied handle goes through native initialization and the
        // returned handle replaces it; with true it is used as given.
        if (!useThreads) {
            return initializeObject(internalObject, enableCallbacks);
        }

        return internalObject;
    }

    public CArtist(long internalObject, boolean owner, boolean useThreads,
                   boolean enableCallbacks) {
        this(getInternalObject(internalObject, owner, useThreads, enableCallbacks), owner);
    }

    public CArtist(boolean owner, boolean enableCallbacks) {
        this(initializeObject(0L, enableCallbacks), owner);
    }

    public CArtist() {
        this(true, true);
    }

    @Override
    public void discard() {
        // Zeroing through setInternalObject after deletion clears both this copy and the parent's,
        // so a second discard or a later finalize finds zero and deletes nothing.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            setInternalObject(0L);
        }
    }

    @Override
    public void finalize() {
        discard();
    }

    @Override
    public void setInternalObject(long internalObject) {
        this.internalObject = internalObject;
        super.setInternalObject(internalObject);
    }

    @Override
    public long getInternalObject() {
        return internalObject;
    }
    private native static long initializeObject(long internalObject, boolean enableCallbacks);
    private native void deleteObject(long internalObject);

    /**
     * Artist forwarded methods
     */
    public int retrieveAlbums(ContentObserver observer, long startIndex, long count) {
        // A zero handle returns -1 without reaching native code; otherwise the native result is
        // returned as is, with the observer passed through.
        int ret = -1;
        if (internalObject != 0) {
            ret = retrieveAlbums(internalObject, observer, startIndex, count);
        }
        return ret;
    }

    public int retrieveTracks(ContentObserver observer, long startIndex, long count) {
        int ret = -1;
        if (internalObject != 0) {
            ret = retrieveTracks(internalObject, observer, startIndex, count);
        }
        return ret;
    }


    private native int retrieveAlbums(long internalObject, ContentObserver observer,
                                      long startIndex, long count);
    private native int retrieveTracks(long internalObject, ContentObserver observer,
                                      long startIndex, long count);
}
