/*
 * Base data source for the iHeart lists. Subclasses supply sendRequest, show entries get a visible
 * arrow, and cancelling a request goes to the iHeart service when one exists.
 */
package app.iheart;

import app.browse2.BaseRequestPage;
import app.source.IHeartSource;
import app.source.ServiceProvider;
import app.ui.item.ListItem;
import app.ui.item.ShowItem;

import com.velrelor.aios.aci.Show;

public abstract class BrowseShowPage extends BaseRequestPage {
    @Override
    public ListItem newShowItem(Show showItem) {
        ListItem item = new ShowItem(showItem);
        item.setArrowVisible(true);
        return item;
    }

    @Override
    protected void cancelServerRequest(int requestId) {
        IHeartSource source = ServiceProvider.getIHeartService();
        // With no service there is nothing to cancel, so the request id is dropped.
        if (source != null) {
            source.cancel(requestId);
        }
    }
}
