/*
 * Lifecycle of a reusable row view: binding to a browse item, refreshing, recycling, cancelling
 * and expanded state.
 */
package app.browse2;

public interface ItemHolder
{

    boolean isBound();

    void bind(BrowseItem item);

    void refresh();

    void recycle();

    boolean isActive();

    long getBoundItemId();

    void onCancel();

    boolean isExpanded();

    void onRecycled();

} // end ItemHolder
