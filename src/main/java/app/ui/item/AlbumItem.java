/*
 * Binds album details into rows whose layout decides what the second line shows.
 * item_album_in_artist fills the subtitle with the release date and version.
 * item_title_with_artist_subtitle fills artist_name with getArtistText and the version. Any other
 * layout gets only the artist name. When the second line would be empty it is hidden, and the
 * title is vertically centred in the row.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.util.TextFormat;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.phone.R;

/**
 * List item which displays album data appropriately for different layouts.
 *
 */
public class AlbumItem extends ContainerCell
{
    public AlbumItem(Album album)
    {
        super(album);
        setLayoutRes(R.layout.item_album_common);
    }

    protected String getArtistText()
    {
        return getSourceMedia().getArtistName();
    }

    @Override
    public Album getSourceMedia()
    {
        return (Album) super.getSourceMedia();
    }

    @Override
    public View bindView(View view)
    {
        TextView textView = null;
        Album album = getSourceMedia();
        // Set when the subtitle line is hidden, so the title is centered.
        boolean centerTitleText = false;

        // The layout id chooses the branch, so setLayoutRes must be called before binding.
        if(getLayoutRes() == R.layout.item_album_in_artist)
        {
            textView = ((TextView) view.findViewById(R.id.subtitle));
            if(textView != null)
            {
                textView.setVisibility(View.VISIBLE);

                String date = album.getMetadata(Media.MetadataKey.MD_RELEASE_DATE);
                String version = album.getMetadata(Media.MetadataKey.MD_VERSION);

                // Both parts present, for example date "2010" and version "Deluxe", give "2010 -
                // Deluxe"; with only one part, that part is shown alone.
                if(!TextFormat.isEmpty(date) && !TextFormat.isEmpty(version))
                {
                    textView.setText(String.format("%s - %s", date, version));
                }
                else if(!TextFormat.isEmpty(date))
                {
                    textView.setText(date);
                }
                else if(!TextFormat.isEmpty(version))
                {
                    textView.setText(version);
                }
                else
                {
                    // The text is cleared as well as hidden, so a recycled row shows no stale
                    // subtitle if it is made visible again.
                    textView.setText("");
                    centerTitleText = true;
                    textView.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            if(getLayoutRes() != R.layout.item_title_with_artist_subtitle)
            {
                // This branch always shows the album's own artist name and never calls
                // getArtistText, so subclass overrides have no effect here.
                TextView items = ((TextView) view.findViewById(R.id.artist_name));
                if(items != null)
                {
                    items.setText(album.getArtistName());
                }
            }
            else
            {
                textView = (TextView) view.findViewById(R.id.artist_name);
                if(textView != null)
                {
                    textView.setVisibility(View.VISIBLE);
                    String version = album.getMetadata(Media.MetadataKey.MD_VERSION);
                    // Goes through getArtistText so subclasses can replace the artist text.
                    String artist = getArtistText();
                    // Same order as the date and version line: "artist - version", then either
                    // part alone, otherwise the line is hidden.
                    if(!TextFormat.isEmpty(artist) && !TextFormat.isEmpty(version))
                    {
                        textView.setText(String.format("%s - %s", artist, version));
                    }
                    else if(!TextFormat.isEmpty(artist))
                    {
                        textView.setText(artist);
                    }
                    else if(!TextFormat.isEmpty(version))
                    {
                        textView.setText(version);
                    }
                    else
                    {
                        textView.setText("");
                        centerTitleText = true;
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        }

        if(centerTitleText)
        {
            TextView titleTextView;

            // The cached holder is preferred to a view lookup; findViewById is used only when the
            // row has no holder tag.
            ListItemHolder holder = (ListItemHolder)view.getTag(R.id.holder);
            if(holder != null)
            {
                titleTextView = holder.titleView;
            }
            else {
                titleTextView = (TextView)view.findViewById(R.id.title);
            }

            if(titleTextView != null)
            {
                // The title is only centred when the second line is hidden. Gravity is not reset
                // here, so a recycled row keeps whatever gravity it had before.
                int gravity = Gravity.LEFT | (centerTitleText ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM);
                titleTextView.setGravity(gravity);
            }
        }

        return super.bindView(view);
    }

    @Override
    public View decorateView(View view) {
        // For the in-artist layout, decoration goes to the inner R.id.main view rather than to the
        // whole row.
        return getLayoutRes() == R.layout.item_album_in_artist ?
                view.findViewById(R.id.main) : view;
    }
}
