/*
 * Shared request-page behaviour for Amazon browse lists: containers become album-style cells with
 * an arrow, cancels go to the Amazon service, and paging continues while a next reference exists.
 * Subclasses only supply the request itself.
 */
package app.amazon2;

import app.browse2.BaseRequestPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.ui.item.ListItem;
import app.ui.item.TitleAlbumCell;

import com.velrelor.aios.aci.MediaContainer;

/**
 * Base for all Amazon browse items
 */
public abstract class AmazonBrowseBase extends BaseRequestPage {

    @Override
    public ListItem newContainerItem(MediaContainer container) {
        final ListItem item = new TitleAlbumCell(container);
        item.setArrowVisible(true);
        return item;
    }

    @Override
    protected void cancelServerRequest(int nId) {
        // With no Amazon service available the cancel is skipped, since there is nothing to send
        // it to.
        final ServiceWrapper service = ServiceProvider.getAmazonService();

        if (service != null) {
            service.cancel(nId);
        }
    }
    @Override
    protected boolean hasMore()  {
        return getNextRef() != null;
    }

    @Override
    public int getBaseOffset() {
        return -130000;
    }
    @Override
    protected boolean supportsPartialLoad() {
        return true;
    }
}
