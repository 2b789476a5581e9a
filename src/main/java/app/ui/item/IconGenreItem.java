/*
 * Displays a genre as a container cell with an optional icon on the right. The icon resource is
 * set from outside after construction, and each bindView applies it before the parent class binds
 * the rest of the row.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.Genre;
import com.velrofen.heos.phone.R;

public class IconGenreItem extends ContainerCell {
    /**
     * Drawable resource id; the default of 0 means no icon.
     */
    private int iconResource;

    public IconGenreItem(Genre genre) {
        super(genre);
        setLayoutRes(R.layout.item_icon_simple_right);
    }

    @Override
    public Genre getSourceMedia() {
        return (Genre) super.getSourceMedia();
    }

    @Override
    public View bindView(View v) {
        final ImageView icon = (ImageView) v.findViewById(R.id.icon);
        if (icon != null) {
            icon.setImageResource(getIconResource());
            // A zero resource hides the icon with GONE, so the row leaves no empty space for it.
            icon.setVisibility(getIconResource() != 0 ? View.VISIBLE : View.GONE);
        }
        return super.bindView(v);
    }

    public int getIconResource() {
        return this.iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }
}
