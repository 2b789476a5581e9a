/*
 * Shows a text field for a new playlist name and sends a rename to Deezer when the done button or
 * any editor action fires. initViews looks up the field and its clear button and wires both to
 * listeners. onCancel detaches those listeners and drops the references, so initViews must run
 * again before the done action can use the field. The playlist and its id come from the
 * RenamePlaylistPage this view is bound to. refresh and the done action call
 * ViewHandlerProvider.onTouchInput with false, and recycle calls it with true.
 */
package com.velrofen.heos.control.ui.media.deezer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.browse2.ViewHandlerProvider;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import deezer.CreatePlaylistRequest;
import deezer.source.DeezerSource;

import app.artist2.RenamePlaylistPage;

import app.source.ServiceProvider;

import app.util.AppInfo;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class RenamePlaylistView extends BaseDataView {
	/**
	 * Nothing is sent, and no message appears, when the Deezer service is missing, the typed name
	 * is empty or the bound playlist has no id; for example, clearing the field and pressing done
	 * does nothing.
	 */
	protected OnClickListener doneClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewHandlerProvider.onTouchInput(false, playlistNameField);
			String playlistName = playlistNameField.getInputText().toString();
			Media playlist = getSource().getPlaylist();
			String id = null;
			if (playlist != null) {
				id = playlist.getMetadata(Media.MetadataKey.MD_ID);
			}
			DeezerSource source = ServiceProvider.getDeezerService();
			if (source != null && !TextFormat.isEmpty(playlistName) && !TextFormat.isEmpty(id)) {
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
						.setMessage(ResourceHelper.getString(R.string.progress_renaming_playlist)));
				// The request object carries the new name and is passed to renamePlaylist together
				// with the id and the name.
				CreatePlaylistRequest createRequest = new CreatePlaylistRequest(playlistName);
				// The rename goes through renamePlaylist with the existing id, so the playlist
				// keeps its identity while the name changes.
				source.renamePlaylist(id, playlistName, createRequest);
			}
		}
	};
	private CustomEditText playlistNameField;
	private View clearButton;

	public RenamePlaylistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {
		ViewHandlerProvider.onTouchInput(false, playlistNameField);
		super.refresh();
	}

	@Override
	public void recycle() {
		super.recycle();
		ViewHandlerProvider.onTouchInput(true, playlistNameField);
	}

	@Override
	public RenamePlaylistPage getSource() {
		return (RenamePlaylistPage) super.getSource();
	}

	@Override
	public void onCancel() {
		playlistNameField.setEditorActionListener(null);
		playlistNameField.setOnFocusChangeListener(null);
		playlistNameField = null;
		clearButton.setOnClickListener(null);
		clearButton = null;
		super.onCancel();
	}

	@Override
	public void initViews(int mode) {
		super.initViews(mode);
		playlistNameField = (CustomEditText) findViewById(R.id.playlist_name);

		if (AppInfo.isKindleFire()) {
			playlistNameField.setInputMode(2);
		}
		playlistNameField.setEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action submits once, whatever the actionId (a key-up event does not),
				// and it is always reported as handled.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					// doneClickListener never reads its View argument, so passing null is fine.
					doneClickListener.onClick(null);
				}
				return true;
			}
		});
		playlistNameField.setFocusableInTouchMode(true);
		playlistNameField.setFocusable(true);
		playlistNameField.setOnFocusChangeListener(getOnFocusChangeListener());
		clearButton = findViewById(R.id.edittext_clear);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playlistNameField.setInputText("");
			}
		});
		addBackButton();
		addRightIconButton(R.drawable.navbar_icon_done, doneClickListener, R.id.caption_done, 0);
	}
}
