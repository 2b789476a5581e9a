/*
 * Adds an optional icon and an optional custom title to a container row, and switches to the icon
 * layout in the constructor. That layout is not the plain container layout, so the inherited
 * decorateView returns the whole view.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.MediaContainer;
import com.velrofen.heos.phone.R;

import app.util.TextFormat;

public class ContainerIconCell extends ContainerCell {

    public static class IconHolder extends AlbumArtHolder {
        ImageView icon;
    }

    private int iconRes;
    /**
     * Used as the title only when non-empty. A null or empty value falls back to the container's
     * title.
     */
    protected String customTitle;

    public ContainerIconCell(MediaContainer container) {
        super(container);
        setLayoutRes(R.layout.item_container_with_icon);
    }

    @Override
    public String getTitle() {
        if (!TextFormat.isEmpty(customTitle)) {
            return customTitle;
        }
        return super.getTitle();
    }

    @Override
    public void bindHolder(ListItemHolder itemHolder, View tag) {
        super.bindHolder(itemHolder, tag);
        // The cast relies on createHolder having made an IconHolder.
        IconHolder holder = (IconHolder) itemHolder;
        holder.icon = (ImageView) tag.findViewById(R.id.icon);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    @Override
    public View bindView(View view) {
        IconHolder holder = (IconHolder) view.getTag(R.id.holder);
        ImageView v = holder.icon;
        if (v != null) {
            v.setImageResource(iconRes);
            // Any id of 0 or below hides the icon, including the unset default of 0.
            v.setVisibility(iconRes > 0 ? View.VISIBLE : View.GONE);
        }

        return super.bindView(view);
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    @Override
    public ListItemHolder createHolder(View view) {
        IconHolder holder = new IconHolder();
        bindHolder(holder, view);
        return holder;
    }
}
