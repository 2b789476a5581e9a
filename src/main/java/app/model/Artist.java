package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist of the phone's library with its albums and tracks. Two artists are equal when their
 * ids are.
 */
public class Artist {
    private final long id;
    private final String name;
    public final List<AlbumItem> albums = new ArrayList<>();
    private final List<MusicTrack> tracks = new ArrayList<>();

    public Artist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MusicTrack> getTracks() {
        return tracks;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Artist && ((Artist) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
