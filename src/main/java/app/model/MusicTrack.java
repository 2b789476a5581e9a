package app.model;

import app.media.Sortable;

/**
 * One audio file of the phone's media store.
 */
public class MusicTrack implements Sortable {
    public long id;
    public String title;
    public String artist;
    public long artistId;
    public String album;
    public long albumId;
    /** Album id used to look up the art (the media store keys art by album). */
    public long albumArtId;
    public int trackNumber;
    /** Milliseconds. */
    public long duration;
    public long dateAdded;
    public String path;

    @Override
    public String getSortKey() {
        return title != null ? title : "";
    }

    @Override
    public long getSortId() {
        return id;
    }
}
