/*
 * Page item that carries one Media and its track list into the adjust-mix view: the constructor
 * caches the media's MD_ID metadata as mediaId, and getView inflates the adjust-mix layout and
 * then initializes it with that same layout id.
 */
package app.eldanix.screen;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.eldanix.AdjustMyMixView;
import com.velrofen.heos.phone.R;

import java.util.List;

import app.browse2.BaseItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

public class EldaNixContext extends BaseItem {
    private String mediaId;
    private Media  media;
    private List<ListItem> tracks;

    /**
     * media must be non-null because its metadata is read here; tracks keeps the very list object
     * passed in, so later changes to that list show through getTracks.
     */
    public EldaNixContext(Media media, List<ListItem> tracks) {
        this.media = media;
        this.mediaId = media.getMetadata(Media.MetadataKey.MD_ID);
        this.tracks = tracks;
    }

    public int getLayoutId() {
        return R.layout.eldanix_view_adjust_mix;
    }

    @Override
    public AdjustMyMixView getView() {
        final AdjustMyMixView view = (AdjustMyMixView)(createInflater().inflate(getLayoutId(), null));
        view.initViews(getLayoutId());
        return view;
    }

    public String getMediaId() {
        return mediaId;
    }

    public Media getMedia() {
        return media;
    }

    public List<ListItem> getTracks() {
        return tracks;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.eldanix_adjust_mix);
    }
}
