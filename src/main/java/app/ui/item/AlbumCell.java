/*
 * Builds a list row for one album-like show, with art from the base class, an artist line taken
 * from the show's short description, and a hidden number field. createHolder makes an AlbumHolder
 * and binds its extra views. bindView later reads the holder back from the view's R.id.holder tag
 * and casts it, so both methods must agree on the holder type.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Show;
import com.velrofen.heos.phone.R;

import app.util.TextFormat;

public class AlbumCell extends AlbumArtItem {

    public static class AlbumHolder extends AlbumArtHolder {
        TextView numberView3;
        TextView artistView;
    }

    /**
     * May be null. getTitle then returns a placeholder, and bindView leaves the artist and number
     * views as they were.
     */
    private Show show;

    public AlbumCell(Show show) {
        super(R.layout.item_album_common);
        this.show = show;
    }

    @Override
    public String getTitle() {
        return show == null ? "[Null Entry]" : show.getTitle();
    }


    @Override
    public void bindHolder(ListItemHolder holder, View tag) {
        super.bindHolder(holder, tag);
        ((AlbumHolder) holder).numberView3 = tag.findViewById(R.id.number);
        ((AlbumHolder) holder).artistView = tag.findViewById(R.id.artist_name);
    }

    @Override
    public Show getSourceMedia() {
        return show;
    }

    @Override
    public View bindView(View view) {
        AlbumHolder holder = (AlbumHolder) view.getTag(R.id.holder);
        if (show != null) {
            String artistName = getSourceMedia().getMetadata(Media.MetadataKey.MD_SHORT_DESC);
            if (holder.artistView != null) {
                holder.artistView.setText(artistName);
                // An empty or missing description hides the artist line instead of leaving a blank
                // gap.
                holder.artistView.setVisibility(TextFormat.isEmpty(artistName) ? View.GONE : View.VISIBLE);
            }
            if (holder.numberView3 != null) {
                holder.numberView3.setVisibility(View.GONE);
            }

        }

        return super.bindView(view);
    }

    @Override
    public ListItemHolder createHolder(View view) {
        AlbumHolder holder = new AlbumHolder();
        bindHolder(holder, view);
        return holder;
    }

    @Override
    public View decorateView(View v) {
        return v;
    }
}
