/*
 * Shows a list of Artist objects as rows inflated from item_entry, each showing one artist's name.
 * BaseAdapter's getCount, getItem and getItemId all read the current list, and getView fills a row
 * through a view holder stored in the row's tag. setItems swaps the list and tells attached views
 * to redraw.
 */
package app.artist;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import java.util.List;

import app.model.Artist;

public class ArtistAdapter extends BaseAdapter{

    protected List<Artist> items;
    public boolean enabled = false;

    protected int mode;


    public ArtistAdapter(List<Artist> _items, int _mode) {
        this(_items, _mode, false);
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list appear only
     * after a notifyDataSetChanged call; _multiSelect goes into the public enabled flag.
     */
    public ArtistAdapter(List<Artist> _items, int _mode, boolean _multiSelect) {
        items = _items;
        mode = _mode;
        enabled = _multiSelect;
        Log.i("ArtistAdapter", "ArtistAdapter is used");
    }

    public List<Artist> getItems() { return items; }

    public void setItems(List<Artist> _items) {
        items = _items;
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
        // Row ids come from each artist's own id, not from its position.
        return getItems().get(position).getId();
    }

    /**
     * Subclasses can override this to change the text a row shows.
     */
    protected String getArtistName(Artist artist) {
        return artist.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ArtistViewHolder holder;

        Artist errorInfo;

        // A new row is inflated only when there is no recycled view; the tag keeps the holder, so
        // recycled rows skip the lookup.
        if(convertView == null) {
            convertView  = ViewHandlerProvider.getInflater().inflate(R.layout.item_entry, parent, false);
            holder = new ArtistViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ArtistViewHolder) convertView.getTag();
        }

        errorInfo = (Artist) getItem(position);
        holder.nameView.setText(getArtistName(errorInfo));

        return convertView;
    }

    private class ArtistViewHolder{
        TextView nameView;

        public ArtistViewHolder(View view) {
            nameView = (TextView) view.findViewById(com.onesignal.R.id.title);
        }
    }

}
