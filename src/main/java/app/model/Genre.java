package app.model;

/**
 * A genre of the phone's media store.
 */
public class Genre {
    public final long id;
    public final String name;

    public Genre(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
