/*
 * Shows a playlist or album page with a favourite toggle in the right navbar slot and a
 * description row that opens a separate page. The favourite state is kept in the browser's
 * selected index. setBusyState writes that index and sets the button, and bind reads it back so a
 * new view shows the same state. favoriteClickListener flips the state before the add or remove
 * request returns, and flips it back if the request is refused or reports an error. As the
 * PlaylistBrowser listener, onPlaylistUpdated rewrites the text lines.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.source.MediaSource;
import app.source.TidalRequests;
import app.status.ErrorController;
import app.tidal.PlaylistDescPage;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.control.ui.now.FavoriteButton;
import com.velrofen.heos.phone.R;

public class PlaylistView extends BrowseTidalView implements PlaylistBrowser.PlaylistListener {
	private FavoriteButton favoriteButton;
	private LinearLayout descriptionLayout;
	/**
	 * True from a favourite tap until the request is refused, reports a result, or finishes; taps
	 * in that time are ignored.
	 */
	protected boolean busy = false;

	public PlaylistView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem source) {
		super.bind(source);
		// Restores the button from the index stored on the browser before the listener is
		// attached.
		setBusyState(getSource().getSelectedIndex());
		getSource().setListener(this);
		hideDescriptionIfAlbum();
		onVarietyChanged();
	}

	@Override
	public PlaylistBrowser getSource() {
		return (PlaylistBrowser) super.getSource();
	}

	@Override
	protected ImageButton getRightButton() {
		// A playlist in the delete-tracks mode gets no favourite button; every other case, albums
		// included, gets it.
		if (Playlist.class.isInstance(getSource().getMedia())
				&& getSource().isExpanded(R.id.browse_condition_delete_playlist_tracks)) {
			return null;
		}
		return favoriteButton;
	}

	@Override
	protected String[] getInfoLines(Media data) {
		// Playlists show their title and track count, and other non-album media show only the
		// title. Albums and music albums show the artist, then the release date and the formatted
		// duration joined by " - ".
		if (!data.isAlbum() && !data.isMusicAlbum()) {
			if (Playlist.class.isInstance(data)) {
				return new String[] {
						data.getTitle(),
						TextFormat.formatTrackCount(data.getMetadata(Media.MetadataKey.MD_COUNT)) };
			} else {
				return new String[] { data.getTitle() };
			}
		}

		return new String[] {
				data.getArtistName(),
				String.format("%s - %s", data.getMetadata(Media.MetadataKey.MD_RELEASE_DATE),
						TextFormat.formatDuration(data.getIntMetadata(Media.MetadataKey.MD_PLAYBACK_SECS))) };
	}

	@Override
	public void initViews(int type) {
		super.initViews(type);
		// The button is built with the application context, not the view's own context.
		favoriteButton = new FavoriteButton(ContextRegistry.getApplicationContext());
		favoriteButton.setOnClickListener(favoriteClickListener);
		favoriteButton.setSource(MediaSource.TIDAL);
		favoriteButton.setBackgroundColor(ResourceHelper
				.getColor(R.color.fav_button_background_color));
		descriptionLayout = (LinearLayout) findViewById(R.id.description_layout);
		descriptionLayout.setOnClickListener(descriptionClickListener);
		addBackButton();
	}

	@Override
	public void onRecycled() {
		getSource().setListener(null);
		super.onRecycled();
	}

	protected OnClickListener favoriteClickListener = new OnClickListener() {
		public void onClick(View v) {
			final Media media = getSource().getMedia();
			// Any media that is not an Album is sent as a playlist.
			final Media.MediaType type = (media instanceof Album) ? Media.MediaType.MEDIA_ALBUM
					: Media.MediaType.MEDIA_PLAYLIST;
			// skip while a favourite request is still pending
			if (media == null || busy) {
				return;
			}
			busy = true;

			// NORMAL means not yet a favourite: the button turns HIGHLIGHT before the add request,
			// and the error paths set it back to NORMAL.
			if (favoriteButton.getState() == BaseThumbButton.ThumbState.NORMAL) {
				setBusyState(1);

				int result = TidalRequests.addToFavorites(media,
						type, new ServiceRequestObserver() {
							public void onRequestResult(ContentService service, int errCode, Metadata metadata) {
								busy = false;
								// Only busy is cleared directly in the callback; the button change
								// goes through UiThread.postOnMain.
								UiThread.postOnMain(new Runnable() {
									public void run() {
										setBusyState(-1);
									}
								});
								ErrorController
										.showError(ErrorController
												.createErrorWithArg(
														errCode,
														TidalRequests
																.getServiceState()));
							}

							public void onRequestFinished(ContentService service, Metadata metadata) {							
								busy = false;
							}
						});

				// A refused request is undone here: busy is cleared, the button returns to NORMAL,
				// and the error is shown.
				if (!ErrorController.isSuccess(result)) {
					busy = false;
					setBusyState(-1);
					ErrorController.showError(ErrorController.createErrorWithArg(result,
							TidalRequests.getServiceState()));
				}

			} else if (favoriteButton.getState() == BaseThumbButton.ThumbState.HIGHLIGHT) {
				// HIGHLIGHT means already a favourite, so the button drops to NORMAL first and the
				// error paths restore HIGHLIGHT.
				setBusyState(-1);

				int result = TidalRequests.removeFromFavorites(media,
						type, new ServiceRequestObserver() {
							public void onRequestResult(ContentService service, int errCode, Metadata metadata) {
								busy = false;
								UiThread.postOnMain(new Runnable() {
									public void run() {
										setBusyState(1);
									}
								});

								ErrorController.
									showError(ErrorController
											.createErrorWithArg(
													errCode,
													TidalRequests
															.getServiceState()));
							}

							public void onRequestFinished(ContentService service, Metadata metadata) {
								busy = false;
								// When the page is expanded as the favourites page, a finished
								// removal calls TidalRequests.addSecondFilter.
								if (getSource().isExpanded(R.id.browse_condition_favourite_page)) {
									TidalRequests.addSecondFilter();
								}
							}
						});
				if (!ErrorController.isSuccess(result)) {
					busy = false;
					setBusyState(1);
					ErrorController.showError(ErrorController.createErrorWithArg(result,
							TidalRequests.getServiceState()));
				}
			}
		}
	};

	/**
	 * A positive value stores a favourite and shows HIGHLIGHT, and a negative value shows NORMAL.
	 * Zero is stored on the browser but leaves the button as it is. Storing the value on the
	 * browser lets bind restore it.
	 */
	private void setBusyState(int busy) {
		getSource().setSelectedIndex(busy);
		if (busy > 0) {
			favoriteButton.setState(BaseThumbButton.ThumbState.HIGHLIGHT);
		} else if (busy < 0) {
			favoriteButton.setState(BaseThumbButton.ThumbState.NORMAL);
		}
	}

	protected OnClickListener descriptionClickListener = new OnClickListener() {
		public void onClick(View v) {
			final Media media = getSource().getMedia();
			// The description page has a fixed title and an isLoading that always returns true,
			// and it is placed at this view's source id.
			PlaylistDescPage descView = new PlaylistDescPage(media) {
				public String getTitle() {
					return ResourceHelper.getString(R.string.description);
				};

				public boolean isLoading() {
					return true;
				}
			};
			descView.setPosition(getSourceId());
			ViewHandlerProvider.pushView(descView);
		}
	};

	private void hideDescriptionIfAlbum() {
		// Albums get no description row; the null check covers a layout without
		// description_layout.
		if (getSource().getMedia() instanceof Album) {
			if (descriptionLayout != null) {
				descriptionLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPlaylistUpdated() {
		// Rebuilds the title and track count from the browser's current media, the same two lines
		// getInfoLines gives a playlist.
		final String[] tempPlaylistInfo = {
				getSource().getMedia().getTitle(),
				TextFormat.formatTrackCount(getSource().getMedia()
						.getMetadata(Media.MetadataKey.MD_COUNT)) };
		setTextLines(tempPlaylistInfo);
	}
}
