/*
 * Shows a playlist's title, author line, track count with duration, and description text. bind
 * fills the description from the page's media after the base bind. For that, initViews must have
 * already set descriptionText, and onCancel clears it.
 */
package com.velrofen.heos.control.ui.media.tidal;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.tidal.PlaylistDescPage;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class TidalPlaylistDescView extends BaseDataView {
	private TextView descriptionText;

	public TidalPlaylistDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public PlaylistDescPage getSource() {
		return (PlaylistDescPage) super.getSource();
	}

	@Override
	protected String[] getInfoLines(Media data) {
		// The second line joins the created_by string and MD_DESC_AUTHOR with one space.
		return new String[] {
				data.getTitle(),
				String.format("%s %s",
						ResourceHelper.getString(R.string.created_by),
						data.getMetadata(Media.MetadataKey.MD_DESC_AUTHOR)),
				buildCountText(data) };
	}

	private String buildCountText(Media source) {
		int secs = source.getIntMetadata(Media.MetadataKey.MD_PLAYBACK_SECS);
		String trackCount = TextFormat.formatTrackCount(source
				.getMetadata(Media.MetadataKey.MD_COUNT));
		// The duration is left out when MD_PLAYBACK_SECS is 0, so the line is just the track
		// count; otherwise the duration follows the count in brackets.
		return secs == 0 ? trackCount : String.format("%s (%s)", trackCount,
				TextFormat.formatDuration(secs));
	}

	@Override
	public void bind(BrowseItem source) {
		super.bind(source);
		showDescription(getSource().getMedia());
	}

	private void showDescription(Media playlist) {
		String descSource = playlist.getMetadata(Media.MetadataKey.MD_DESC);
		// The description is read as HTML and only its plain text is shown; empty text falls back
		// to playlist_desc_na.
		String description = Html.fromHtml(descSource).toString();
		if (!TextFormat.isEmpty(description)) {
			descriptionText.setText(description);
		} else {
			descriptionText.setText(R.string.playlist_desc_na);
		}
	}

	@Override
	public void onCancel() {
		descriptionText = null;
		super.onCancel();
	}

	@Override
	public void initViews(int type) {
		super.initViews(type);
		descriptionText = (TextView) findViewById(com.onesignal.R.id.text);
		addBackButton();
	}

}
