/*
 * Shows a media entry as a row whose title comes from the entry and whose subtitle lines show
 * artist and album. bindView fills whichever of three optional subtitle views the layout has and
 * hides the empty ones. It then sets the title's vertical gravity from the emptiness of the last
 * subtitle bound, and delegates to the album-art base class. Subclasses pass their own layout
 * through the two-argument constructor and can override getArtistText to change the artist line.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.util.TextFormat;
import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.phone.R;

public class EntryItem extends AlbumArtItem
{
	private MediaEntry entry;

	public EntryItem(MediaEntry entry)
	{
		this(R.layout.item_entry, entry);
	}

	@Override
	public String getTitle()
	{
		// A null entry yields a fixed placeholder title instead of throwing.
		return entry == null ? "[Null Entry]" : entry.getTitle();
	}

	public String getArtistText()
	{
		// There is no null check here; bindView calls this only after it has checked that the
		// entry is not null.
		return getSourceMedia().getArtistName();
	}

	@Override
	public MediaEntry getSourceMedia()
	{
		return entry;
	}

	@Override
	public View bindView(View view)
	{
		MediaEntryHolder holder = (MediaEntryHolder) view.getTag(R.id.holder);
		// Holds the emptiness of the last subtitle line that was bound
		boolean subtitleEmpty = false;
		MediaEntry e = getSourceMedia();
		if (e != null)
		{
			String artist = getArtistText();
			String album = getSourceMedia().getAlbumName();
			String albumArtist = null;
			// Artist "A" with album "B" gives "A - B"; if only one is present, that one is used
			// alone; if neither is, the text is "", which hides the combined view.
			if ( !TextFormat.isEmpty(album) && !TextFormat.isEmpty(artist) )
			{
				albumArtist = String.format("%s%s%s", artist, " - ", album);
			}
			else if ( !TextFormat.isEmpty(album) )
			{
				albumArtist = album;
			}
			else if ( !TextFormat.isEmpty(artist) )
			{
				albumArtist = artist;
			}
			else
			{
				albumArtist = "";
			}
			if (holder.artistAlbumView != null)
			{
				holder.artistAlbumView.setText(albumArtist);
				holder.artistAlbumView.setEnabled(this.isEnabled());
				subtitleEmpty = TextFormat.isEmpty(albumArtist);
				holder.artistAlbumView.setVisibility(subtitleEmpty ? View.GONE : View.VISIBLE);
			}
			if (holder.artistNameView != null)
			{
				holder.artistNameView.setText(artist);
				holder.artistNameView.setEnabled(this.isEnabled());
				subtitleEmpty = TextFormat.isEmpty(artist);
				holder.artistNameView.setVisibility(subtitleEmpty ? View.GONE : View.VISIBLE);
			}
			if (holder.albumNameView != null)
			{
				holder.albumNameView.setText(album);
				holder.albumNameView.setEnabled(this.isEnabled());
				// This view is bound last, so when the layout has it, its emptiness alone decides
				// the title gravity below.
				subtitleEmpty = TextFormat.isEmpty(album);
				holder.albumNameView.setVisibility(subtitleEmpty ? View.GONE : View.VISIBLE);
			}
		}
		// Title is centred vertically only when the last bound subtitle is empty; otherwise it
		// sits at the bottom.
		if (e != null)
		{
			if ( holder.titleView != null )
			{
				holder.titleView.setGravity(Gravity.LEFT | (subtitleEmpty ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM));
			}
		}
		return super.bindView(view);
	}

	@Override
	public ListItemHolder createHolder(View view)
	{
		MediaEntryHolder result = new MediaEntryHolder();
		bindHolder(result, view);
		return result;
	}

	@Override
	public void bindHolder(ListItemHolder h, View v)
	{
		super.bindHolder(h, v);
		MediaEntryHolder holder = (MediaEntryHolder) h;
		holder.artistAlbumView = (TextView) v.findViewById(R.id.artist_album);
		holder.artistNameView = (TextView) v.findViewById(R.id.artist_name);
		holder.albumNameView = (TextView) v.findViewById(R.id.album_name);
	}

	public static class MediaEntryHolder extends AlbumArtHolder
	{
		TextView artistAlbumView;
		TextView artistNameView;
		TextView albumNameView;
	}

	@Override
	public View decorateView(View view)
	{
		ListItemHolder h = (ListItemHolder) view.getTag(R.id.holder);
		// Returns the title view, not the whole row, as the view to decorate.
		return h.titleView;
	}

	/**
	 * Subclasses supply the layout id here; the entry may be null, which getTitle handles.
	 */
	public EntryItem(int layoutId, MediaEntry entry)
	{
		super(layoutId);
		this.entry = entry;
	}
}
