/*
 * Track row that adds the track's playback length, read from metadata as whole seconds and
 * formatted, to a tracktime view.
 */
package app.ui.item;

import android.view.View;
import android.widget.TextView;

import app.util.TextFormat;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

public class TrackTimeItem extends EntryItem
{
	public TrackTimeItem(Track media)
	{
		super(R.layout.item_track_with_tracktime, media);
	}

	@Override
	public Track getSourceMedia()
	{
		return (Track) super.getSourceMedia();
	}

	@Override
	public View bindView(View view)
	{
		TextView durationText = (TextView) view.findViewById(R.id.tracktime);
		if ( durationText != null )
		{
			int duration = getSourceMedia().getIntMetadata(Media.MetadataKey.MD_PLAYBACK_SECS);
			durationText.setText(TextFormat.formatDuration(duration));
			// A disabled item shows the duration disabled, just like its other texts.
			durationText.setEnabled(this.isEnabled());
		}
		return super.bindView(view);
	}

	@Override
	public View decorateView(View view)
	{
		// Decorates the layout's root view rather than the title view that the base entry row
		// uses.
		return view.findViewById(R.id.root);
	}
}
