/*
 * Java wrapper over a native media item referenced by a long handle. Each public accessor checks
 * that the handle is nonzero and then calls a private native twin of the same name. Returned byte
 * arrays become Strings through StringUtility, and returned handles become new wrapper objects.
 * With no handle, each accessor returns a fixed default: an empty string, false, 0, null,
 * MOC_INVALID or -1. The handle comes from initializeObject or is adopted as given. discard, which
 * finalize also runs, deletes the native object only when this wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaRequestObserver;
import com.velrelor.aios.aci.MediaServer;

public class CMedia implements Media, InternalObject
{
    /**
     * Native handle; 0 means there is no object or it was already discarded.
     */
    private long internalObject;
    /**
     * Only an owner deletes the native object; a wrapper built with owner false leaves it alive.
     */
    private boolean owner;

    public CMedia()
    {
        // Default construction owns a native object made by initializeObject(0, true).
        this(true, true);
    }

    public CMedia(boolean newOwner, boolean existingInternalObject)
    {
        this(initializeObject(0, existingInternalObject), newOwner);
    }

    @Override
    public long getInternalObject()
    {
        return internalObject;
    }

    @Override
    public void setInternalObject(long newInternalObject)
    {
        this.internalObject = newInternalObject;
    }

    /**
     * Adopts the handle as given without calling native code; the caller decides ownership.
     */
    public CMedia(long newInternalObject, boolean newOwner)
    {
        this.internalObject = newInternalObject;
        this.owner = newOwner;
    }

    public CMedia(long newInternalObject, boolean newOwner, boolean dynamicCast, boolean existingInternalObject)
    {
        this(getInternalObject(newInternalObject, newOwner, dynamicCast, existingInternalObject), newOwner);
    }

    /**
     * With dynamicCast false, the handle goes to initializeObject together with
     * existingInternalObject; with dynamicCast true, it is reused unchanged. newOwner does not
     * affect the result.
     */
    private static long getInternalObject(long newInternalObject, boolean newOwner, boolean dynamicCast, boolean existingInternalObject)
    {
        long result = 0;

        if (!dynamicCast)
        {
                result = initializeObject(newInternalObject, existingInternalObject);
        }
        else
        {
            result = newInternalObject;
        }

        return result;
    }

    private static native long initializeObject(final long internalObject, boolean existingInternalObject);

    // Destructor
    private native void deleteObject(final long internalObject);

    @Override
    public void discard()
    {
        // Setting the handle to 0 after deletion makes a later discard, including the one run by
        // finalize, do nothing.
        if ((internalObject != 0) && owner)
        {
            deleteObject(internalObject);

            internalObject = 0;
        }
    }

    @Override
    public void finalize()
    {
        // Releases an owned native object at garbage collection if discard was never called
        // explicitly.
        discard();
    }

    private native byte[] getAlbumName(final long internalObject);

    @Override
    public String getAlbumName()
    {
        // Returns an empty string, not null, when there is no handle; the other string getters
        // follow the same rule.
        String albumName = "";

        if (internalObject != 0)
        {
            final byte[] albumNameBuffer = getAlbumName(internalObject);

            // The native layer hands back raw bytes; StringUtility turns them into the returned
            // String.
            albumName = StringUtility.byteArrayToString(albumNameBuffer);
        }

        return albumName;
    }

    private native byte[] getArtistName(final long internalObject);

    @Override
    public String getArtistName()
    {
        String artistName = "";

        if (internalObject != 0)
        {
            final byte[] artistNameBuffer = getArtistName(internalObject);

            artistName = StringUtility.byteArrayToString(artistNameBuffer);
        }

        return artistName;
    }

    private native boolean getBoolMetadata(final long internalObject, long key);

    @Override
    public boolean getBoolMetadata(final MetadataKey key)
    {
        boolean result = false;

        if (internalObject != 0)
        {
            // The key is reduced to its code before the native call, so a null key throws here.
            result = getBoolMetadata(internalObject, key.getCode());
        }

        return result;
    }

    private native byte[] getGenreName(final long internalObject);

    public String getGenreName()
    {
        String genreName = "";

        if (internalObject != 0)
        {
            final byte[] genreNameBuffer = getGenreName(internalObject);

            genreName = StringUtility.byteArrayToString(genreNameBuffer);
        }

        return genreName;
    }

    private native float getFloatMetadata(final long internalObject, long key);

    public float getFloatMetadata(final MetadataKey key)
    {
        float result = 0;

        if (internalObject != 0)
        {
            result = getFloatMetadata(internalObject, key.getCode());
        }

        return result;
    }

    private native int getIntMetadata(final long internalObject, long key);

    @Override
    public int getIntMetadata(final MetadataKey key)
    {
        int result = 0;

        if (internalObject != 0)
        {
            result = getIntMetadata(internalObject, key.getCode());
        }

        return result;
    }

    private native long getMediaServer(final long internalObject);

    @Override
    public MediaServer getMediaServer()
    {
        MediaServer result = null;

        if (internalObject != 0)
        {
            final long iaResult = getMediaServer(internalObject);
            if (iaResult != 0)
            {
                // The server wrapper is created as owner, so discarding it frees the native object
                // behind it.
                result = new CMediaServer(iaResult, true);
            }
        }

        return result;
    }

    private native byte[] getMetadata(final long internalObject, long key);

    @Override
    public String getMetadata(final MetadataKey key)
    {
        // The key's code selects which native metadata value is read.
        String metadataValue = "";

        if (internalObject != 0)
        {
            final byte[] metadataValueBuffer = getMetadata(internalObject, key.getCode());

            metadataValue = StringUtility.byteArrayToString(metadataValueBuffer);
        }

        return metadataValue;
    }

    private native byte[] getOrigin(final long internalObject);

    @Override
    public String getOrigin()
    {
        String origin = "";

        if (internalObject != 0)
        {
            byte[] originBuffer = getOrigin(internalObject);

            origin = StringUtility.byteArrayToString(originBuffer);
        }

        return origin;
    }

    private native int getOriginCategory(final long internalObject);

    @Override
    public OriginCategory getOriginCategory()
    {
        OriginCategory result = OriginCategory.MOC_INVALID;

        if (internalObject != 0)
        {
            int origin = getOriginCategory(internalObject);

            // The native value indexes values() directly, so it must be a valid OriginCategory
            // ordinal, or an ArrayIndexOutOfBoundsException follows.
            result = OriginCategory.values()[origin];
        }

        return result;
    }

    private native byte[] getTitle(final long internalObject);

    @Override
    public String getTitle()
    {
        String title = "";

        if (internalObject != 0)
        {
            byte[] titleBuffer = getTitle(internalObject);

            title = StringUtility.byteArrayToString(titleBuffer);
        }
        return title;
    }

    private native byte[] getUsername(final long internalObject);

    @Override
    public String getUsername()
    {
        String username = "";

        if (internalObject != 0)
        {
            byte[] usernameBuffer = getUsername(internalObject);

            username = StringUtility.byteArrayToString(usernameBuffer);
        }

        return username;
    }

    private native boolean isAlbum(final long internalObject);

    @Override
    public boolean isAlbum()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isAlbum(internalObject);
        }

        return result;
    }

    private native boolean isArtist(final long internalObject);

    @Override
    public boolean isArtist()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isArtist(internalObject);
        }

        return result;
    }

    private native boolean isAudioItem(final long internalObject);

    public boolean isAudioItem()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isAudioItem(internalObject);
        }

        return result;
    }

    private native boolean isBrowsable(final long internalObject);

    @Override
    public boolean isBrowsable()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isBrowsable(internalObject);
        }

        return result;
    }

    private native boolean isContainer(final long internalObject);

    public boolean isContainer()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isContainer(internalObject);
        }
        return result;
    }

    private native boolean isFetched(final long internalObject);

    @Override
    public boolean isFetched()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isFetched(internalObject);
        }
        return result;
    }

    private native boolean isGenre(final long internalObject);

    public boolean isGenre()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isGenre(internalObject);
        }
        return result;
    }

    private native boolean isImageItem(final long internalObject);

    public boolean isImageItem()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isImageItem(internalObject);
        }

        return result;
    }

    private native boolean isInternetStream(final long internalObject);

    public boolean isInternetStream()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isInternetStream(internalObject);
        }
        return result;
    }

    private native boolean isLibraryMedia(final long internalObject);

    @Override
    public boolean isLibraryMedia()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isLibraryMedia(internalObject);
        }
        return result;
    }

    private native boolean isLineInStream(final long internalObject);

    public boolean isLineInStream()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isLineInStream(internalObject);
        }
        return result;
    }

    private native boolean isMusicAlbum(final long internalObject);

    @Override
    public boolean isMusicAlbum()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isMusicAlbum(internalObject);
        }

        return result;
    }

    private native boolean isMusicArtist(final long internalObject);

    @Override
    public boolean isMusicArtist()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isMusicArtist(internalObject);
        }
        return result;
    }

    private native boolean isMusicTrack(final long internalObject);

    @Override
    public boolean isMusicTrack()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isMusicTrack(internalObject);
        }

        return result;
    }

    private native boolean isPerson(final long internalObject);

    public boolean isPerson()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isPerson(internalObject);
        }
        return result;
    }

    private native boolean isPhoto(final long internalObject);

    public boolean isPhoto()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isPhoto(internalObject);
        }
        return result;
    }

    private native boolean isPhotoAlbum(final long internalObject);

    public boolean isPhotoAlbum()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isPhotoAlbum(internalObject);
        }
        return result;
    }

    private native boolean isPlaylist(final long internalObject);

    @Override
    public boolean isPlaylist()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isPlaylist(internalObject);
        }
        return result;
    }

    private native boolean isPopulated(final long internalObject);

    public boolean isPopulated()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isPopulated(internalObject);
        }
        return result;
    }

    private native boolean isSame(final long internalObject, long object);

    public boolean isSame(final Media object)
    {
        boolean result = false;

        if (internalObject != 0)
        {
            // The argument is reduced to its native handle by a cast to InternalObject, so it must
            // be non-null and implement that interface.
            result = isSame(internalObject, ((InternalObject)object).getInternalObject());
        }
        return result;
    }

    private native boolean isShow(final long internalObject);

    @Override
    public boolean isShow()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isShow(internalObject);
        }
        return result;
    }

    private native boolean isStation(final long internalObject);

    @Override
    public boolean isStation()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isStation(internalObject);
        }
        return result;
    }

    private native boolean isStream(final long internalObject);

    @Override
    public boolean isStream()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isStream(internalObject);
        }
        return result;
    }

    private native boolean isTextItem(final long internalObject);

    public boolean isTextItem()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isTextItem(internalObject);
        }
        return result;
    }

    private native boolean isVideoItem(final long internalObject);

    public boolean isVideoItem()
    {
        boolean result = false;

        if (internalObject != 0)
        {
            result = isVideoItem(internalObject);
        }
        return result;
    }

    private native int prefetch(final long internalObject);

    @Override
    public int prefetch()
    {
        // -1 signals a missing handle for prefetch and the request methods below; any other value
        // comes from native code.
        int result = -1;

        if (internalObject != 0)
        {
            result = prefetch(internalObject);
        }
        return result;
    }

    private native int rate(long internalObject, int rating, MediaRequestObserver observer);

    @Override
    public int rate(int rating, MediaRequestObserver observer)
    {
        int result = -1;

        if (internalObject != 0)
        {
            // The observer is handed to native code unchanged along with the rating.
            result = rate(internalObject, rating, observer);
        }
        return result;
    }

    private native void setIntMetadata(final long internalObject, int key, int newValue);

    @Override
    public void setIntMetadata(final MetadataKey key, final int newValue)
    {
        // Without a handle the new value is silently dropped.
        if (internalObject != 0)
        {
            setIntMetadata(internalObject, key.getCode(), newValue);
        }
    }

    private native long clone(final long internalObject);

    /**
     * The copy gets its own native handle and is created as owner by MediaWrapperFactory; the result is
     * null when there is no handle or native cloning returns 0.
     */
    @Override
    public Media clone()
    {
        Media result = null;

        if (internalObject != 0)
        {
            final long mediaInternalObject = clone(internalObject);
            if (mediaInternalObject != 0)
            {
                result = MediaWrapperFactory.createMedia(mediaInternalObject, true);
            }
        }

        return result;
    }

    private native void cancel(long internalObject, int observerId);

    @Override
    public void cancel(int observerId)
    {
        if (internalObject != 0)
        {
            // The observerId is forwarded unchanged; nothing happens without a handle.
            cancel(internalObject, observerId);
        }
    }

    private native int retrieveImage(long internalObject, ContentObserver observer);

    @Override
    public int retrieveImage(ContentObserver observer)
    {
        int result = -1;

        if (internalObject != 0)
        {
            result = retrieveImage(internalObject, observer);
        }
        return result;
    }

    private native int retrieveMetadata(final long internalObject, MediaRequestObserver observer, boolean isList);

    @Override
    public int retrieveMetadata(MediaRequestObserver observer, boolean isList)
    {
        int result = -1;

        if (internalObject != 0)
        {
            result = retrieveMetadata(internalObject, observer, isList);
        }

        return result;
    }

    private native int retrieveMixed(long internalObject, ContentObserver observer, long from, long range);

    public int retrieveMixed(ContentObserver observer, long from, long range)
    {
        int result = -1;

        if (internalObject != 0)
        {
            // The from and range values are forwarded unchanged to native code.
            result = retrieveMixed(internalObject, observer, from, range);
        }

        return result;
    }

    private native int update(long internalObject, long object, final MediaRequestObserver observer);

    public int update(final Media object, final MediaRequestObserver observer)
    {
        int result = -1;

        if (internalObject != 0)
        {
            // This uses the same cast as isSame: the target must be non-null and implement
            // InternalObject, and only its handle reaches native code.
            result = update(internalObject, ((InternalObject)object).getInternalObject(), observer);
        }

        return result;
    }
}
