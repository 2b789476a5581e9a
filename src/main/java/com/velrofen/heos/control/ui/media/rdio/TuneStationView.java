/*
 * Shows a station tuning slider whose stops are the genre items of an RdioTuneData source. bind
 * fills the end labels, gives the slider one stop per item, puts the thumb on the item marked
 * active or else in the middle, and reveals divider lines to match the stop count. Releasing the
 * thumb on an item described as enabled or active sends that position to the active player; any
 * other stop snaps back to the last accepted position. bind uses the views that initViews looks
 * up, so initViews must run first.
 */
package com.velrofen.heos.control.ui.media.rdio;

import rdio.RdioTuneData;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MetadataKey;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import java.util.List;

import app.util.TextFormat;

import app.ui.item.GenreItem;
import app.ui.item.ListItem;

import app.devices.PlayerController;
import app.devices.PlayerManager;

public class TuneStationView extends BaseDataListView {

	/**
	 * Last accepted stop, used to snap the thumb back when it is released on a stop that is not
	 * allowed.
	 */
	private int currentProgress = 0;

	private SeekBar seekBar;

	private TextView minLabel;

	private TextView maxLabel;

	public TuneStationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void updateSeekRange() {

		// Assumes at least one item and that the first and last items are GenreItems; the labels
		// use the titles of the end items.
		List<ListItem> list = getSource().getItems();

		// Actual seek range
		minLabel.setText(list.get(0).getTitle());
		maxLabel.setText(list.get(list.size() - 1).getTitle());
		// One stop per item: 5 items give progress 0 to 4.
		seekBar.setMax(list.size() - 1);

		// An end label is disabled when its item's MD_DESC equals "disabled", ignoring case.
		minLabel.setEnabled(!TextFormat.equalsIgnoreCaseNonEmpty(
				((GenreItem) list.get(0)).getSourceMedia().getMetadata(MetadataKey.MD_DESC), "disabled"));
		maxLabel.setEnabled(!TextFormat.equalsIgnoreCaseNonEmpty(
				((GenreItem) list.get(list.size() - 1)).getSourceMedia().getMetadata(MetadataKey.MD_DESC), "disabled"));

		boolean hasActive = false;
		for (ListItem i : getSource().getItems()) {
			if (i instanceof GenreItem) {
				Media m = ((GenreItem) i).getSourceMedia();
				if (TextFormat.equalsIgnoreCaseNonEmpty(m.getMetadata(MetadataKey.MD_DESC), "active")) {
					try {
						// The active item's MD_ID is parsed as the stop index; each active item
						// overwrites the progress, and a parse error clears hasActive.
						int active = Integer.parseInt(m.getMetadata(MetadataKey.MD_ID));
						seekBar.setProgress(active);
						currentProgress = active;
						hasActive = true;
					} catch (Exception e) {
						hasActive = false;
					}
				}
			}
		}

		// seekBar's center position if no active position was found
		if (!hasActive) {
			// Integer middle: 5 items give 2, and 4 items also give 2.
			int position = list.size() / 2 ;
			seekBar.setProgress(position);
			currentProgress = position;
		}

		showTrackLines(list.size());
	}

	private void showTrackLines(int size) {

		if (size >= 3) {
			findViewById(R.id.rdio_tune_gray_line_2).setVisibility(View.VISIBLE);
			findViewById(R.id.rdio_tune_empty_space_2).setVisibility(View.VISIBLE);
		}
		if (size >= 4) {
			findViewById(R.id.rdio_tune_gray_line_3).setVisibility(View.VISIBLE);
			findViewById(R.id.rdio_tune_empty_space_3).setVisibility(View.VISIBLE);
		}
		if (size >= 5) {
			findViewById(R.id.rdio_tune_gray_line_4).setVisibility(View.VISIBLE);
			findViewById(R.id.rdio_tune_empty_space_4).setVisibility(View.VISIBLE);
		}
		if (size >= 6) {
			findViewById(R.id.rdio_tune_gray_line_5).setVisibility(View.VISIBLE);
			findViewById(R.id.rdio_tune_empty_space_5).setVisibility(View.VISIBLE);
		}
		if (size >= 7) {
			findViewById(R.id.rdio_tune_gray_line_6).setVisibility(View.VISIBLE);
			findViewById(R.id.rdio_tune_empty_space_6).setVisibility(View.VISIBLE);
		}
	}

	private void sendSeekPosition(int position) {
		PlayerController p = PlayerManager.getActivePlayer();
		if (p != null) {
			// The player receives the stop index plus two; with no active player, nothing is sent.
			p.skipWithOption(2, (position + 2));
		}
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		updateSeekRange();
	}

	@Override
	public RdioTuneData getSource() {
		return (RdioTuneData) super.getSource();
	}

	@Override
	public void onCancel() {
		seekBar.setOnSeekBarChangeListener(null);
		seekBar = null;
		super.onCancel();
	}

	@Override
	public void initViews(int résId) {
		super.initViews(résId);

		addBackButton();

		minLabel = (TextView) findViewById(R.id.station_tune_min);
		maxLabel = (TextView) findViewById(R.id.station_tune_max);

		seekBar = (SeekBar) findViewById(R.id.station_tune_seek);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// unless enabled or active, revert to current progress
				String desc = ((GenreItem) getSource().getItems().get(seekBar.getProgress())).getSourceMedia().getMetadata(
						MetadataKey.MD_DESC);
				if (TextFormat.equalsIgnoreCaseNonEmpty(desc, "enabled") || TextFormat.equalsIgnoreCaseNonEmpty(desc, "active")) {
					sendSeekPosition(seekBar.getProgress());
					currentProgress = seekBar.getProgress();
				} else {
					seekBar.setProgress(currentProgress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

		});

	}

	@Override
	public void onRecycled() {
		super.onRecycled();
	}
}
