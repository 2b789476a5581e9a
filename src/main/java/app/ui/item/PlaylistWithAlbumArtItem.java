/*
 * A playlist cell with album art and a subtitle chosen per item from the Boolean values stored
 * under data_item_show_track_count and data_item_show_listen_count. The track count takes priority
 * over the listen count, and with neither flag set the author is shown. A playlist whose
 * MD_EDITABLE matches "0" is disabled, shown with a not-available title and placeholder, and its
 * subtitle is hidden in every branch.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.source.AwaSource;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.phone.R;

/**
 * Playlist with album art used in our cells
 */
public class PlaylistWithAlbumArtItem extends ContainerCell
{
    /**
     * Read once from metadata in the constructor, and used for the enabled state, the title, the
     * placeholder and subtitle visibility.
     */
    private boolean editable;

    public PlaylistWithAlbumArtItem(Playlist base)
    {
        super(base);
        setLayoutRes(R.layout.item_playlist_with_albumart_and_subtitle);
        editable = !TextFormat.equalsIgnoreCaseNonEmpty("0", base.getMetadata(Media.MetadataKey.MD_EDITABLE));
        setEnabled(editable);
    }

    @Override
    protected int getPlaceholderResId()
    {
        return !editable ? R.drawable.awa_icon_not_available : 0;
    }

    @Override
    public String getTitle()
    {
        return !editable ? ResourceHelper.getString(R.string.awa_playlist_not_available) : super.getTitle();
    }

    @Override
    public Playlist getSourceMedia()
    {
        return (Playlist)super.getSourceMedia();
    }

    @Override
    public View bindView(View view)
    {
        Media playlist = getSourceMedia();
        ListItemHolder holder = (ListItemHolder) view.getTag(R.id.holder);
        TextView titleView = holder == null ? (TextView) view.findViewById(R.id.title) : holder.titleView;
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
        // Both views are needed; if either is missing, the subtitle logic is skipped and only the
        // base binding runs.
        if (subtitleView != null && titleView != null)
        {
            // Note that title and subtitle is handled here
            Boolean showTrackCount = (Boolean) getValue(R.id.data_item_show_track_count);
            Boolean showListenCount = (Boolean) getValue(R.id.data_item_show_listen_count);
            if (showTrackCount != null && showTrackCount)
            {
                // Track count
                if (editable)
                {
                    subtitleView.setVisibility(View.VISIBLE);
                    // AwaSource formats the raw MD_COUNT string.
                    subtitleView.setText(AwaSource.formatTrackCount(getSourceMedia().getMetadata(Media.MetadataKey.MD_COUNT)));
                }
                else
                {
                    // Title gravity is set only when the subtitle is hidden, so the title centres
                    // with nothing beneath it.
                    titleView.setGravity(Gravity.CENTER_VERTICAL);
                    subtitleView.setVisibility(View.GONE);
                }
            }
            else if (showListenCount != null && showListenCount)
            {
                // Listen count
                if (editable)
                {
                    subtitleView.setVisibility(View.VISIBLE);
                    // The listen count is read from MD_SHORT_DESC rather than from a separate
                    // count key.
                    subtitleView.setText(AwaSource.formatListenCount(getSourceMedia().getMetadata(Media.MetadataKey.MD_SHORT_DESC)));
                }
                else
                {
                    titleView.setGravity(Gravity.CENTER_VERTICAL);
                    subtitleView.setVisibility(View.GONE);
                }
            }
            else
            {
                // Author
                String author = playlist.getMetadata(Media.MetadataKey.MD_DESC_AUTHOR);
                // The author is shown only when the playlist is editable and has an author;
                // otherwise the title centres alone.
                if ((!TextFormat.isEmpty(author) && editable))
                {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(author);
                }
                else
                {
                    titleView.setGravity(Gravity.CENTER_VERTICAL);
                    subtitleView.setVisibility(View.GONE);
                }
            }
        }

        return super.bindView(view);
    }

    @Override
    public View decorateView(View view)
    {
        // Decoration applies to the root child view rather than the whole row.
        return view.findViewById(R.id.root);
    }
}
