/*
 * Screen for renaming the playlist held by RenamePlaylistScreen. The Done icon and any editor
 * action both run doneClickListener. It sends the new name and the playlist id to the service's
 * renamePlaylist, and RenamePlaylistController handles the result. Field wiring and teardown
 * follow the same initViews and onCancel order as the create screen.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.source.ServiceProvider;

import rdio.RenamePlaylistScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.rdio.RdioSource;
import app.rdio.RenamePlaylistController;

import app.util.AppInfo;
import app.util.ProgressRequest;
import app.util.TextFormat;

public class RenamePlaylistView extends BaseDataView
{
	/**
	 * Both views are assigned in initViews and set back to null in onCancel.
	 */
	private CustomEditText nameField;
	private View clearButton;

	public RenamePlaylistView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * onTouchInput is given false before the base refresh and true after the base recycle.
	 */
	@Override
	public void refresh()
	{
		ViewHandlerProvider.onTouchInput(false, nameField);
		super.refresh();
	}

	@Override
	public void recycle()
	{
		super.recycle();
		ViewHandlerProvider.onTouchInput(true, nameField);
	}

	@Override
	public RenamePlaylistScreen getSource()
	{
		return (RenamePlaylistScreen) super.getSource();
	}

	@Override
	public void onCancel()
	{
		nameField.setEditorActionListener(null);
		nameField.setOnFocusChangeListener(null);

		clearButton.setOnClickListener(null);
		this.nameField = null;
		this.clearButton = null;
		super.onCancel();
	}

	/**
	 * Both the trimmed-down checks use TextFormat.isEmpty, so a missing playlist, an id-less
	 * playlist or an empty name sends nothing and shows no message. The progress indicator is
	 * raised just before the rename call. Unlike the create screen, no synchronous result code is
	 * checked here.
	 */
	protected View.OnClickListener doneClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			ViewHandlerProvider.onTouchInput(false, nameField);

			String name = nameField.getInputText().toString();
			Media playlist = getSource().getPlaylist();
			String playlistId = null;
			if (playlist != null)
			{
				playlistId = playlist.getMetadata(Media.MetadataKey.MD_ID);
			}

			final RdioSource service = ServiceProvider.getRdioService();

			if (service != null && !TextFormat.isEmpty(name) && !TextFormat.isEmpty(playlistId))
			{
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
				service.renamePlaylist(playlistId, name, new RenamePlaylistController(name));
			}
		}
	};

	@Override
	public void initViews(int loadLevel)
	{
		super.initViews(loadLevel);

		// The layout must provide a CustomEditText with id playlist_name.
		nameField = (CustomEditText) findViewById(R.id.playlist_name);
		if (AppInfo.isKindleFire())
		{
			nameField.setInputMode(2);
		}
		nameField.setEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Every editor action submits the name, the same as tapping Done.
				// A key-up event does not submit again.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
				{
					doneClickListener.onClick(null);
				}
				return true;
			}
		});

		nameField.setFocusableInTouchMode(true);
		nameField.setFocusable(true);
		nameField.setOnFocusChangeListener(getOnFocusChangeListener());

		clearButton = findViewById(R.id.edittext_clear);
		// Clearing only empties the field and never submits.
		clearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				nameField.setInputText("");
			}
		});

		// Adds the back button, and a done icon on the right that runs the same listener as the
		// editor action.
		addBackButton();
		addRightIconButton(R.drawable.navbar_icon_done, doneClickListener, R.id.caption_done, 0);
	}
}
