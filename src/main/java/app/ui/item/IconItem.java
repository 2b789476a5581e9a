/*
 * A list row with an icon and a title, whose look depends on two marker keys in ListItem's value
 * map. The empty-attachment key hides both the icon and the title and gives a red background; the
 * floating key gives a blue one. createHolder builds an IconHolder so that bindView can reuse the
 * cached icon view. bindView reads that holder back from the view's R.id.holder tag.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrofen.heos.phone.R;

public class IconItem extends ListItem {
    private String text;
    private int iconRes;

    public IconItem(String text, int iconRes) {
        super(R.layout.item_icon_simple);
        this.text = text;
        this.iconRes = iconRes;
    }

    /**
     * Only presence matters: any non-null value stored under the key counts, whatever its type.
     */
    private boolean isEmptyAttachment() {
        return getValue(R.id.attachment_key_empty) != null;
    }

    private boolean isFloatingAttachment() {
        return getValue(R.id.attachment_key_floating) != null;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String text) {
        this.text = text;
    }

    @Override
    public String getTitle() {
        return text;
    }

    @Override
    public void bindHolder(ListItemHolder holder, View view) {
        super.bindHolder(holder, view);

        ((IconHolder) holder).iconView = view.findViewById(com.onesignal.R.id.icon);
    }

    @Override
    public View bindView(View view) {
        // The cast relies on the holder tag holding an IconHolder made by this class's
        // createHolder.
        IconHolder holder = ((IconHolder) view.getTag(R.id.holder));
        if (isEmptyAttachment()) {
            if (holder.iconView != null) {
                holder.iconView.setVisibility(View.INVISIBLE);
            }

            if (holder.titleView != null) {
                holder.titleView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (holder.titleView != null) {
                holder.titleView.setVisibility(View.VISIBLE);
            }
            if (holder.iconView != null) {
                holder.iconView.setImageResource(getIconRes());
                // An icon of 0 uses GONE and collapses the icon's space. The empty-attachment
                // branch uses INVISIBLE instead, which keeps the row's layout.
                holder.iconView.setVisibility(getIconRes() == 0 ? View.GONE : View.VISIBLE);
            }
        }
        return super.bindView(view);
    }

    @Override
    public ListItemHolder createHolder(View view) {
        IconHolder holder = new IconHolder();
        bindHolder(holder, view);
        return holder;
    }

    @Override
    public int getBackgroundRes() {
        // Empty is checked first, so an item that carries both keys is red.
        if (isEmptyAttachment()) {
            return R.color.red;
        } else if (isFloatingAttachment()) {
            return R.color.blue;
        }
        return super.getBackgroundRes();
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    public static class IconHolder extends ListItemHolder {
        ImageView iconView;
    }
}
