package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.phone.R;

/**
 * Maps playlist for Deezer which have media content. Display content information instead of simply "Playlist".
 */
public class DeezerPlaylistItem extends ContainerCell
{
    private boolean hasCount = true;

    public DeezerPlaylistItem(Playlist base)
    {
        super(base);
        setLayoutRes(R.layout.item_playlist_deezer);
    }

    @Override
    public String getTitle()
    {
        // Provide specific name for special favourites playlist. Otherwise use given name.
        Media playlist = getSourceMedia();
        // The special "favourites" playlist is given a localised name instead of its own name.
        if (playlist != null && TextFormat.equalsIgnoreCaseNonEmpty(playlist.getMetadata(Media.MetadataKey.MD_DESC), "favourites"))
        {
            return ResourceHelper.getString(R.string.deezer_favourite_tracks);
        }

        return super.getTitle();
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
        String type = playlist.getMetadata(Media.MetadataKey.MD_DESC);

        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);

        // Clear any text left in a reused view
        if (subtitleView != null)
        {
            // Clears the subtitle before binding so text from a recycled view does not stay.
            subtitleView.setText("");
        }

        // Determine from source item if subtitle needs to be shown at all
        if (hasCount && subtitleView != null)
        {
            // This only ever turns hasCount off, and keeps it off, so a "favourites" item stays
            // without a count on later binds.
            hasCount = !TextFormat.equalsIgnoreCaseNonEmpty(type, "favourites");
        }

        // Format the subtitle
        if (hasCount && subtitleView != null)
        {
            String trackCount = TextFormat.formatTrackCount(playlist.getMetadata(Media.MetadataKey.MD_COUNT));
            if (!TextFormat.isEmpty(trackCount))
            {
                // Only "user" and "friend" types get text; a friend playlist is shown only when
                // the author is known, for example "12 tracks (name)".
                if (TextFormat.equalsIgnoreCaseNonEmpty(type, "user"))
                {
                    subtitleView.setText(String.format("%s", trackCount));
                }
                else if (TextFormat.equalsIgnoreCaseNonEmpty(type, "friend"))
                {
                    String user = playlist.getMetadata(Media.MetadataKey.MD_DESC_AUTHOR);
                    if (!TextFormat.isEmpty(user))
                    {
                        subtitleView.setText(String.format("%s (%s)", trackCount, user));
                    }
                }
            }
        }

        // Determine subtitle visibility
        boolean subtitleVisible = hasCount ? true : !TextFormat.isEmpty(subtitleView.getText().toString());
        subtitleView.setVisibility(subtitleVisible ? View.VISIBLE : View.GONE);

        subtitleView.setEnabled(this.isEnabled());
        ListItemHolder holder = (ListItemHolder) view.getTag(R.id.holder);
        TextView titleView = holder == null ? (TextView) view.findViewById(R.id.title) : holder.titleView;
        if (titleView != null)
        {
            int gravity = subtitleVisible ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
            titleView.setGravity(Gravity.LEFT | gravity);
        }

        return super.bindView(view);
    }

    /**
     * Sets whether the track count and other possible subtitles may be shown. Default is true.
     *
     * @param hasCount Must be true if count should be shown
     */
    public void setHasCount(boolean hasCount)
    {
        this.hasCount = hasCount;
    }

    @Override
    public View decorateView(View view)
    {
        return view.findViewById(R.id.main);
    }

    /**
     * Always shows the arrow, whatever the base class decides.
     */
    @Override
    public boolean isArrowVisible()
    {
        return true;
    }
}
