package app.browse2;

/**
 * Lets an item say whether it may be selected.
 */
public interface Selectable
{
    boolean isSelectable();

} // end Selectable
