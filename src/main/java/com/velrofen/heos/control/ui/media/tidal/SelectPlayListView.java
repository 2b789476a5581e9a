/*
 * Lists playlists to choose as the target for adding a track, with an optional panel for creating
 * a new playlist instead. bind shows the panel only when the page is enabled, and the panel's text
 * then opens a TidalCreatePlaylistPage for the same track. Tapping a playlist cell, when the page
 * has a track, sends an add request built from the track and playlist ids. Other taps go to the
 * base handling. Once the request is accepted, a progress indicator shows until the request
 * finishes, and then the page exits.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.source.TidalRequests;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.tidal.SelectPlaylistPage;
import app.tidal.TidalCreatePlaylistPage;
import app.ui.item.ListItem;
import app.ui.item.PlaylistAlbumArtCell;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.phone.R;

public class SelectPlayListView extends BrowseTidalView {
	/**
	 * Both are looked up again on each bind, but onCancel clears only the text's listener.
	 */
	private View newPlaylistPanel;
	private AutoFitTextView newPlaylistText;

	public SelectPlayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem source) {
		super.bind(source);
		newPlaylistPanel = findViewById(R.id.new_playlist_panel);
		newPlaylistText = (AutoFitTextView) findViewById(R.id.new_playlist);
		// The click listener is attached only when the page is enabled; otherwise the panel is
		// GONE.
		if (getSource().getEnabled()) {
			// The track is read once per bind and captured, so the create page gets the track from
			// that bind.
			final Track track = getSource().getTrack();
			newPlaylistText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ViewHandlerProvider.pushView(new TidalCreatePlaylistPage(track));
				}
			});
		}		
		newPlaylistPanel.setVisibility(getSource().getEnabled() ? VISIBLE : GONE);
		onVarietyChanged();
	}

	@Override
	public void onCancel() {
		// The list's context-menu listener and the text listener are cleared before the base
		// cancel.
		getListView().setOnCreateContextMenuListener(null);
		newPlaylistText.setOnClickListener(null);
		newPlaylistText = null;
		super.onCancel();
	}

	@Override
	public SelectPlaylistPage getSource() {
		return (SelectPlaylistPage) super.getSource();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = (ListItem) parent.getAdapter().getItem(position);
		// Only playlist cells, when the page has a track, take the add path; any other item, or a
		// missing track, goes to super.onItemClick.
		if (item instanceof PlaylistAlbumArtCell && getSource().getTrack() != null) {
			// If the service is missing, the tap does nothing and does not fall back to the base
			// handler.
			ServiceWrapper tidalService = ServiceProvider.getTidalService();
			Media track = getSource().getTrack();
			Media playlist = ((PlaylistAlbumArtCell) item).getSourceMedia();
			// The title is read now for the failure message, which is built later on the main
			// thread.
			final String title = playlist.getTitle();
			if (tidalService != null && track != null) {
				ContentRequestParams params = ContentRequestParamsFactory
						.create();
				// The request adds a MEDIA_TRACK by its MD_ID, with the chosen playlist's MD_ID as
				// the context.
				params.setType(Media.MediaType.MEDIA_TRACK);
				params.setId(track.getMetadata(Media.MetadataKey.MD_ID));
				params.setContextType(Media.MediaType.MEDIA_PLAYLIST);
				params.setContextId(playlist.getMetadata(Media.MetadataKey.MD_ID));
				params.setUserRequest(Boolean.TRUE);
				// add returns a code at once, and the observer reports the outcome later.
				int result = tidalService.add(params, new ServiceRequestObserver() {								
					// On failure the error shown closes CLOSE_SUCCESS, and OK stays on this page.
					public void onRequestResult(ContentService service, int errCode, Metadata metadata) {
				        UiThread.postOnMain(new Runnable() {
				            public void run() {
				            	ErrorController.showError(new Notice(String.format(ResourceHelper
						    					.getString(R.string.error_controller_tidal_couldnt_add_track_to_playlist), title))
							    	.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null,
							    		AlertButton.ButtonType.POSITIVE)));
				            }
				        });

					}						
					public void onRequestFinished(ContentService service, Metadata metadata) {				
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
						UiThread.postOnMain(new Runnable() {
							public void run() {
								// The exit is posted to the main thread after the progress is
								// dismissed.
								ViewHandlerProvider.tryExit();
							}
						});
					}						
				});

				// Progress is raised only after the request is accepted; onRequestFinished
				// dismisses the same CLOSE_SUCCESS.
				if (!ErrorController.isSuccess(result)) {
					ErrorController.showError(ErrorController.createErrorWithArg(result,
							TidalRequests.getServiceState()));
				} else {
					ProgressRequest
							.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
									.setMessage(ResourceHelper
											.getString(R.string.progress_add_track_to_playlist)));										
				}
			}				
			
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}

}
