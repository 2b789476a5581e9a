/*
 * Base page for the iHeart browse lists, fed by a BrowseShowPage data source. Its behaviour turns
 * on one expanded flag, browse_condition_favourite_tracks_page. When that flag is set, search and
 * selection are enabled and each selected station item gets a delete action. The action asks for
 * confirmation in a notice, then either removes the station from the library through the iHeart
 * service or shows an unavailable error.
 */
package app.iheart;

import app.source.IHeartSource;
import app.source.ServiceProvider;
import app.ui.item.IHeartStationItem;
import app.ui.item.ListItem;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.iheart.BrowseIheartView;
import com.velrofen.heos.phone.R;

public abstract class IheartBrowsePage extends MediaBrowseContent {

    public IheartBrowsePage(BrowseShowPage dataSource) {
        super(dataSource);
    }

    @Override
    public void onItemSelected(ListItem item) {
        // Only station items on a page marked as the favourites page get the delete action. On any
        // other page a selection leaves the item unchanged.
        if ((item instanceof IHeartStationItem) && isExpanded(R.id.browse_condition_favourite_tracks_page)) {
            IHeartStationItem folderItem = (IHeartStationItem) item;
            folderItem.setDeleteAction(new DeleteAction(folderItem));
        }
    }

    @Override
    public BaseDataView getView() {
        // The view is inflated from getContentLayoutId. A subclass that changes that id must point
        // it at a layout whose root is a BrowseIheartView, or the cast throws.
        BrowseContentView view = (BrowseIheartView) createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;

    }

    @Override
    public boolean isSearchable() {
        return isFavouriteTracksPage();
    }

    @Override
    public boolean supportsSelection() {
        return isFavouriteTracksPage();
    }

    private boolean isFavouriteTracksPage() {
        return isExpanded(R.id.browse_condition_favourite_tracks_page);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.jalsalin_view_browse;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * Keeps the item it was made for, so the notice title and the removed station both come from
     * that one item.
     */
    private class DeleteAction implements Runnable {

        private IHeartStationItem item;

        public DeleteAction(IHeartStationItem folderItem) {
            item = folderItem;
        }

        @Override
        public void run() {
            Notice notice = new Notice(String.format(ResourceHelper.getString(R.string.delete_media), item.getTitle()));
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {
                @Override
                public void onSelected() {
                    // The station is read only after Yes is chosen, not when the action is made.
                    Station station = item.getSourceMedia();
                    IHeartSource source = ServiceProvider.getIHeartService();
                    if (source != null) {
                        source.removeFromLibrary(station);
                    } else {
                        // If the service is gone by the time Yes is chosen, nothing is removed and
                        // a separate error notice reports it.
                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.iheart_unavailable)));
                    }
                }
            }, AlertButton.ButtonType.POSITIVE));
            // The No button has a null listener, so choosing it removes nothing.
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE));
            ErrorController.showError(notice);

        }
    }
}
