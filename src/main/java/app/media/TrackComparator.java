package app.media;

import java.util.Comparator;

/**
 * Orders library entries by sort key, ignoring case, then by id.
 */
public class TrackComparator implements Comparator<Sortable> {
    @Override
    public int compare(Sortable a, Sortable b) {
        int c = String.CASE_INSENSITIVE_ORDER.compare(a.getSortKey(), b.getSortKey());
        return c != 0 ? c : Long.compare(a.getSortId(), b.getSortId());
    }
}
