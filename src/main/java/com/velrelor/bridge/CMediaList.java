/*
 * Wraps a native media-list handle so Java code can add, remove, reorder, read and name media
 * entries through JNI. Each public method checks that the handle is nonzero and passes it, with
 * its arguments, to a private native method. Without a handle, numeric results are 0, getEntry
 * returns null and getName returns an empty string. Entries cross into native code as the handles
 * of their InternalObject wrappers, and entries read back are wrapped again by
 * MediaWrapperFactory. Ownership and release use the same owner flag and discard logic as
 * CMediaFactory.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaList;

public class CMediaList extends MediaList implements InternalObject {
    private long internalObject;
    /**
     * Set only by the constructor; it decides whether discard deletes the native list.
     */
    private boolean owner;

    public CMediaList(long in, boolean callerOwns) {
        internalObject = in;
        owner = callerOwns;
    }

    public CMediaList(boolean callerOwns, boolean createEmpty) {
        this(initializeObject(0, createEmpty), callerOwns);
    }

    public CMediaList() {
        this(true, true);
    }

    /**
     * For example, clientOwns false with callerOwns true initializes a new list from the client
     * handle and owns it, so discard frees that new list.
     */
    public CMediaList(long client, boolean callerOwns, boolean clientOwns ,boolean createEmpty) {
        this(getInternalObject(client, callerOwns, clientOwns, createEmpty), callerOwns);

    }

    @Override
    public long getInternalObject() {
        return internalObject;
    }

    // Wraps the client's native object directly when the client owns it, otherwise initializes a new one from it.
    static private long getInternalObject(long client, boolean callerOwns, boolean clientOwns, boolean createEmpty) {
        long internalObject;

        if (!clientOwns)
            internalObject = initializeObject(client, createEmpty);
        else
            internalObject = client;

        return internalObject;
    }


    public static native long createNative();

    private native int append(long in, long entry);

    @Override
    public int append(Media entry) {
        if (internalObject != 0)
            return append(internalObject, ((InternalObject) entry).getInternalObject());

        return 0;
    }

    private native void clear(long in);

    @Override
    public void clear() {
        if (internalObject != 0)
            clear(internalObject);
    }

    private native int delete(long in, long entry);

    @Override
    public int delete(Media entry) {
        if (internalObject != 0)
            return delete(internalObject, ((InternalObject) entry).getInternalObject());

        return 0;
    }

     /**
      * Overload of delete: an int argument gives a position, while the Media overload passes the
      * entry's handle instead.
      */
     private native int delete(long in, int position);

    @Override
    public int delete(int position) {
        if (internalObject != 0)
            return delete(internalObject, position);

        return 0;
    }

    @Override
    public void discard() {
        if (internalObject!=0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public void finalize() {
        discard();
    }

    private native long getEntry(long in, int position);

    @Override
    public Media getEntry(int position) {
        Media entry = null;

        if (internalObject != 0) {
            long in = getEntry(internalObject, position);

            // A zero handle from native code becomes null rather than a wrapper; otherwise the new
            // wrapper owns the returned handle.
            if (in != 0)
                entry = MediaWrapperFactory.createMedia(in, true);
        }

        return entry;
    }

    private native long getMaxCapacity(long in);

    @Override
    public long getMaxCapacity() {
        long maxcapacity = 0;

        if (internalObject != 0)
            maxcapacity = getMaxCapacity(internalObject);

        return maxcapacity;
    }

    private native byte[] getName(long in);

    @Override
    public String getName() {
        String name = "";

        // Native code returns the name as bytes, which StringUtility.byteArrayToString converts.
        if (internalObject != 0)
            name = StringUtility.byteArrayToString(getName(internalObject));

        return name;
    }

    private native long getNumEntries(long in);

    @Override
     public long getNumEntries() {
        long numEntries = 0;

        if (internalObject != 0)
            numEntries = getNumEntries(internalObject);

        return numEntries;
    }

    private native int insert(long in, long entry, int position);

    @Override
    public int insert(Media entry, int position) {
        if (internalObject != 0)
            return insert(internalObject, ((InternalObject)entry).getInternalObject(), position);

        return 0;
    }

    private native int move(long in, int from, int to);

    @Override
    public int move(int from, int to) {
        if (internalObject != 0)
            return move(internalObject, from, to);

        return 0;
    }

    private native void setName(long in, String name);

    @Override
    public void setName(String name) {
        if (internalObject != 0)
            setName(internalObject, name);
    }

    private native void shuffle(long in, int shuffleMode);

    @Override
    public void shuffle(int shuffleMode) {
        if (internalObject != 0)
            shuffle(internalObject, shuffleMode);
    }

    private static native long initializeObject(long client, boolean testing);

    private native void deleteObject(long in);

    @Override
    public void setInternalObject(long in) {
        internalObject = in;
    }

}
