/*
 * Defines the contract for one sub-tab's content: item count for refresh decisions, lifecycle
 * calls, and search query handling used by the tab containers.
 */
package app.tabs;

import app.util.ChainRegistry;

public interface SubTabContent
{
    public int getItemCount();
    public int getPageCount();
    public void  onRefresh();
    public void   cancel();
    public void   clear();
    public void onSearch(String input);
    public boolean matchesSearch(String query);
    public void setQuery(String query);
    public String getSearchTerm();
    public String getTitle();
    public void setObserver(ChainRegistry.ChainedRunnable r);
    public void clearObserver();
}
