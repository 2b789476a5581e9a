/*
 * Single-row "more" menu for a media item, whose only row adds that media to favourites. The
 * constructor stores the media and its container, then registers the row. The row's action reads
 * the media field when it runs, so cancel, which clears that field, changes what a later run
 * passes. getView inflates the more layout and initialises it with the same id.
 */
package caltador;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.control.ui.media.teldavia.MoreView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.user.UserManager;
import app.util.ResourceHelper;

public class MoreModel extends ItemListPage {
    private MediaEntry entry;
    private Media media;

    public MoreModel(Media entry, MediaEntry container) {
        this.media = entry;
        this.entry = container;
        ListItem item = new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0);
        item.setAction(new Runnable() {
            @Override
            public void run() {
                // Reads the field at run time, not the constructor argument, so it uses whatever
                // media holds when the row is chosen.
                UserManager.addToFavorites(media);
            }
        });
        addItem(item);
    }

    public Media getEntry() {
        return this.entry;
    }

    @Override
    public MoreView getView() {
        MoreView view = (MoreView)createInflater().inflate(getMoreLayoutId(), null);
        view.initViews(getMoreLayoutId());
        return view;
    }

    @Override
    public void cancel() {
        // Clears the media reference before the base class cancels.
        this.media = null;
        super.cancel();
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.more);
    }

    @Override
    public Media getMedia() {
        return this.media;
    }

    public int getMoreLayoutId() {
        return R.layout.teldavia_view_more;
    }
}
