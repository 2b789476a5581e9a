package app.tabs;

import app.util.ChainRegistry;

/**
 * One tab's list. The container forwards selection, search, query and cancel calls to whichever
 * tab is selected.
 */
public interface SubTabContent
{
    public int getItemCount();
    public void  reload();
    public void   cancel();
    public void   clear();
    public boolean search(String input);
    public void setQuery(String query);
    public String getQuery();
    public String getTitle();
    public void showEmpty();
    public void setChainedRunnable(ChainRegistry.ChainedRunnable r);
}
