package com.velrelor.aios.aci;

import com.velrelor.bridge.CMediaFactory;

/**
 * Factory object for creating media objects.
 */
public abstract class MediaFactory {

    /**
     * Creates a MediaFactory object.
     * <p>
     * Clients using this API should call discard on this object when it is no
     * longer needed.
     *
     * @return MediaFactory object.
     */
    public static MediaFactory create() {
        // Each call creates a new underlying factory handle and wraps it. The caller owns the
        // result and must call discard when finished.
        return new CMediaFactory(CMediaFactory.factoryCreate(), true);
    }

    /**
     * Discards the MediaFactory object.
     * <p>
     * After calling this method, the object's state is no longer valid and
     * no other method of this object should be called.
     */
    public abstract void discard();

    /**
     * Sets the ID of the object.
     *
     * @param id The proprietary ID string of the object.
     */
    public abstract void setId(String id);

    /**
     * Sets the URI string of the object.
     *
     * @param uri The URI string of the object.
     */
    public abstract void setUri(String uri);

    /**
     * Sets the class type of the object.
     *
     * @param classType Class type of the object (e.g. audioBroadcast).
     */
    public abstract void setClassType(String classType);

    /**
     * Sets the MediaServer of the object.
     *
     * @param server A MediaServer object.
     */
    public abstract void setServer(MediaServer server);

    /**
     * Sets the title of the media object.
     *
     * @param title The title of the object.
     */
    public abstract void setTitle(String title);

    /**
     * Sets the URI string of the artwork of the object.
     *
     * @param artUri The URI string of the artwork of the object.
     */
    public abstract void setArtUri(String artUri);

    /**
     * Sets the parent ID of the object.
     *
     * @param parentId The proprietary ID string of the parent object.
     */
    public abstract void setParentId(String parentId);

    /**
     * Sets the album name of the object.
     *
     * @param albumName The album of the object.
     */
    public abstract void setAlbum(String albumName);

    /**
     * Sets the artist name of the object.
     *
     * @param artist The artist of the object.
     */
    public abstract void setArtist(String artist);

    /**
     * Sets the artist ID of the object.
     *
     * @param artistId The artist id of the object.
     */
    public abstract void setArtistId(String artistId);

    /**
     * Sets the genre name of the object.
     *
     * @param genre The genre of the object.
     */
    public abstract void setGenre(String genre);

    /**
     * Sets a flag indicating if the object can be seeked by connection stalling.
     *
     * @param cSeekable True if connection stalling is allowed, false otherwise.
     */
    public abstract void setConnectionStallable(boolean cSeekable);

    /**
     * Sets a flag indicating if the object can be seeked by bytes.
     *
     * @param bSeekable True if byte seeking is allowed, false otherwise.
     */
    public abstract void setByteSeekable(boolean bSeekable);

    /**
     * Sets a flag indicating if the object can be seeked by time.
     *
     * @param tSeekable True if time seeking is allowed, false otherwise.
     */
    public abstract void setTimeSeekable(boolean tSeekable);

    /**
     * Sets the type of the object.
     *
     * @param fileType The type of the object.
     */
    public abstract void setFileType(String fileType);

    /**
     * Sets the bitrate of the object.
     *
     * @param bitrate The bitrate of the object.
     */
    public abstract void setBitRate(int bitrate);

    /**
     * Sets the sampling rate of the object.
     *
     * @param samplingRate The sampling rate of the object.
     */
    public abstract void setSamplingRate(int samplingRate);

    /**
     * Sets the size of the object.
     *
     * @param fileSize The size of the object.
     */
    public abstract void setFileSize(int fileSize);

    /**
     * Sets the duration of the object.
     *
     * @param duration The duration of the object.
     */
    public abstract void setDuration(int duration);

    /**
     * Sets a flag indicating if the object is advertisement.
     *
     * @param ad True if object is advertisement, false otherwise.
     */
    public abstract void setIsAdvertisement(boolean ad);

    /**
     * Sets the feedback mode of the object.
     *
     * @param feedbackEnabled True if feedbck allowed, false otherwise.
     */
    public abstract void setFeedbackAllowed(boolean feedbackEnabled);

    /**
     * Sets the track number of the object.
     *
     * @param trackNumber The track number of the object.
     */
    public abstract void setTrackNumber(int trackNumber);

    /**
     * Sets the rating of the object.
     *
     * @param rating The rating of the object.
     */
    public abstract void setRating(int rating);

    /**
     * Sets the URI path of the object.
     *
     * @param music The URI path of the object.
     */
    public abstract void setUriPath(String music);

    /**
     * Creates an empty media item.
     *
     * @return MediaEntry object.
     */
    public abstract MediaEntry createItem();

    /**
     * Creates an empty media container.
     *
     * @return MediaContainer object.
     */
    public abstract MediaContainer createContainer();

}
