package app.ui.item;

import java.util.Comparator;

/**
 * Here you can find comparators for use with sorting functions on ListItems.
 */

public class ListItemComparators {
    /**
     * Orders items by ascending item id, with equal ids comparing as 0.
     */
    private static final Comparator<ListItem> sortKeyComparator = new Comparator<ListItem>() {
        @Override
        public int compare(ListItem a, ListItem b) {
            // Explicit comparisons avoid the overflow that subtracting two ids could cause.
            return a.getItemId() < b.getItemId() ? -1 : a.getItemId() == b.getItemId() ? 0 : 1;
        }
    };

    public static Comparator<ListItem> getSortKeyComparator() {
        return sortKeyComparator;
    }
}
