/*
 * Base listener for a paging request. It owns the list that the request's add and remove tasks
 * change, and it registers itself with the request when constructed. Subclasses must still supply
 * onCountUpdated.
 */
package app.browse2;

import java.util.ArrayList;
import java.util.List;

import app.ui.item.ListItem;

public abstract class BaseListener implements BaseRequestPage.Listener
{
    private BaseRequestPage page;
    List<ListItem> items;

    public BaseListener(BaseRequestPage routine)
    {
        items = new ArrayList<>();
        page = routine;
        // Registering here replaces any listener the request already had, so items the request
        // adds go into this instance's list.
        routine.setListener(this);
    } // end BaseListener

    public void reload()
    {
        // Passing true resets the request's counts and asks for the first page again; this list is
        // not cleared here.
        page.requestPage(true);
    } // end reload

    @Override
    public List<ListItem> getItems()
    {
        return items;
    } // end getItems

    @Override
    public void onItemAdded(ListItem item)
    {
    } // end onItemAdded

    @Override
    public void onItemRemoved(ListItem item)
    {
    } // end onItemRemoved

    @Override
    public void onPageRequested(int pageCount, int retries)
    {
    } // end onPageRequested
} // end BaseListener
