package com.velrelor.aios.aci;

/**
 * A {@link MediaEntry} to represent a Track; its album and artist are fetched on request.
 */
public interface Track extends MediaEntry {

    int retrieveAlbum(ContentObserver observer);

    int retrieveArtist(ContentObserver observer);
}
