/*
 * Abstract browse content that keeps an enabled flag fixed at construction and renders through a
 * browse layout. getView inflates getContentLayoutId and initialises the view with the same id, so
 * overriding that id changes both steps together.
 */
package caltador;

import app.browse2.BaseRequestPage;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.teldavia.BrowseTeldaViaView;
import com.velrofen.heos.phone.R;

public abstract class MediaBrowseNode extends MediaBrowseContent {
    /**
     * Set only by the constructor and never changed, since there is no setter.
     */
    private boolean enabled;

    public MediaBrowseNode(BaseRequestPage request, boolean enabled) {
        super(request);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public BaseDataView getView() {
        // The content layout must inflate to a BrowseTeldaViaView, or this cast throws
        // ClassCastException.
        BrowseContentView view = (BrowseTeldaViaView)createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.teldavia_view_browse;
    }
}
