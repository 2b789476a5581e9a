package app.browse2;

import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.pages.MenuSection;
import app.ui.item.ListItem;
import app.ui.item.ProgressTextItem;
import app.util.TextFormat;

/**
 * A page that holds a list of items, with optional sorting and section headers.
 */
public abstract class ItemListPage extends BaseItem
{

    private Parcelable savedState;

    private List<ListItem> items = new ArrayList<>();
    private SparseArray<Object> selectedFlags = new SparseArray<>();

    public ItemListPage()
    {
	super();
    } // end ItemListPage


    public void setSavedState(Parcelable savedState)
    {
        this.savedState = savedState;
    } // end setSavedState
    
    /**
     * Marks each item's section as starting a new group when its key differs from the previous item's key.
     * The items must already be sorted and have their sections in place before calling this method.
     */
    public void markSectionDividers()
    {
	// An empty starting key makes the first keyed item always start a new group, assuming
	// equalsIgnoreCaseNonEmpty treats an empty side as unequal.
	String firstName = "";

	for (ListItem item : getItems())
	{
	    MenuSection section = item.getSubtitle();
	    if (section == null)
		continue;
	    String secondName = section.key;
	    // Keys are compared case-insensitively, so "a" then "A" stay in one group; items without a
	    // section are skipped and do not reset the previous key.
	    section.selected = !TextFormat.equalsIgnoreCaseNonEmpty(firstName, secondName);
	    firstName = secondName;
	}

    } // end markSectionDividers


    public void sortItems()
    {
	// Sorts the live list returned by getItems() in place; a subclass returning another list sorts
	// that one instead.
	Collections.sort(getItems(), itemComparator);
    } // end sortItems

    /**
     * Clears the items before cancelling.
     */
    @Override
    public void cancel()
    {
	// Items are cleared before the base class marks this page inactive.
	clear();
	super.cancel();
    } // end cancel

    public void clear()
    {
	// Each item drops its values before the list is emptied; the expanded flags are kept.
	for (ListItem item : items)
	    item.clearValues();
	items.clear();
	savedState = null;
    } // end clear

    public List<ListItem> getItems()
    {
        return items;
    } // end getItems

    public void addItem(ListItem item)
    {
	// Null items are ignored so that the list never holds null.
	if (item == null)
	    return;
        items.add(item);
    } // end addItem

    public void markExpanded(int position)
    {
	// Flags are keyed by position, so they refer to whatever item sits there after a sort or
	// clear.
	selectedFlags.append(position, new Boolean(true));
    } // end markExpanded


    /**
     * Section headers are added in a separate pass because they require that all items have been added.
     * The header for each item is built from getSectionKey(), which by default uses item.getTitle().
     *
     * Implementers can over-ride getSectionKey() and createSortKey() to customize behavior of this method.
     * addSectionHeaders must be called before markSectionDividers.
     */
    public void addSectionHeaders()
    {
	for (ListItem item : getItems())
	{
	    String title = getSectionKey(item);

	    // Items whose key is empty or null keep their existing section.
	    if (!TextFormat.isEmpty(title))
		item.setSubtitle(createSortKey(title));
	}

    } // end addSectionHeaders

    /**
     * Orders items with compareItems().
     */
    private Comparator<ListItem> itemComparator = new Comparator<ListItem>()
    {
	@Override
	public int compare(ListItem listItem_lhs, ListItem listItem_rhs)
	{
	    return compareItems(listItem_lhs, listItem_rhs);
	}
    };

    /**
     * If sort fields are defined, items are ordered by their sections; otherwise by title.
     */
    protected int compareItems(ListItem first, ListItem second)
    {
	// Null items compare equal, which leaves their order to the stable sort.
	if (first == null || second == null)
	    return 0;

	// Progress text items are placed first
	if (first instanceof ProgressTextItem)
	    return (second instanceof ProgressTextItem) ? 0 : -1;
	else if (second instanceof ProgressTextItem)
	    return 1;

	// With no sort fields, sections are ignored and items are ordered by title,
	// case-insensitively.
	if (getSortFields() == null)
	{
	    String firstTitle = first.getTitle();
	    String secondTitle = second.getTitle();

	    // An item with an empty title compares equal to everything, so it stays near its original
	    // place.
	    if (TextFormat.isEmpty(firstTitle) || TextFormat.isEmpty(secondTitle))
		return 0;
	    else
		return firstTitle.compareToIgnoreCase(secondTitle);
	}
	else
	{
	    MenuSection firstSection = first.getSubtitle();
	    MenuSection secondSection = second.getSubtitle();

	    if (firstSection == null || secondSection == null)
		return 0;
	    else
		return firstSection.compareOrder(secondSection);
	}

    } // end compareItems


    protected MenuSection createSortKey(String key)
    {
	return MenuSection.create(key, getSortFields());
    } // end createSortKey


    protected String[][] getSortFields()
    {
	return null;
    } // end getSortFields


    /**
     * Returns the first letter of the item's title, or null if there is none.
     */
    protected String getSectionKey(ListItem listItem)
    {
	if (listItem == null)
	    return null;

	String title = listItem.getTitle();
	if (TextFormat.isEmpty(title))
	    return null;
	// Only the first character is used, for example "Beatles" gives "B".
	return title.substring(0, 1);

    } // end getSectionKey


    public ListItem getItem(int position)
    {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= items.size())
            return null;

	return items.get(position);
    } // end getItem


    public Parcelable getSavedState()
    {
        return savedState;
    } // end getSavedState

    public int getItemCount()
    {
        return items.size();
    } // end getItemCount

    public boolean isExpanded(int position)
    {
        // A position counts as expanded once any value was stored for it; nothing here removes the
        // flag.
        return selectedFlags.get(position) != null;
    } // end isExpanded 
    
 
} // end ItemListPage
