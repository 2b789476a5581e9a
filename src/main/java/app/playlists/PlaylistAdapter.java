/*
 * Binds a list of playlist records to list rows, inflating a row layout only when no recycled view
 * is given and caching the row's child views in a holder stored as the view's tag. For each row it
 * looks up the playlist's tracks: a playlist with no tracks has its row views set to GONE,
 * otherwise it shows the name (or a localized placeholder) and a summary of the tracks. Count,
 * item and id all read through getItems, and setItems swaps the list and notifies observers so the
 * list redraws.
 */
package app.playlists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import java.util.List;

import app.model.PlaylistItem;

import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.TextFormat;

import app.media.AlbumArt;

public class PlaylistAdapter extends BaseAdapter {
    protected List<PlaylistItem> items;
    protected int layoutMode;
    /**
     * Localized placeholder for missing names, read once in the constructor rather than on every
     * row bind.
     */
    private String unknownLabel;

    public PlaylistAdapter(List<PlaylistItem> items, int layout) {
        this(items, layout, true);

    }

    public PlaylistAdapter(final List<PlaylistItem> items, final int layout, boolean marquee) {
        this.items = items;
        this.layoutMode = layout;
        AppLog.logInfo("PlaylistAdapter", "PlaylistAdapter is used");
        // Needs ContextRegistry to already hold an application context when the adapter is built.
        unknownLabel = ContextRegistry.getApplicationContext().getString(R.string.unknown);

    }

    public List<PlaylistItem> getItems() {
        return items;
    }

    /**
     * Hook for subclasses to supply a different label; getView treats a null result or the literal
     * "<unknown>" as missing.
     */
    protected String getName(PlaylistItem item) {
        return item.name;
    }

    public void setItems(List<PlaylistItem> items) {
        this.items = items;
        // notifyDataSetChanged makes the attached list call getCount and getView again against the
        // new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Goes through getItems so a subclass overriding it changes count, item and id together.
        return getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the playlist id, the same value getView uses to look up the playlist's
        // tracks.
        return getItems().get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v;
        // The reuse branch relies on every view this adapter returned carrying a ViewHolder tag,
        // which is set here right after inflation.
        if (convertView == null) {
            LayoutInflater inflater = ViewHandlerProvider.getInflater();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the list adds the returned view itself.
            v = inflater.inflate(R.layout.item_playlist_native, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        boolean isUnknown;
        PlaylistItem item = (PlaylistItem) this.getItem(position);
        String name = this.getName(item);
        // Example: a name of null or "<unknown>" is shown as unknownLabel instead.
        isUnknown = name == null || name.equals("<unknown>");

        if (isUnknown) {
            name = unknownLabel;
        }

        // The track lookup runs on every bind of every row, so scrolling repeats it for rows
        // coming back into view.
        List songs = PlaylistTracks.getTracks(ContextRegistry.getApplicationContext(), item.id);
        // This needs to be done so we hide empty playlists.
        if(songs.isEmpty()) {
            AppLog.logInfo("PlaylistAdapter", String.format("Empty playlist found: %s. Hiding from UI.", name));
            holder.icon.setVisibility(View.GONE);
            holder.subtitle.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            // A recycled row may arrive with these views GONE from an earlier empty playlist,
            // which is why the other branch sets them back to VISIBLE.
            holder.layout.setVisibility(View.GONE);
        } else {
            if (holder.layout != null)
                holder.layout.setVisibility(View.VISIBLE);
            TextView name_text = holder.title;
            if (name_text != null) {
                name_text.setText(name);
                name_text.setVisibility(View.VISIBLE);
            }
            ImageView image_view = holder.icon;
            if (image_view != null)
                image_view.setVisibility(View.VISIBLE);

            String subtitle_str = AlbumArt.buildSummary(ContextRegistry.getApplicationContext(), songs);
            AppLog.logInfo("PlaylistAdapter", String.format("******    Info:  Add playlist to UI --> '%s': %s", name, subtitle_str));

            // When the summary is empty the subtitle is hidden, so a recycled row does not keep a
            // previous playlist's summary.
            if (!TextFormat.isEmpty(subtitle_str)) {
                TextView subtitle_view = holder.subtitle;
                subtitle_view.setText(subtitle_str);
                subtitle_view.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /**
     * findViewById returns null when the row lacks an id, which is why the visible branch checks
     * layout, title and icon before use.
     */
    private class ViewHolder {

        LinearLayout layout;
        ImageView icon;
        TextView title;
        TextView subtitle;

        public ViewHolder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.parentLayout);
            title = (TextView) view.findViewById(com.onesignal.R.id.title);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            icon = (ImageView) view.findViewById(com.onesignal.R.id.icon);
        }
    }

}
