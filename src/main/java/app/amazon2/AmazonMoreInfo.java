/*
 * Builds a more-info page for an Amazon item, holding the preset media returned by getMedia and
 * the track media used by the favourite action. Only a track media that is a Station object,
 * flagged as a station, and whose type metadata is not "playlist" gets an add-to-favourites row.
 */
package app.amazon2;

import app.browse2.ItemListPage;
import app.ui.item.IconItem;
import app.user.UserManager;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.media.amazon.MoreAmazonView;
import com.velrofen.heos.phone.R;

/**
 * Amazon Info page
 */
public class AmazonMoreInfo extends ItemListPage {
    private Media baseMedia;
    private Media targetMedia;
    int headerHeight;

    public AmazonMoreInfo(final Media presetMedia, final Media trackMedia, final boolean bIsFixedStation ) {
        baseMedia = presetMedia;
        targetMedia = trackMedia;

        // for a streaming station that is not a playlist, we can add it to favourites
        if ( trackMedia != null && trackMedia.isStation() && Station.class.isInstance(trackMedia)
                && !TextFormat.equalsIgnoreCaseNonEmpty(trackMedia.getMetadata(Media.MetadataKey.MD_TYPE), "playlist" ) ) {
            // addFavouriteItem is declared below the constructor, but Java runs field initialisers
            // before the constructor body, so it is not null here.
            getItems().add(addFavouriteItem);
        }
        else if ( presetMedia != null ) {
            presetMedia.isMusicTrack();
        }
    }

    public Media getTargetMedia() { return targetMedia; }

    private IconItem addFavouriteItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        // The target media is read at tap time, so after cancel this passes null.
                        UserManager.addToFavorites( getTargetMedia() );
                    }
                });

    public int getMoreLayout() {
        return R.layout.amazon_view_more;
    }

    @Override
    public MoreAmazonView getView() {
        // Inflates the Amazon more-info layout and initialises the view with the same layout id.
        final MoreAmazonView bv = (MoreAmazonView) createInflater().inflate(getMoreLayout(), null);
        bv.initViews(getMoreLayout());
        headerHeight = bv.getSourceId();

        return bv;
    }

    @Override
    public void cancel() {
        // Drops both media references before the inherited cancel runs.
        baseMedia = null;
        targetMedia = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.more_info_title);
    }

    @Override
    public Media getMedia() { return baseMedia; }

    @Override
    public boolean isLoading() {
        return true;
    }
}
