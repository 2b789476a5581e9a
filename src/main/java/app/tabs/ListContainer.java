/*
 * Groups sub-tabs under one title and tracks which tab is selected. Tabs are kept in insertion
 * order, and index lookups outside the list yield null instead of throwing. Selecting a tab
 * refreshes it when it has no items, a step subclasses can change through showEmptyIfNeeded.
 * cancel() tears down every tab and empties the list.
 */
package app.tabs;

import app.browse2.BaseItem;

import com.velrofen.heos.control.ui.media.tabbed.SubTabRequestContainerView;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ListContainer extends BaseItem
{
    private String title;
    private List<SubTabContent> tabs;
    /**
     * Starts at 0 and is not checked against the tab count, so it can point past the end.
     */
    private int selectedIndex;

    public ListContainer(String title)
    {
        this.title = title;
        tabs = new ArrayList<>();
    }

    @Override
    public void cancel()
    {
        // After cancel, getTitle() returns "" and getPageCount() returns 0.
        title = "";
        for (SubTabContent tab : tabs)
        {
            tab.cancel();
        }
        tabs.clear();
    }

    @Override
    public String getTitle()
    {
        return title;
    }
    public void addPage(SubTabContent tab)
    {
        tabs.add(tab);
    }
    public SubTabContent getPage(int index)
    {
        // For example, with two tabs, index 2 or -1 returns null.
        if(index >= 0 && index < tabs.size())
        {
            return tabs.get(index);
        }
        return null;
    }
    public int getPageCount()
    {
        return tabs.size();
    }
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public int getLayoutId()
    {
        return R.layout.tabbed_sub_request_container_view;
    }
    @Override
    public SubTabRequestContainerView getView()
    {
        SubTabRequestContainerView v = (SubTabRequestContainerView) createInflater().inflate(getLayoutId(), null, false);
        v.initViews(getLayoutId());
        return v;
    }

    protected void showEmptyIfNeeded(SubTabContent tab)
    {
        if(tab != null)
        {
            // an empty response
            if(tab.getItemCount() <= 0)
            {
                // A tab reporting zero or a negative count is refreshed so it can load or show its
                // empty state.
                tab.onRefresh();
            }
        }
    }

    public void setSelectedIndex(int selectedIndex)
    {
        // The index is stored even when out of range; getPage then returns null and no refresh
        // happens.
        this.selectedIndex = selectedIndex;
        showEmptyIfNeeded(getPage(this.selectedIndex));
    }
}
