/*
 * Adapts a list of genres to list rows, each showing only the genre's name in an item_entry layout
 * and reusing rows through a view holder. setGenres swaps the backing list and refreshes any
 * attached view. The viewMode passed in is stored but not read here.
 */
package app.ui.genre;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.model.Genre;
import app.util.AppLog;

import java.util.List;

public class GenreAdapter extends BaseAdapter {
    protected List<Genre> genres;
    protected int viewMode;

    public GenreAdapter(List<Genre> genres, int viewMode) {
        this.genres = genres;
        this.viewMode = viewMode;

        AppLog.logInfo("GenreAdapter","GenreAdapter is used");
    }

    public List<Genre> getGenres() {
        return this.genres;
    }

    /**
     * Subclasses can override this to change the displayed text without touching getView.
     */
    protected String getGenreName(Genre genre) {
        return genre.name;
    }

    /**
     * Stores the caller's list reference and notifies the attached view so it re-reads count and
     * rows. getCount calls size on the list, so it must not be null.
     */
    public void setGenres(List<Genre> genres) {
        this.genres = genres;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.getGenres().size();
    }

    @Override
    public Object getItem(int position) {
        return this.getGenres().get(position);
    }

    /**
     * Row ids come from the genre ids rather than from positions.
     */
    @Override
    public long getItemId(int position) {
        return this.getGenres().get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated against the parent without being attached to it, and its holder is
        // kept in the tag; a recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView = ViewHandlerProvider.getInflater().inflate(R.layout.item_entry, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Genre genre = (Genre) this.getItem(position);
        String genreName = this.getGenreName(genre);

        // title is null when the inflated layout has no view with that id, and the row is then
        // returned unchanged.
        if (null != holder.title) {
            holder.title.setText(genreName);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView title;

        public ViewHolder(View view) {
            this.title = (TextView) view.findViewById(com.onesignal.R.id.title);
        }
    }
}
