/*
 * Track row that treats a track whose editable metadata matches "0" as unavailable. Such an item
 * is disabled, shows a placeholder icon and a fixed not-available title, and has a blank subtitle.
 */
package app.ui.item;

import app.source.AwaSource;
import app.util.ResourceHelper;
import app.util.TextFormat;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

public class TrackItem extends TrackCell
{
	private boolean editable;

	@Override
	protected int getPlaceholderResId()
	{
		// Editable tracks return 0, so the base cell shows no not-available placeholder for them.
		return editable ? 0 : R.drawable.awa_icon_not_available;
	}

	@Override
	public String getTitle()
	{
		return editable ? super.getTitle() :
			ResourceHelper.getString(R.string.awa_track_not_available);
	}

    public TrackItem(Track media)
    {
        super(media);
		setLayoutRes(R.layout.item_title_with_artist_subtitle);
		editable = !TextFormat.equalsIgnoreCaseNonEmpty("0",
			media.getMetadata(Media.MetadataKey.MD_EDITABLE));
		this.setEnabled(editable);
    }

	@Override
	public String getArtistText()
	{
		// A stored true value for the listen-count flag makes the subtitle show a formatted play
		// count; an absent value counts as false.
		boolean isListenCount = getValue(R.id.data_item_show_listen_count) == null ? false : (Boolean) getValue(
				R.id.data_item_show_listen_count);
		if (isListenCount)
		{
			return editable ? AwaSource.formatListenCount(
					getSourceMedia().getMetadata(Media.MetadataKey.MD_PLAY_COUNT))
					: "";
		}
		else
		{
			return editable ? getSourceMedia().getArtistName() : "";
		}
	}
}
