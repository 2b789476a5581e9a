package app.model;

/**
 * A playlist of the phone's media store.
 */
public class PlaylistItem {
    public final long id;
    public final String name;

    public PlaylistItem(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
