package app.ui.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.util.TextFormat;

import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * List item to display an item in a play queue.
 */
public class PlaylistEntryItem extends ForegroundState
{
    /**
     * Queue row. It has three modes: editing, where it can also be hidden, and playing, which is
     * the default.
     */
    private MediaEntry entry;
    private boolean playing;
    private boolean paused;
    private boolean editing;
    private boolean locked;
    private boolean checked;

    public boolean selected2;
    private boolean hidden;

    public PlaylistEntryItem(MediaEntry entry)
    {
        super(R.layout.item_playlist_entry);
        this.entry = entry;
    }

    /**
     * A locked entry keeps its checkbox space but cannot show the checkbox.
     */
    private void bindEditingControls(PlaylistEntryHolder holder)
    {
        // Use check handle depending on whether the item is checked
        if (holder.checkView != null)
        {
            holder.checkView.setVisibility(isLocked() ? View.INVISIBLE : View.VISIBLE);
            holder.checkView.setImageResource(isChecked() ? R.drawable.now_playing_queue_checkbox_on : R.drawable.now_playing_queue_checkbox_off);
        }

        // make the drag handle visible
        if (holder.dragHandle != null)
        {
            holder.dragHandle.setImageResource(R.drawable.icon_drag);
            holder.dragHandle.setVisibility(View.VISIBLE);
        }

        // make the info container visible
        if (holder.infoLayout != null)
        {
            holder.infoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every control while the row stays in place, then darkens it with a scrim.
     */
    private void bindHiddenControls(View view, PlaylistEntryHolder holder)
    {
        // Hide all controls in the info box
        if (holder.checkView != null)
        {
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        if (holder.dragHandle != null)
        {
            holder.dragHandle.setVisibility(View.INVISIBLE);
        }

        if (holder.infoLayout != null)
        {
            holder.infoLayout.setVisibility(View.INVISIBLE);
        }

        // Cover the hidden item with a translucent scrim
        view.setBackgroundColor(0xA0333333);
    }

    private void bindPlayingControls(PlaylistEntryHolder holder)
    {
        boolean playing = isPlaying();

        // Display a playing icon if applicable
        if (holder.statusView != null)
        {
            holder.statusView.setImageResource(R.drawable.now_playing_queue_cell_playing);
            holder.statusView.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        }

        // Set time
        if (getSourceMedia() != null)
        {
            // Get duration in seconds
            int duration = getSourceMedia().getDuration();

            // Break down into time units
            if (duration < 0)
            {
                duration = 0;
            }

            int seconds = duration % 60;
            duration /= 60;
            int minutes = duration % 60;
            duration /= 60;
            int hours = duration;

            // Bind time label if present in the layout
            if (holder.timeView != null)
            {
                TextView view = holder.timeView;
                view.setVisibility(View.VISIBLE);
                // The hours field is left out under one hour.
                if (hours > 0)
                {
                    view.setText(String.format("%d:%02d:%02d", hours, minutes, seconds));
                }
                else
                {
                    view.setText(String.format("%d:%02d", minutes, seconds));
                }
            }
        }
    }

    @Override
    public String getTitle()
    {
        return entry == null ? "[Null Entry]" : entry.getTitle();
    }

    @Override
    protected int getTextAppearance()
    {
        return isPlaying() ? R.style.TextStyle_Queue_Title_Bold : R.style.TextStyle_Queue_Title;
    }

    @Override
    public void bindHolder(ListItemHolder listHolder, View view)
    {
        super.bindHolder(listHolder, view);
        PlaylistEntryHolder holder = (PlaylistEntryHolder)listHolder;
        holder.artistView = (TextView) view.findViewById(R.id.artist_name);
        holder.timeView = (TextView) view.findViewById(R.id.time);
        holder.numberView2 = (TextView) view.findViewById(R.id.number);
        holder.statusView = (ImageView) view.findViewById(R.id.status);
        holder.checkView = (ImageView) view.findViewById(R.id.check);
        holder.dragHandle = (ImageView) view.findViewById(R.id.drag);
        holder.infoLayout = view.findViewById(R.id.info_layout);
    }

    @Override
    public boolean isChecked() { return checked; }

    @Override
    public boolean isSelected() { return checked; }

    @Override
    public MediaEntry getSourceMedia() { return entry; }

    public boolean isPlaying() { return playing; }

    public boolean isLocked()
    {
        return locked;
    }

    public void setPlaying(boolean playing) { this.playing = playing; }

    /** Set on the playing row while the player is paused (the 3.0 queue shows a paused icon). */
    public boolean isPaused() { return paused; }

    public void setPaused(boolean paused) { this.paused = paused; }

    /**
     * Leaving edit mode clears the checked state. Edit mode switches to a different layout, so the
     * row needs a new view.
     */
    public void setEditing(boolean editing)
    {
        this.editing = editing;

        // Clear any previous checked state
        if (!editing)
        {
            checked = false;
        }

        // Use the edit layout when editing
        setLayoutRes(editing ? R.layout.item_playlist_entry_edited : R.layout.item_playlist_entry);
    }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    /**
     * Flips the checked state and returns the new value.
     */
    public boolean toggleChecked() { return (checked = !checked); }

    @Override
    public ListItemHolder createHolder(View view)
    {
        PlaylistEntryHolder holder = new PlaylistEntryHolder();
        bindHolder(holder, view);
        return holder;
    }

    /**
     * Returning null tells the caller there is no view to decorate.
     */
    @Override
    public View decorateView(View view)
    {
        // Return null while the entry is hidden
        return hidden ? null : view;
    }

    @Override
    public View bindView(View view)
    {
        // Adjust all text to represent playing song
        PlaylistEntryHolder holder = (PlaylistEntryHolder) view.getTag(R.id.holder);


        // Reset background to a translucent scrim
        view.setBackgroundColor(0xA0000000);

        // Bind either editing, playing or hidden controls
        if (editing)
        {
            if (hidden)
            {
                bindHiddenControls(view, holder);
            }
            else
            {
                bindEditingControls(holder);
                // Color locked item in edit screen
                if (isLocked())
                {
                    // Set after the reset above, so a locked row keeps this colour.
                    view.setBackgroundColor(0xFF1B1A1A);
                }
            }
        }
        else
        {
            bindPlayingControls(holder);
        }

        // Artist and album bindings has special treatment because of formatting
        TextView artistView = holder.artistView;
        if (artistView != null && getSourceMedia() != null)
        {
            // Determine name
            String artistName = getSourceMedia().getArtistName();
            String albumName = getSourceMedia().getAlbumName();

            // Combine artist and album in a single view
            if (!TextFormat.isEmpty(albumName))
            {
                // Locale.getDefault is given explicitly; with no artist only the album is shown.
                artistView.setText(TextFormat.isEmpty(artistName) ? albumName : String.format(Locale.getDefault(), "%s, %s", artistName, albumName));
            }
            else
            {
                artistView.setText(artistName);
            }

            // Set style depending on playing or not
            TextViewCompat.setTextAppearance(artistView, isPlaying() ? R.style.TextStyle_Queue_Artist_Current : R.style.TextStyle_Queue_Artist);
        }

        return super.bindView(view);
    }

    public static class PlaylistEntryHolder extends ForegroundHolder
    {
        /**
         * The view container with the extra controls for editing.
         */
        View infoLayout;
        /** Drag handle for up/down drag. */
        ImageView dragHandle;
        /**
         * A small status indicator, used to mark the playing item.
         */
        ImageView statusView;
        /**
         * Number label.
         */
        TextView numberView2;
        /**
         * Shows song duration.
         */
        TextView timeView;
        /**
         * A select handle for editing.
         */
        ImageView checkView;
        /**
         * Artist name
         */
        TextView artistView;
    }
}
