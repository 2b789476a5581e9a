/*
 * Backs a more-info page for one media item, shown in the context of a second one. When the
 * context's MD_TYPE metadata is "live", getMedia returns the selected player's album-art entry
 * instead of the stored media. Otherwise it returns the stored media. cancel clears both
 * references.
 */
package app.iheart;

import app.browse2.ItemListPage;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.control.ui.media.iheart.MoreIheartView;
import com.velrofen.heos.phone.R;

public class MoreInfoPage extends ItemListPage {
    private Media media;
    private Media contextMedia;

    public MoreInfoPage(Media media, Media context) {
        this.media = media;
        contextMedia = context;
    }

    private MediaEntry getLiveEntry() {
        PlayerController controller = PlayerManager.getSelectedPlayer();
        // With no selected player this returns null, so a live context then makes getMedia return
        // null.
        return controller != null ? controller.getAlbumArtEntry() : null;
    }

    public Media getContextMedia() {
        return contextMedia;
    }

    @Override
    public MoreIheartView getView() {
        MoreIheartView view = (MoreIheartView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public void cancel() {
        media = null;
        contextMedia = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.more_info);
    }

    @Override
    public Media getMedia() {
        // The field is read once, so the null check and the metadata read use the same reference.
        // The match ignores case, so a type of "LIVE" also selects the player entry.
        Media context = contextMedia;
        if (context != null
                && TextFormat.equalsIgnoreCaseNonEmpty(context.getMetadata(Media.MetadataKey.MD_TYPE), "live")) {
            return getLiveEntry();
        }
        return media;

    }

    public int getLayoutId() {
        return R.layout.iheart_view_more;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

}
