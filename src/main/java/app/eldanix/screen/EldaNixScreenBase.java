/*
 * Abstract request page for EldaNix lists: subclasses supply only sendRequest, while this class
 * turns on partial loading, routes cancellations to the EldaNix service, and turns each genre into
 * an IconGenreItem with its arrow shown.
 */
package app.eldanix.screen;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import com.velrelor.aios.aci.Genre;

import app.browse2.BaseRequestPage;

import app.ui.item.IconGenreItem;
import app.ui.item.ListItem;

public abstract class EldaNixScreenBase extends BaseRequestPage
{

    @Override
    protected boolean supportsPartialLoad() {
        return true;
    }

    @Override
    protected void cancelServerRequest(int queryId) {
        // If no service is available, the cancel goes nowhere.
        ServiceWrapper service = ServiceProvider.getEldaNixService();
        if (service != null)
            service.cancel(queryId);
    }

    @Override
    public int getBaseOffset() {
        return -150000;
    }

    @Override
    public ListItem newGenreItem(Genre genre) {
        ListItem item = new IconGenreItem(genre);
        item.setArrowVisible(true);
        return item;
    }

}
