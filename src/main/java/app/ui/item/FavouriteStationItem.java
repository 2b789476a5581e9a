/*
 * Shows one numbered favourite-station slot, which is empty (null media) when built with the int
 * constructor. bindView picks one of three control sets from isDeleteVisible and the dragging
 * flag: edit, dragging (all hidden) or normal. The base then binds the view, and a source-name
 * subtitle is written last. The order is zero-based; getNumber shows order + 1, and setOrder
 * writes the new value back into MD_ORDER. Drag state is read only in bindView, so a setDragging
 * change shows at the next bind. bindView expects the FavouriteStationHolder made by createHolder
 * as the view's tag.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.source.MediaSource;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;
import app.util.ResourceHelper;

public class FavouriteStationItem extends MediaEntryItem
{
    /**
     * Zero-based slot position, taken from MD_ORDER or from the empty-slot constructor.
     */
    private int order;

    private boolean dragging;
    private MediaSource source;

    public FavouriteStationItem(Station media, boolean showCounts)
    {
        super(media, R.layout.item_station_favourite);
        // The source chooses the subtitle text in bindView.
        source = MediaSource.getSource(media);
        setCountVisible(showCounts);
        order = media.getIntMetadata(Media.MetadataKey.MD_ORDER);
    }

    /**
     * In edit mode, an empty slot hides its delete button, drag handle, art and info with
     * INVISIBLE rather than GONE. This keeps their space, so empty and filled rows stay aligned.
     */
    private void bindEditControls(FavouriteStationHolder holder)
    {
        if (holder.deleteButton2 != null)
        {
            holder.deleteButton2.setVisibility(hasNoMedia() ? View.INVISIBLE : View.VISIBLE);
        }

        // make the drag handle visible
        if (holder.dragHandle != null)
        {
            holder.dragHandle.setImageResource(R.drawable.icon_drag);
            holder.dragHandle.setVisibility(hasNoMedia() ? View.INVISIBLE : View.VISIBLE);
        }

        // show the other controls only when there is media
        if (holder.albumArt != null)
        {
            holder.albumArt.setVisibility(hasNoMedia() ? View.INVISIBLE : View.VISIBLE);
        }

        if (holder.infoLayout != null)
        {
            holder.infoLayout.setVisibility(hasNoMedia() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * The dragged row hides every control. Unlike the other two branches, it does not clear the
     * background here.
     */
    private void hideEditControls(FavouriteStationHolder holder)
    {
        // make all controls invisible while dragging is in progress
        if (holder.deleteButton2 != null)
        {
            holder.deleteButton2.setVisibility(View.INVISIBLE);
        }

        if (holder.albumArt != null)
        {
            holder.albumArt.setVisibility(View.INVISIBLE);
        }

        if (holder.infoLayout != null)
        {
            holder.infoLayout.setVisibility(View.INVISIBLE);
        }

        if (holder.dragHandle != null)
        {
            holder.dragHandle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Outside edit mode the delete button is GONE and gives up its space. Art and info still hide
     * but keep their space for an empty slot.
     */
    private void bindNormalControls(FavouriteStationHolder holder)
    {
        // remove the delete button
        if (holder.deleteButton2 != null)
        {
            holder.deleteButton2.setVisibility(View.GONE);
        }

        if (holder.albumArt != null)
        {
            holder.albumArt.setVisibility(hasNoMedia() ? View.INVISIBLE : View.VISIBLE);
        }

        if (holder.infoLayout != null)
        {
            holder.infoLayout.setVisibility(hasNoMedia() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private boolean hasNoMedia()
    {
        // Null media means an empty slot built by the int constructor.
        return (null == getSourceMedia());
    }

    @Override
    public String getTitle()
    {
        // Empty slots show a blank title rather than anything derived from null media.
        return hasNoMedia() ? "" : super.getTitle();
    }

    @Override
    public void bindHolder(ListItemHolder listHolder, View view)
    {
        // The base fills the shared fields first. The extra views are found by id and stay null if
        // the layout lacks them, which is why the bind helpers check them.
        super.bindHolder(listHolder, view);
        FavouriteStationHolder holder = (FavouriteStationHolder) listHolder;
        holder.deleteButton2 = (ImageView) view.findViewById(R.id.delete);
        holder.subtitleView = (TextView)view.findViewById(R.id.subtitle);
        holder.infoLayout = view.findViewById(R.id.info_layout);
        holder.albumArt = (ImageView)view.findViewById(R.id.album_art);
        holder.dragHandle = (ImageView)view.findViewById(R.id.drag);
    }

    @Override
    public View bindView(View view)
    {
        // Cast to the subclass holder made by createHolder.
        FavouriteStationHolder holder = (FavouriteStationHolder) view.getTag(R.id.holder);

        // bind the controls depending on edit and drag state
        if (isDeleteVisible())
        {
            if (dragging)
            {
                hideEditControls(holder);
            }
            else
            {
                view.setBackgroundDrawable(null);
                bindEditControls(holder);
            }
        }
        else
        {
            view.setBackgroundDrawable(null);
            bindNormalControls(holder);
        }

        // Replaces the handle visibility set above. The handle shows only while editing, not
        // dragging, and with media, so an empty slot's handle becomes GONE here.
        holder.dragHandle.setVisibility(isDeleteVisible() && !isDragging() && getSourceMedia() != null ? View.VISIBLE : View.GONE);
        // The base runs before the subtitle and gravity are set, so its binding cannot override
        // them. The same view is returned rather than its result.
        super.bindView(view);

        TextView subtitle = holder.subtitleView;
        if (subtitle != null)
        {
            // Amazon uses its own title on the subtitle
            if (source == MediaSource.AMAZON)
            {
                subtitle.setText(String.format("%s %s", ResourceHelper.getString(R.string.title_amazon), ResourceHelper.getString(R.string.station)));
            }
            else
            {
                // An empty slot has UPNP as its source. Its text is still set, but it is hidden
                // just below.
                subtitle.setText(String.format("%s %s", MediaSource.getDisplayName(source), ResourceHelper.getString(R.string.station)));
            }

            subtitle.setVisibility(getSourceMedia() != null ? View.VISIBLE : View.GONE);
            // The title is centred vertically when the subtitle is hidden, and aligned to the
            // bottom above it otherwise.
            holder.titleView.setGravity(getSourceMedia() == null ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.BOTTOM | Gravity.LEFT);
        }

        return view;
    }

    public boolean isDragging()
    {
        return dragging;
    }

    public void setDragging(boolean dragging)
    {
        this.dragging = dragging;
    }

    public void setOrder(int order)
    {
        this.order = order;

        // also update the source media
        Media source = getSourceMedia();
        if (source != null)
        {
            // Keeps MD_ORDER in step with the field. An empty slot has only the field.
            source.setIntMetadata(Media.MetadataKey.MD_ORDER, order);
        }
    }

    @Override
    protected void bindDeleteButton(ImageView deleteButton)
    {
        // While dragging, the base delete-button binding is skipped, so the button keeps the
        // visibility hideEditControls gave it.
        if (!isDragging())
        {
            super.bindDeleteButton(deleteButton);
        }
    }

    @Override
    public ListItemHolder createHolder(View view)
    {
        FavouriteStationHolder holder = new FavouriteStationHolder();
        bindHolder(holder, view);
        return holder;
    }

    @Override
    protected int getDeleteVisibility()
    {
        // An empty slot keeps the delete area's space but does not show it.
        return getSourceMedia() != null ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    public int getNumber()
    {
        // Turns the zero-based order into a one-based display number; order 0 shows as 1.
        return order + 1;
    }

    /**
     * Builds an empty slot with null media, UPNP as its source and counts shown.
     */
    public FavouriteStationItem(int order)
    {
        super(null, R.layout.item_station_favourite);
        source = MediaSource.UPNP;
        setCountVisible(true);
        this.order = order;
    }

    /**
     * Extra views looked up once in bindHolder and reused on each bind.
     */
    public static class FavouriteStationHolder extends EntryItem.MediaEntryHolder
    {
        /** Delete button and drag handle */
        ImageView deleteButton2;
        ImageView dragHandle;

        /** Source name subtitle */
        TextView subtitleView;

        View infoLayout;

        ImageView albumArt;
    }
}
