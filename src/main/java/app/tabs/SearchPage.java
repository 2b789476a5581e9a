/*
 * Turns the tab container into a search container. Each search operation acts on the currently
 * selected tab and reports false when no tab sits at that index. Selecting an empty tab does not
 * trigger a refresh here, and suggestions are off.
 */
package app.tabs;

import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.media.tabbed.SubTabSearchContainerView;
import com.velrofen.heos.phone.R;

public class SearchPage extends ListContainer
{
    public SearchPage(String title)
    {
        super(title);
    }

    @Override
    protected void showEmptyIfNeeded(SubTabContent tab)
    {
        // search tabs do not show the empty state on selection
    }

    public boolean isSuggestionsEnabled()
    {
        return false;
    }
    public boolean setSearchText(String text)
    {
        boolean  res = false;
        SubTabContent tab = getPage(getSelectedIndex());
        if(tab != null)
        {
            // This only sets the query text; search() is what runs it.
            tab.setQuery(text);
            res = true;
        }
        return  res;
    }

    public boolean search(String input)
    {
        boolean res = false;
        SubTabContent   tab = getPage(getSelectedIndex());
        if(tab != null)
        {
            tab.onSearch(input);
            res = true;
        }
        return  res;
    }

    public boolean matchesQuery(String query)
    {
        SubTabContent tab = getPage(getSelectedIndex());
        // Short-circuits to false when nothing is selected, so matchesSearch is never called on
        // null.
        return tab != null && tab.matchesSearch(query);
    }

    public String getSearchLabel()
    {
        return ResourceHelper.getString(R.string.search);
    }

    @Override
    public SubTabSearchContainerView getView()
    {
        SubTabSearchContainerView v = (SubTabSearchContainerView) createInflater().inflate(getLayoutId(), null, false);
        v.initViews(getLayoutId());
        return v;
    }

    @Override
    public int getLayoutId()
    {
        // The base class's getView would also read this override, but it casts to a different view
        // type; this class's own getView does the matching cast.
        return R.layout.tabbed_sub_search_container_view;
    }
}
