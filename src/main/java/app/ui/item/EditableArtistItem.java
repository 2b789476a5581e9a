/*
 * An artist cell that is disabled when its MD_EDITABLE metadata matches "0". It then shows a
 * not-available placeholder icon and title instead of the artist's own.
 */
package app.ui.item;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;
import app.util.TextFormat;

public class EditableArtistItem extends ArtistItem
{
    private boolean editable;

    public EditableArtistItem(Artist base)
    {
        super(base);
        // The flag is computed once here, so later changes to the metadata do not affect it.
        editable = !TextFormat.equalsIgnoreCaseNonEmpty("0", base.getMetadata(Media.MetadataKey.MD_EDITABLE));
        setEnabled(editable);
    }

    @Override
    protected int getPlaceholderResId()
    {
        return !editable ? R.drawable.awa_icon_not_available : 0;
    }

    @Override
    public String getTitle()
    {
        return !editable ? ResourceHelper.getString(R.string.awa_artist_not_available) : super.getTitle();
    }
}
