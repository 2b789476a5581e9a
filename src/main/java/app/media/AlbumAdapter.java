/*
 * Adapts a list of albums for an adapter-backed list. Count, item and id are read from the current
 * list on each call. Each row reuses the recycled view or inflates item_entry, then sets its title
 * text to the album's name. setItems swaps in a new list and notifies observers so the rows
 * redraw.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrofen.heos.phone.R;

import java.util.List;

import app.browse2.ViewHandlerProvider;
import app.model.AlbumItem;

/**
 * List adapter of the phone's albums, showing each album's name in the item_entry layout.
 * showAllEntry asks the list for an "All" row above the albums.
 */
public class AlbumAdapter extends BaseAdapter {
    protected List<AlbumItem> items;
    protected int mode;
    public boolean showAllEntry;

    public AlbumAdapter(List<AlbumItem> items, int mode) {
        this(items, mode, false);
    }

    public AlbumAdapter(List<AlbumItem> items, int mode, boolean showAllEntry) {
        this.items = items;
        this.mode = mode;
        this.showAllEntry = showAllEntry;
    }

    public List<AlbumItem> getItems() {
        return items;
    }

    /**
     * Replace the list through here rather than the field, so that the notification redraws the
     * rows.
     */
    public void setItems(List<AlbumItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the albums' own ids, so they stay stable across list swaps.
        return getItems().get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A recycled row keeps its layout and only gets new
        // text.
        if (convertView == null) {
            convertView = ViewHandlerProvider.getInflater().inflate(R.layout.item_entry, parent, false);
        }
        ((TextView) convertView.findViewById(com.onesignal.R.id.title)).setText(getItems().get(position).getName());
        return convertView;
    }
}
