/*
 * Screen for naming a new playlist built around the track held by CreatePlaylistScreen. The Done
 * icon and any editor action both run doneClickListener. It sends an add request to the service,
 * and RdioPlaylistAddResult handles the outcome. initViews wires the name field and clear button.
 * onCancel unhooks their listeners and drops both references, so they are only usable between
 * those two calls.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.source.ServiceProvider;

import app.source.ServiceWrapper;

import rdio.CreatePlaylistScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.rdio.RdioPlaylistAddResult;

import app.status.ErrorController;

import app.util.AppInfo;
import app.util.ProgressRequest;

public class CreatePlaylistView extends BaseDataView
{
	/**
	 * Set in initViews and set back to null in onCancel, together with clearButton.
	 */
	private CustomEditText nameField;
	private View clearButton;
	/**
	 * Holds the status code returned synchronously by the latest service.add call; it is 0 until
	 * the first submit.
	 */
	private int lastResultCode = 0;

	public CreatePlaylistView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * refresh passes false to onTouchInput for the field before the base refresh, and recycle
	 * passes true after the base recycle.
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
	public CreatePlaylistScreen getSource()
	{
		return (CreatePlaylistScreen) super.getSource();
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
	 * Nothing is sent and no message appears when the service is missing or the name is empty. For
	 * a name such as "Road Trip", the request is typed as a playlist with that name, takes the
	 * track's MD_ID as a track context, and is flagged as a user request. The progress indicator
	 * is raised before add, and a non-success code from add is shown as an error.
	 */
	protected View.OnClickListener doneClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			ViewHandlerProvider.onTouchInput(false, nameField);

			String name = nameField.getInputText().toString();
			final ServiceWrapper service = ServiceProvider.getRdioService();

			if (service != null && name != null && !name.isEmpty())
			{
				ContentRequestParams params = ContentRequestParamsFactory.create();
				params.setType(Media.MediaType.MEDIA_PLAYLIST);
				params.setName(name);
				params.setValue(" ");
				params.setContextType(Media.MediaType.MEDIA_TRACK);
				params.setContextId(getSource().getTrack().getMetadata(Media.MetadataKey.MD_ID));
				params.setUserRequest(Boolean.TRUE);

				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));

				lastResultCode = service.add(params, new RdioPlaylistAddResult(name, true));
				if (!ErrorController.isSuccess(lastResultCode))
				{
					ErrorController.showError(ErrorController.createErrorWithArg(lastResultCode, -120000));
				}
			}
		}
	};

	@Override
	public void initViews(int loadLevel)
	{
		super.initViews(loadLevel);

		// The layout must contain a CustomEditText with id playlist_name, or the cast or later
		// calls fail.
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
				// Every editor action, not only Done, submits the name.
				// A key-up event does not submit again.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
				{
					doneClickListener.onClick(null);
				}
				return true;
			}
		});

		// Focusability is set explicitly, and focus changes are routed to the base view's
		// listener.
		nameField.setFocusableInTouchMode(true);
		nameField.setFocusable(true);
		nameField.setOnFocusChangeListener(getOnFocusChangeListener());

		clearButton = findViewById(R.id.edittext_clear);
		// The clear button only empties the field; it does not submit.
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
