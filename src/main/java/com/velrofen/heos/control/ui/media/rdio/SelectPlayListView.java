/*
 * Shows the list of Rdio playlists a track can be added to, with a panel for creating a new
 * playlist when the source allows it. Tapping a playlist cell while the data source holds a track
 * sends a request to add that track to that playlist, raises progress, and leaves the page once
 * the service reports the request finished. Any other tap goes to the base view. The create panel
 * is shown, and its click handler set, only when the source reports that playlists can be created.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MediaType;
import com.velrelor.aios.aci.Media.MetadataKey;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import app.ui.item.ListItem;
import app.ui.item.RdioPlaylistCell;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import rdio.CreatePlaylistScreen;
import rdio.RdioPlaylistData;

public class SelectPlayListView extends BrowseRdioView {

	private AutoFitTextView newPlaylist;

	private View newPlaylistPanel;

	public SelectPlayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);

		newPlaylistPanel = findViewById(R.id.new_playlist_panel);
		newPlaylist = (AutoFitTextView) findViewById(R.id.new_playlist);

		if (getSource().canCreatePlaylist()) {
			// The track is read once, at bind time, and handed to the create screen on click.
			final Track track = getSource().getTrack();
			newPlaylist.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ViewHandlerProvider.pushView(new CreatePlaylistScreen(track));
				}

			});
		}

		// Checked again here so the panel is hidden when creation is not offered.
		newPlaylistPanel.setVisibility(getSource().canCreatePlaylist() ? View.VISIBLE : View.GONE);

		onVarietyChanged();
	}

	@Override
	public void onCancel() {
		// Detaches the listeners before the base cancel; newPlaylist is nulled only after its
		// listener is cleared.
		getListView().setOnCreateContextMenuListener(null);
		newPlaylist.setOnClickListener(null);
		newPlaylist = null;
		super.onCancel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = (ListItem) parent.getAdapter().getItem(position);

		// add track to existing playlist
		if (item instanceof RdioPlaylistCell && getSource().getTrack() != null) {
			ServiceWrapper service = ServiceProvider.getRdioService();
			Media track = getSource().getTrack();
			Media playlist = ((RdioPlaylistCell) item).getSourceMedia();
			final String title = playlist.getTitle();

			if (service != null && track != null) {
				// The request names the track as the item and the playlist as its context, both by
				// MD_ID, and marks it as a user request.
				ContentRequestParams params = ContentRequestParamsFactory.create();
				params.setType(MediaType.MEDIA_TRACK);
				params.setId(track.getMetadata(MetadataKey.MD_ID));
				params.setContextType(MediaType.MEDIA_PLAYLIST);
				params.setContextId(playlist.getMetadata(MetadataKey.MD_ID));
				params.setUserRequest(true);
				int requestId = service.add(params, new ServiceRequestObserver() {
					@Override
					public void onRequestFinished(ContentService service, Metadata metadata) {
						// Dismisses the progress raised below with the same CLOSE_SUCCESS, then
						// leaves this page on the main thread.
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);

						UiThread.postOnMain(new Runnable() {
							@Override
							public void run() {
								ViewHandlerProvider.tryExit();
							}
						});
					}

					@Override
					public void onRequestResult(ContentService service, int result, Metadata metadata) {
						// Any result delivered here is shown as a failure naming the service and
						// the playlist title captured before the request was sent.
						UiThread.postOnMain(new Runnable() {
							@Override
							public void run() {
								ErrorController.showError(new Notice(String.format(
										ResourceHelper.getString(R.string.error_controller_generic_couldnt_add_track_to_playlist),
										ResourceHelper.getString(R.string.title_rdio), title)).addAction(
										new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.POSITIVE)));
							}
						});

					}
				});

				// A failing request id is reported at once; progress is raised only when the
				// request was accepted, so the finish callback has something to dismiss.
				if (!ErrorController.isSuccess(requestId)) {
					ErrorController.showError(ErrorController.createErrorWithArg(requestId, -120000));
				} else {
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
				}
			}

		} else {
			super.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public RdioPlaylistData getSource() {
		return (RdioPlaylistData) super.getSource();
	}

}
