/*
 * List page for a "more" media entry. It keeps the media to show, its parent media and an
 * auto-refresh flag from the constructor, and inflates its view from the tunein_view_more layout.
 */
package ui.tunein;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.tunein.MoreView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.ResourceHelper;

public class MorePage extends ItemListPage
{
    private boolean bAutoRefresh;
    private Media mediaMore;
    private Media parentMedia;

    public MorePage(Media media, boolean autoRefresh, Media parentMedia)
    {
        this.mediaMore = media;
        this.parentMedia = parentMedia;
        this.bAutoRefresh = autoRefresh;
    }

    public Media getParentMedia()
    {
        return parentMedia;
    }

    @Override
    public MoreView getView()
    {
        MoreView moreView = (MoreView) createInflater().inflate(getLayoutId(), null);
        moreView.initViews(getLayoutId());
        return moreView;
    }

    public boolean isAutoRefresh()
    {
        return bAutoRefresh;
    }

    @Override
    public void cancel()
    {
        // Both media references are dropped before super.cancel, so getMedia and getParentMedia
        // return null after a cancel.
        parentMedia = null;
        mediaMore = null;
        super.cancel();
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.more);
    }

    @Override
    public Media getMedia()
    {
        return mediaMore;
    }

    public int getLayoutId()
    {
        return R.layout.tunein_view_more;
    }

    @Override
    public boolean isLoading()
    {
        // Always reports loading, whatever state the list is in.
        return true;
    }
}
