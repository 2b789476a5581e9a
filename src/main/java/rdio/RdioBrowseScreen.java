/*
 * Base screen that shows list content from an RdioBrowseBase in the browse layout. It turns
 * aggregation off for trial users and disables any track row whose media is not marked playable.
 * Subclasses give the title, and some change aggregation or visibility.
 */
package rdio;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.ui.item.ListItem;
import app.ui.item.TrackTimeItem;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.rdio.BrowseRdioView;
import com.velrofen.heos.phone.R;

public abstract class RdioBrowseScreen extends MediaBrowseContent {
    public RdioBrowseScreen(final RdioBrowseBase base) {
        super(base);
    }

    @Override
    protected boolean allowsAggregate() {
        // A missing service falls through to the superclass rule. Aggregation is refused only when
        // a service exists and the current user is on trial.
        ServiceWrapper source = ServiceProvider.getRdioService();
        if (source != null && source.isTrialForCurrentUser()) {
            return false;
        }
        return super.allowsAggregate();
    }

    @Override
    public BaseDataView getView() {
        final BrowseContentView view = (BrowseRdioView) createInflater().inflate(getContentLayoutId(),
                null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    public void onItemBound(final ListItem item) {

        // Only TrackTimeItem rows are checked. A track with MD_PLAYABLE false is disabled, but
        // this code never re-enables a row.
        if (item instanceof TrackTimeItem) {
            boolean playable = ((TrackTimeItem) item).getSourceMedia().getBoolMetadata(
                    Media.MetadataKey.MD_PLAYABLE);
            if (!playable) {
                item.setEnabled(false);
            }
        }
        super.onItemBound(item);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.rdio_view_browse;
    }

    @Override
    protected boolean hasParent() {
        // This screen reports no parent page.
        return false;
    }
}
