/*
 * Collects a new playlist name, asks TidalRequests to create the playlist, then adds the page's
 * track to it and leaves the page. initViews sends the keyboard submit action and the navbar done
 * icon to the same doneClickListener, so both follow one path. onCancel detaches these listeners
 * and drops the views. A progress indicator is raised before the create request and dismissed when
 * the playlist result arrives. On success the track is added and the page exits through a JobPage.
 * refresh passes false to ViewHandlerProvider.onTouchInput for the name field, and recycle passes
 * true.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.pages.JobPage;
import app.source.ServiceWrapper;
import app.source.TidalRequests;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.tidal.TidalCreatePlaylistPage;
import app.util.AppInfo;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

/**
 * View screen used for new playlist creation operation.
 */
public class CreatePlaylistView extends BaseDataView {
	/**
	 * Set in initViews and set to null in onCancel; the done and clear listeners both read it.
	 */
	private CustomEditText playlistNameEdit;
	private View clearButton;
	/**
	 * Return code of the latest createNewPlaylist call, checked with ErrorController.isSuccess
	 * right after the call; it is 0 until the first request.
	 */
	private int requestId = 0;
	public CreatePlaylistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {
		// refresh passes false before the base refresh runs, while recycle passes true only after
		// the base recycle.
		ViewHandlerProvider.onTouchInput(false, playlistNameEdit);
		super.refresh();
	}
	@Override
	public void recycle() {
		super.recycle();
		ViewHandlerProvider.onTouchInput(true, playlistNameEdit);
	}
	@Override
	public TidalCreatePlaylistPage getSource() {
		return (TidalCreatePlaylistPage) super.getSource();
	}

	@Override
	public void onCancel() {
		// Listeners are detached before the fields are nulled, so the views stop calling back into
		// this object.
		playlistNameEdit.setEditorActionListener(null);
		playlistNameEdit.setOnFocusChangeListener(null);
		playlistNameEdit = null;
		clearButton.setOnClickListener(null);
		clearButton = null;
		super.onCancel();
	}

	@Override
	public void initViews(int type) {
		super.initViews(type);
		
		playlistNameEdit = (CustomEditText)findViewById(R.id.playlist_name);
		if (AppInfo.isKindleFire()) {
			playlistNameEdit.setImeMode(2);
		}
		playlistNameEdit.setEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action, whatever actionId it carries, submits the name exactly as the
				// done button would; a key-up event does not submit again.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					doneClickListener.onClick(null);
				}
				// Returning true consumes every editor action, including the key-up events that
				// did not submit.
				return true;
			}
		});
		playlistNameEdit.setFocusableInTouchMode(true);
		playlistNameEdit.setFocusable(true);
		playlistNameEdit.setOnFocusChangeListener(getOnFocusChangeListener());
		clearButton = findViewById(R.id.edittext_clear);
		clearButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clearing only empties the text; it neither submits nor closes the page.
				playlistNameEdit.setInputText("");
			}
		});		
		
		addBackButton();
		
		// The done icon shares doneClickListener with the editor action, so both run the same
		// check and request.
		addRightIconButton(R.drawable.navbar_icon_done, doneClickListener, R.id.caption_done, 0);
	}	
	

	/**
	 * Shared submit handler; the editor listener calls it with a null view, and the body never
	 * reads v.
	 */
	protected OnClickListener doneClickListener = new OnClickListener() {
		public void onClick(View v) {
			ViewHandlerProvider.onTouchInput(false, playlistNameEdit);
			final String name = playlistNameEdit.getInputText().toString();
			
			// An empty field does nothing: no progress, no request, no message. A name made only
			// of spaces is not empty and is sent as it stands.
			if (name == null || name.isEmpty()) {
				return;
			}
			// CLOSE_DONE is the same flag that onPlaylistLoaded dismisses; the two must match.
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
					.setMessage(ResourceHelper.getString(R.string.progress_creating_playlist)));
			
			ContentRequestParams params = ContentRequestParamsFactory.create();
			params.setType(Media.MediaType.MEDIA_PLAYLIST);
			params.setName(name);
			params.setUserRequest(Boolean.TRUE);			
			
			// createNewPlaylist returns a code at once, and the observer reports later whether the
			// playlist was made.
			requestId = TidalRequests.createNewPlaylist(name, new ServiceWrapper.PlaylistObserver() {
				// This path does not dismiss CLOSE_DONE.
				public void onError(int errcode) {
					ErrorController.showError(ErrorController.createErrorWithArg(errcode,
							TidalRequests.getServiceState()));
				}
				
				public void onPlaylistLoaded(Playlist list) {
					ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
					
					// A null playlist only closes the progress, and the page stays open.
					if (list != null) {
						final String title = list.getTitle();
						// The target is the new playlist's MD_ID; the first Runnable runs when the
						// add succeeds and the second when it fails.
						TidalRequests.addTrackToPlaylistWithFeedback(getSource().getTrack(),
								list.getMetadata(Media.MetadataKey.MD_ID), new Runnable() {
							public void run() {
								// tryExitWith is given a JobPage whose isOverLimit is true once
								// getCount() is above 2.
								ViewHandlerProvider.tryExitWith(new JobPage() {
									public boolean isOverLimit(BrowseItem item) {
										return getCount() > 2;
									}
								});
							}
						}, new Runnable() {
							public void run() {
								// The failure notice names the title read before the add, and its
								// OK button exits the same way as the success path.
								ErrorController.showError(new Notice(
										String.format(ResourceHelper
												.getString(R.string.error_controller_tidal_couldnt_add_track_to_playlist), title))
										.addAction(new AlertButton(ResourceHelper
												.getString(R.string.ok), new AlertButton.ButtonListener() {
													public void onSelected() {
														ViewHandlerProvider.tryExitWith(new JobPage() {
															public boolean isOverLimit(BrowseItem item) {
																return getCount() > 2;
															}
														});
													}
												}, AlertButton.ButtonType.POSITIVE)));
							}
						});
						
					}
				}
			});
			// A failed request is reported here at once, which closes the progress raised
			// above.
			if (!ErrorController.isSuccess(requestId)) {
				ErrorController.showError(ErrorController.createErrorWithArg(requestId,
						TidalRequests.getServiceState()));
			}
		}
	};

}
