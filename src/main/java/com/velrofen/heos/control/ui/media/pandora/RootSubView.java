/*
 * Shows the list of Pandora stations and opens an action sheet to play a station or, in edit mode,
 * to edit it. A tap plays the station unless the page is in select-all mode, where it opens the
 * station editor instead. A long press shows the sheet with an edit action. While bound, the view
 * observes the player: it refreshes the current station on new entries and progress, and redraws
 * rows on state changes. bind and onRecycled register and remove these hooks as a pair.
 */
package com.velrofen.heos.control.ui.media.pandora;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.devices.PlayerController;

import app.status.ErrorController;

import app.ui.item.ListItem;
import app.ui.item.PandoraStationCell;
import app.ui.item.MediaEntryItem;

import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.TextFormat;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;

import pandorapages.EditStationPage;

import java.util.Locale;

public class RootSubView extends BrowseContentView implements PlayerController.PlayerObserver2,
		AdapterView.OnItemLongClickListener {
	private AutoFitTextView  newStationButton;
	private View             newStationPanel;

	public RootSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The station is prefetched first; on failure only an error is shown and no sheet appears.
	 */
	private void playStation(Station station, boolean doPlay, boolean editMode) {
		int result = station.prefetch();
		if (!ErrorController.isSuccess(result)) {
			ErrorController.showError(ErrorController.createErrorWithArg(result, -10000));
		} else {
			ActionSheet sheet = new ActionSheet(station.getTitle());

			// Shuffle and QuickMix are recognized by title alone, and neither gets the edit
			// action.
			boolean isQuickMix = TextFormat.equalsIgnoreCaseNonEmpty("quickmix", station.getTitle().toLowerCase(Locale.getDefault()));
			boolean isShuffle = TextFormat.equalsIgnoreCaseNonEmpty("shuffle", station.getTitle().toLowerCase(Locale.getDefault()));

			if (doPlay) {
				// Left out when doPlay is false, which the click handlers pass for a station whose
				// cell is already selected.
				sheet.addStation(station, -10000);
			}

			// Only the long-press path passes editMode; the 0 below is
			// HapticFeedbackConstants.LONG_PRESS.
			if (editMode) {
				// Do haptic feedback
				performHapticFeedback(0);
			}

			if (!isShuffle && !isQuickMix && editMode) {
				sheet.addAction(new MenuAction(ResourceHelper.getString(R.string.edit)) {

					@Override
                    public void run() {
						// Leaving select-all before pushing the editor matches the tap path in
						// onItemClick.
						getSource().selectAllItems(false);
						ViewHandlerProvider.pushView(new EditStationPage(station));
                    }
				});
			}

			sheet.setStation(station);
			ViewHandlerProvider.showDialog(sheet);
		}
	}

	@Override
	public void bind(BrowseItem browseItem) {
		super.bind(browseItem);
		// Lets the page notify this view of selection changes; onRecycled clears it.
		getSource().setSelectionListener(this);
		// Updates the current-station marker on each bind, since playback may have changed while
		// the view was unbound.
		getSource().updateCurrentStation();
		PlayerController.addObserver(this);
	}

	@Override
    public void onActivated() {
	}

	@Override
    public void onNewEntry(MediaEntry entry, long timeStamp) {
		getSource().updateCurrentStation();
		onVarietyChanged();
	}

	@Override
    public void onPlayerStateChanged(MediaPlayer.PlayerState state) {
		// Redraws the visible rows without reloading any data.
		getListView().invalidateViews();
	}

	@Override
	public PandoraRootSubPage getSource() {
		return (PandoraRootSubPage) super.getSource();
	}

	@Override
	public void onCancel() {
		getListView().setOnCreateContextMenuListener(null);
		newStationButton.setOnClickListener(null);
		newStationButton = null;
		super.onCancel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored in demo mode.
		if (DeviceController.isDemoMode()) {
			return;
		}
		ListItem item = (ListItem) parent.getAdapter().getItem(position);
		if (item instanceof PandoraStationCell) {
			Station station = ((PandoraStationCell) item).getSourceMedia();
			boolean playing = ((MediaEntryItem) item).isSelected();

			// In select-all mode, tapping Shuffle or QuickMix does nothing.
			if (getSource().isSelectAll()) {
				if (!(TextFormat.equalsIgnoreCaseNonEmpty(station.getTitle(), "shuffle") || TextFormat
						.equalsIgnoreCaseNonEmpty(station.getTitle(), "quickmix"))) {
					getSource().selectAllItems(false);
					ViewHandlerProvider.pushView(new EditStationPage(station));
				}
				// edit
			} else {
				// A selected cell is passed with doPlay false, so its sheet has no play entry.
				playStation(station, !playing, false);
			}
		}
	}

	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (DeviceController.isDemoMode()) {
			return false;
		}
		ListItem item = getAdapter().getItem(position);
		if (item instanceof PandoraStationCell) {
			Station station = ((PandoraStationCell) item).getSourceMedia();
			boolean playing = ((MediaEntryItem) item).isSelected();
			playStation(station, !playing, true);
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
		return false;
	}

	@Override
    public void onProgress(MediaEntry entry, long length, long current) {
		getSource().updateCurrentStation();
		onVarietyChanged();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		newStationPanel = findViewById(R.id.new_station_panel);
		newStationButton = (AutoFitTextView) findViewById(R.id.new_station);
		// Opens a fresh NewStationPage, except in demo mode.
		newStationButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceController.isDemoMode()) {
					return;
				}
				ViewHandlerProvider.pushView(new NewStationPage());
			}
		});
		// Long presses reach onItemLongClick, which is how the edit sheet is shown outside
		// select-all mode.
		getListView().setOnItemLongClickListener(this);
	}

	@Override
	public void onRecycled() {
		PlayerController.removeObserver(this);
		getSource().setSelectionListener(null);
		super.onRecycled();
	}

	@Override
	public void onRepeatModeChanged(PlayQueue.Mode mode) {
    }

	@Override
    public void onGroupUpdated(AiosDevice device, int masterId, boolean groupChanged, boolean nowPlayerChanged) {
    }

	@Override
	public void onPlayQueueUpdated() {
	}

	@Override
	public void onShuffleChanged(boolean mode) {
	}

	@Override
	public void onVolumeChanged(int playerId, int volume, boolean mute, boolean updated, int index) {
	}

	@Override
	public void onStatusChanged(int newStatus) {

	}
}
