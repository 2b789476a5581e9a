/*
 * Wraps a native media-factory handle held in a long so Java callers can create media containers
 * and entries and set metadata fields through JNI. A handle of zero means no native object is
 * attached: every setter then does nothing, and createContainer and createItem return null. Each
 * public setter passes its value, together with the handle, to a private native method of the same
 * name. The owner flag decides whether discard frees the native object. Discard then clears the
 * handle, so later calls do nothing, and finalize calls discard when the object is garbage
 * collected.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaFactory;
import com.velrelor.aios.aci.MediaServer;

public class CMediaFactory extends MediaFactory implements InternalObject {
    /**
     * Native handle; zero means no object is attached, either because none was created or because
     * discard has already freed it.
     */
    private long internalObject;
    /**
     * When true, discard deletes the native object behind the handle; when false the handle is
     * only borrowed and is never deleted through this wrapper.
     */
    private boolean owner;

    /**
     * Stores an existing handle exactly as given; passing 0 produces a wrapper whose methods all
     * do nothing.
     */
    public CMediaFactory(long in, boolean callerOwns) {
        internalObject = in;
        owner = callerOwns;
    }

    /**
     * Gets a new native object from initializeObject with 0 as the client, then stores it with the
     * given ownership.
     */
    public CMediaFactory(boolean callerOwns, boolean createEmpty) {
        this(initializeObject(0, createEmpty), callerOwns);
    }

    /**
     * Owns a newly initialized empty object through the chain (true, true), which calls
     * initializeObject(0, true).
     */
    public CMediaFactory() {
        this(true, true);
    }

    /**
     * Ownership of the stored handle comes from callerOwns alone; for example, clientOwns true
     * with callerOwns true stores the client's own handle, and discard will later delete it.
     */
    public CMediaFactory(long client, boolean callerOwns, boolean clientOwns ,boolean createEmpty) {
        this(getInternalObject(client, callerOwns ,clientOwns, createEmpty), callerOwns);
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


    /**
     * Returns a bare handle; no wrapper or ownership flag is attached to it here.
     */
    public static native long factoryCreate();

    @Override
    public MediaContainer createContainer() {
        MediaContainer container = null;

        // Without a native factory nothing is created and null is returned.
        if (internalObject != 0) {
            long in = createContainer(internalObject);
            // The container wrapper is created as owner of the returned handle, so discarding it
            // frees the native container.
            container = new CMediaContainer(in, true);
        }

        return container;
    }

    @Override
    public MediaEntry createItem() {

        MediaEntry entry = null;

        if (internalObject != 0) {
            long in = createItem(internalObject);
            // As with containers, the entry wrapper owns the handle returned by native code.
            entry = new CMediaEntry(in, true);
        }

        return entry;
    }

    @Override
    public void discard() {
        // Only an owning wrapper frees the object, and a borrowed handle stays set. Zeroing the
        // handle after deletion keeps a second discard, or the later finalize, from deleting the
        // same object twice.
        if (internalObject!=0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    /**
     * Runs at garbage collection for wrappers on which discard was never called; after an earlier
     * discard the handle is 0 and nothing happens.
     */
    @Override
       public void finalize() {
        discard();
    }

    private native long createContainer(long in);

    private native long createItem(long in);

    private native void deleteObject(long in);

    private static native long initializeObject(long client, boolean callerOwns);

    /**
     * Replaces the handle without deleting the previous one and without changing owner, so a later
     * discard frees the new handle if this wrapper was created as owner.
     */
    @Override
    public void setInternalObject(long in) {
        internalObject = in;
    }


    private native void setAlbum(long in, String album);

    @Override
    public void setAlbum(String album) {
        if (internalObject != 0)
            setAlbum(internalObject, album);

    }

    private native void setArtUri(long in, String artUri);

    @Override
    public void setArtUri(String artUri) {
        if (internalObject != 0)
            setArtUri(internalObject, artUri);
    }

    private native void setArtist(long in, String artist);

    @Override
    public void setArtist(String artist) {
        if (internalObject != 0)
            setArtist(internalObject, artist);
    }

    private native void setArtistId(long in, String artistId);

    @Override
    public void setArtistId(String artistId) {
        if (internalObject != 0)
            setArtistId(internalObject, artistId);
    }

    private native void setBitRate(long in, int bitRate);

    /**
     * Integer fields such as bit rate are passed on unchanged; no range is checked on the Java
     * side.
     */
    @Override
    public void setBitRate(int bitRate) {
        if (internalObject != 0)
            setBitRate(internalObject, bitRate);
    }

    private native void setByteSeekable(long in, boolean seekable);

    @Override
    public void setByteSeekable(boolean seekable) {
        if (internalObject != 0)
            setByteSeekable(internalObject, seekable);
    }

    private native void setClassType(long in, String classType);

    @Override
    public void setClassType(String classType) {
        if (internalObject != 0)
            setClassType(internalObject, classType);
    }

    private native void setConnectionStallable(long in, boolean stallable);

    @Override
    public void setConnectionStallable(boolean stallable) {
        if (internalObject != 0)
            setConnectionStallable(internalObject, stallable);
    }

    private native void setDuration(long in, int duration);

    @Override
     public void setDuration(int duration) {
        if (internalObject != 0)
            setDuration(internalObject, duration);
    }

    private native void setFeedbackAllowed(long in, boolean allowed);

    @Override
    public void setFeedbackAllowed(boolean allowed) {
        if (internalObject != 0)
            setFeedbackAllowed(internalObject, allowed);
    }

    private native void setFileSize(long in, int fileSize);

    /**
     * The size travels as a Java int, so it ranges from -2,147,483,648 to 2,147,483,647.
     */
    @Override
    public void setFileSize(int fileSize) {
        if (internalObject != 0)
            setFileSize(internalObject, fileSize);
    }

    private native void setFileType(long in, String fileType);

    @Override
    public void setFileType(String fileType) {
        if (internalObject != 0)
            setFileType(internalObject, fileType);
    }

    private native void setGenre(long in, String genre);

    @Override
    public void setGenre(String genre) {
        if (internalObject != 0)
            setGenre(internalObject, genre);
    }

    private native void setId(long in, String id);

    @Override
    public void setId(String id) {
        if (internalObject != 0)
            setId(internalObject, id);
    }

    private native void setIsAdvertisement(long in, boolean isAdvertisement);

    @Override
    public void setIsAdvertisement(boolean isAdvertisement) {
        if (internalObject != 0)
            setIsAdvertisement(internalObject, isAdvertisement);
    }

    private native void setParentId(long in, String parentId);

    @Override
    public void setParentId(String parentId) {
        if (internalObject != 0)
            setParentId(internalObject, parentId);
    }

    private native void setRating(long in, int rating);

    @Override
    public void setRating(int rating) {
        if (internalObject != 0)
            setRating(internalObject, rating);
    }

    private native void setSamplingRate(long in, int rate);

    @Override
    public void setSamplingRate(int rate) {
        if (internalObject != 0)
            setSamplingRate(internalObject, rate);
    }

    private native void setServer(long in, long server);

    @Override
    public void setServer(MediaServer server) {
        if (internalObject != 0)
            setServer(internalObject, ((InternalObject) server).getInternalObject());
    }

    private native void setTimeSeekable(long in, boolean seekable);

    @Override
    public void setTimeSeekable(boolean seekable) {
        if (internalObject != 0)
            setTimeSeekable(internalObject, seekable);
    }

    private native void setTitle(long in, String title);

    @Override
    public void setTitle(String title) {
        if (internalObject != 0)
            setTitle(internalObject, title);
    }

    private native void setTrackNumber(long in, int trackNumber);

    @Override
    public void setTrackNumber(int trackNumber) {
        if (internalObject != 0)
            setTrackNumber(internalObject, trackNumber);
    }

    private native void setUri(long in, String uri);

    @Override
    public void setUri(String uri) {
        if (internalObject != 0)
            setUri(internalObject, uri);
    }

    private native void setUriPath(long in, String uriPath);

    /**
     * Like the other setters, this one passes the string to native code exactly as given whenever
     * a handle exists.
     */
    @Override
    public void setUriPath(String uriPath) {
        if (internalObject != 0)
            setUriPath(internalObject, uriPath);
    }

}
