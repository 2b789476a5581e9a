/*
 * Picks the most specific media wrapper class for a native media handle. Each method first wraps
 * the handle in a non-owning probe to query its kind. It then builds the final wrapper with the
 * caller's owner flag, so only the returned object can delete the native media.
 */
package com.velrelor.bridge;

class MediaWrapperFactory {
    public static CMedia createMedia(long object, boolean owner) {
        // The probe is non-owning, so discarding or collecting it leaves the handle alive for the
        // returned wrapper.
        CMedia media = new CMedia(object, false);
        if (media.isContainer()) {
            return createContainer(object, owner);
        } else {
            if (media.isImageItem()) {
                return createImage(object, owner);
            } else {
                return createEntry(object, owner);
            }
        }
    }

    public static CMediaContainer createContainer(long object, boolean owner) {
        CMedia media = new CMediaContainer(object, false);
        // The checks run in order, so a handle that reports both artist and album kinds becomes a
        // CArtist. Anything unmatched stays a plain CMediaContainer.
        if (media.isPerson() || media.isMusicArtist()) {
            return new CArtist(object, owner);
        } else if (media.isAlbum() || media.isMusicAlbum() || media.isPhotoAlbum()) {
            return new CAlbum(object, owner);
        } else if (media.isGenre()) {
            return new CGenre(object, owner);
        } else if (media.isPlaylist()) {
            return new CPlaylist(object, owner);
        }
        return new CMediaContainer(object, owner);
    }

    public static CMediaEntry createEntry(long object, boolean owner) {
        CMedia media = new CMediaEntry(object, false);
        if (media.isAudioItem()) {
            // Station is tested before the stream kinds, and audio items that match neither become
            // CTrack.
            if(media.isStation()) {
                return new CStation(object, owner);
            } else if(media.isStream() || media.isLineInStream() || media.isInternetStream()) {
                return new CStream(object, owner);
            }
            return new CTrack(object, owner);
        }
        return new CMediaEntry(object, owner);
    }

    public static CImage createImage(long object, boolean owner) {
        CMedia media = new CMedia(object, false);
        if (media.isImageItem()) {
            return new CImage(object, owner);
        }
        // Returns null for a handle that is not an image item; createMedia calls this only after
        // that same check has passed.
        return null;
    }

}
