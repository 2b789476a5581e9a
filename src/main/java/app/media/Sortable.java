package app.media;

/**
 * An entry of the phone's library that lists sort by: a key (its title) and a stable id.
 */
public interface Sortable {
    String getSortKey();

    long getSortId();
}
