/*
 * Takes a new name for an existing playlist and sends a rename request through TidalRequests.
 * initViews sends the keyboard submit action and the navbar done icon to doneClickListener, and
 * onCancel detaches them. A progress indicator is shown only once the request is accepted. The
 * observer later shows a notice on the main thread, and its OK button leaves the page.
 * addSecondFilter is called only after a rename that succeeded.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.browse2.ViewHandlerProvider;
import app.source.TidalRequests;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.tidal.TidalRenamePlaylistPage;
import app.util.AppInfo;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

/**
 * View screen used for renaming a playlist.
 */
public class RenamePlaylistView extends BaseDataView {
	/**
	 * Set in initViews and set to null in onCancel; the done and clear listeners both read it.
	 */
	private CustomEditText playlistNameEdit;
	private View clearButton;
	public RenamePlaylistView(Context context, AttributeSet attrs) {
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
	public TidalRenamePlaylistPage getSource() {
		return (TidalRenamePlaylistPage) super.getSource();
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
				// Any editor action submits the new name.
				// A key-up event does not submit again.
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
	

	protected OnClickListener doneClickListener = new OnClickListener() {
		public void onClick(View v) {
			ViewHandlerProvider.onTouchInput(false, playlistNameEdit);
			final String name = playlistNameEdit.getInputText().toString();
			
			// An empty field returns before any request or progress. A name made only of spaces is
			// sent as it stands.
			if (name == null || name.isEmpty()) {
				return;
			}
			// Renames by the playlist's MD_ID; CLOSE_SUCCESS is raised only after the request is
			// accepted, and dismissed on finish.
			int result = TidalRequests.renamePlaylist(name, getSource().getPlaylist()
					.getMetadata(Media.MetadataKey.MD_ID), new ServiceRequestObserver() {								
				// The failure path does not dismiss CLOSE_SUCCESS, and OK exits without refreshing
				// the list.
				public void onRequestResult(ContentService service, int errCode, Metadata metadata) {
			        // The failure notice is built and shown on the main thread.
			        UiThread.postOnMain(new Runnable() {
			            public void run() {
			    			ErrorController.
			    			showError(new Notice(String.format(ResourceHelper
			    					.getString(R.string.error_controller_deezer_couldnt_rename_playlist))).addAction(
			    						new AlertButton(ResourceHelper.getString(R.string.ok),
			    								new AlertButton.ButtonListener() {
			    							public void onSelected() {
			    								// OK on the failure notice leaves the page with a
			    								// plain tryExit.
			    								ViewHandlerProvider.tryExit();
			    							}
			    						}, AlertButton.ButtonType.POSITIVE)));			
			            }
			        });

				}						
				public void onRequestFinished(ContentService service, Metadata metadata) {				
					// The progress is dismissed at once, before the confirmation is posted to the
					// main thread.
					ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
					UiThread.postOnMain(new Runnable() {
						public void run() {							
							// The confirmation message has the new name formatted into it.
							ErrorController.
							showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_deezer_rename_playlist_confirm_message), name))
							.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
								public void onSelected() {
									// addSecondFilter runs before tryExit, and only once the user
									// confirms a rename that succeeded.
									TidalRequests.addSecondFilter();
									ViewHandlerProvider.tryExit();
								}
							}, AlertButton.ButtonType.POSITIVE)));
						}
					});
				}						
			});
			
			// A refused request shows its error and never raises the progress, so there is nothing
			// to dismiss.
			if (!ErrorController.isSuccess(result)) {
				ErrorController.showError(ErrorController.createErrorWithArg(result, TidalRequests.getServiceState()));
			} else {
				ProgressRequest
						.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
								.setMessage(ResourceHelper.getString(R.string.progress_renaming_playlist)));
			}
			
		}
	};
	

}
