/*
 * Holds one album's fixed id, name, artist and art address, plus a public track list that callers
 * fill and AlbumArt counts.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An album of the phone's library with its tracks in track order.
 */
public class AlbumItem {
    private final long id;
    private final String name;
    private final String artist;
    private final String artUrl;
    /**
     * The list starts empty and the field is final, so tracks are added to this list in place.
     */
    public final List<MusicTrack> tracks = new ArrayList<>();

    public AlbumItem(long id, String name, String artist, String artUrl) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.artUrl = artUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }

    public String getArtUrl() {
        return artUrl;
    }
}
