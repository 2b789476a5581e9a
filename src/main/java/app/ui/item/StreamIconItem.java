/*
 * Shows a stream as a list row with its title and an optional icon. The icon resource is set from
 * outside. createHolder and bindHolder cache the icon view in an IconHolder, and bindView reads
 * that holder from the view's R.id.holder tag to apply the icon.
 */
package app.ui.item;

import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.phone.R;

public class StreamIconItem extends ListItem {

    /**
     * Holder for StreamIconItem views.
     */
    public static class IconHolder extends ListItemHolder {
        ImageView icon;
    }

    private int position;
    private Stream stream;
    /**
     * Stays 0 until setIconResource is called, and 0 hides the icon.
     */
    private int iconRes;

    public StreamIconItem(int position, Stream stream) {
        super(R.layout.item_icon_simple);
        this.position = position;
        this.stream = stream;
    }

    public Stream getStream() {
        return this.stream;
    }

    public void setIconResource(int iconResource) {
        this.iconRes = iconResource;
    }

    @Override
    public String getTitle() {
        // The stream must be non-null, since the title comes straight from it.
        return getStream().getTitle();
    }

    @Override
    public void bindHolder(ListItemHolder holder, View view) {
        super.bindHolder(holder, view);
        IconHolder listItemHolder = (IconHolder) holder;
        listItemHolder.icon = (ImageView) view.findViewById(R.id.icon);
    }

    @Override
    public View bindView(View v) {
        IconHolder holder = (IconHolder) v.getTag(R.id.holder);

        final ImageView icon = holder.icon;
        if (icon != null) {
            icon.setImageResource(getIconRes());
            // GONE for a zero resource, so no blank space remains.
            icon.setVisibility(getIconRes() != 0 ? View.VISIBLE : View.GONE);
        }
        return super.bindView(v);
    }

    @Override
    public ListItemHolder createHolder(View v) {
        IconHolder holder = new IconHolder();
        bindHolder(holder, v);
        return holder;
    }

    /**
     * Replaces the parent's icon resource with the one set here, so any call to getIconRes on this
     * item returns it.
     */
    @Override
    public int getIconRes() {
        return iconRes;
    }
}
