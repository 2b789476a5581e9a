/*
 * Album row that treats an album whose MD_EDITABLE metadata equals "0" (ignoring case) as
 * unavailable: the row is disabled, shows a not-available icon instead of art and a fixed title,
 * and leaves the artist or track-count line blank.
 */
package app.ui.item;

import app.source.AwaSource;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

public class AlbumAvailabilityItem extends AlbumItem {
    private boolean editable;

    public AlbumAvailabilityItem(Album album) {
        super(album);
        // The assignment inside setEnabled keeps editable and the enabled state the same.
        setEnabled(editable = !TextFormat.equalsIgnoreCaseNonEmpty("0", album.getMetadata(Media.MetadataKey.MD_EDITABLE)));
    }

    @Override
    protected int getPlaceholderResId() {
        return editable ? 0 : R.drawable.awa_icon_not_available;
    }

    @Override
    public String getTitle() {
        return editable ? super.getTitle() : ResourceHelper
                .getString(R.string.awa_album_not_available);
    }

    @Override
    public String getArtistText() {
        Boolean b = (Boolean)
                getValue(R.id.data_item_show_track_count);

        // If the row has no stored flag, the artist name is shown instead of the track count.
        boolean showTrackCount = b == null ? false : b;
        if (showTrackCount) {
            return editable ?
                    AwaSource.formatTrackCount(getSourceMedia().getMetadata(Media.MetadataKey.MD_COUNT)) :
                    "";
        } else {
            return editable ?
                    getSourceMedia().getArtistName() : "";
        }
    }
}
