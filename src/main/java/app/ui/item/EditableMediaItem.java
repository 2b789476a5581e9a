/*
 * Shows a media entry as a list row that becomes a disabled "not available" row when the entry's
 * editable metadata rules it out. The constructor decides editability once, and the placeholder
 * and title overrides read that flag.
 */
package app.ui.item;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;
import app.util.TextFormat;

/**
 * Item to display media entry with enable/disable item depending
 * on "editable" metadata.
 */
public class EditableMediaItem extends EntryItem {
    private boolean editable;

    public EditableMediaItem(MediaEntry sourceMedia) {
        super(sourceMedia);
        // Editability is cleared only when TextFormat.equalsIgnoreCaseNonEmpty matches the
        // editable metadata against "0"; any other result keeps the row enabled.
        editable = !TextFormat.equalsIgnoreCaseNonEmpty("0", sourceMedia.getMetadata(Media.MetadataKey.MD_EDITABLE));
        setEnabled(editable);
    }

    @Override
    protected int getPlaceholderResId() {
        if (!editable)
            return R.drawable.awa_icon_not_available;
        // Zero means editable entries get no placeholder drawable.
        return 0;
    }

    @Override
    public String getTitle() {
        if (!editable)
            return ResourceHelper.getString(R.string.awa_user_not_available);
        return super.getTitle();
    }
}
