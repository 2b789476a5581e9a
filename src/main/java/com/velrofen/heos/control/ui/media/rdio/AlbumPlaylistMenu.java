/*
 * Builds the action menu for an album or playlist: toggling it as a favorite, starting a station
 * from it and, for albums, opening its artist. The constructor asks the Rdio service for a station
 * straight away and caches the answer in station; stationRequested and stationUnavailable decide
 * what a tap on a station item does before or after that answer arrives. The two favorite items
 * share isFavorite, which picks add or remove on each tap and is flipped only by a successful
 * callback. cancel drops media, the listener and the favorite items, which is why the asynchronous
 * callbacks check them for null.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.widget.Toast;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import app.rdio.MediaRemoveController;
import app.rdio.RdioAddResultMessages;
import app.rdio.RdioSource;

import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.ui.item.IconItem;

import app.status.ErrorController;
import app.status.Notice;

import actionsheet.ActionSheet;

/**
 * Menu of actions for an album or a playlist.
 */
public class AlbumPlaylistMenu extends ItemListPage {

	/**
	 * Media being shown; it is null after cancel, and the favorite actions do nothing while it is
	 * null.
	 */
	private Media media;

	private IconItem artistItem;

	private IconItem playlistFavoriteItem;

	private IconItem albumFavoriteItem;

	/**
	 * Picks add or remove on the next favorite tap; it starts false, so the first tap adds, and
	 * only a successful callback flips it.
	 */
	boolean isFavorite;

	/**
	 * Set when the user taps a station item before the station has arrived, so the load callback
	 * knows to dismiss the progress and open the station itself.
	 */
	private boolean stationRequested;

	/**
	 * Set when the station lookup fails, either at once or in the callback; a later tap then shows
	 * the error instead of waiting.
	 */
	private boolean stationUnavailable;

	private Station station;

	private IconItem playlistStationItem;

	private IconItem albumStationItem;

	/**
	 * Shared by the album and playlist station items, with three cases: a loaded station opens
	 * now; a pending lookup raises CLOSE_DONE progress and leaves the rest to the callback in
	 * requestStation; a failed lookup shows the error.
	 */
	private Runnable startStationAction = new Runnable() {

		@Override
		public void run() {
			if (station != null) {
				startStation(station.getTitle());

			} else if (!stationUnavailable) {
				stationRequested = true;
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));

			} else {
				ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_generic_couldnt_create_station)));
			}
		}

	};

	private AlbumFavoriteListener favoriteListener;

	/**
	 * Overwritten with the new view's source id each time getView inflates a view.
	 */
	int savedViewFlags;

	public interface AlbumFavoriteListener {
		public void onVarietyChanged();
	}

	public AlbumPlaylistMenu(Media media) {
		this.media = media;
		stationRequested = false;
		stationUnavailable = false;
		// The artist item is added to the list only when isAlbum or isMusicAlbum holds, and the
		// cast to Album below relies on that.
		artistItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_artist), 0).setAction(new Runnable() {

			@Override
			public void run() {
				Album album = (Album) getMedia();
				if (album != null) {
					// CLOSE_DONE is dismissed only when the artist loads; the metadata-ready
					// path shows an error without dismissing it.
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));

					// retrieveArtist returns a status at once and answers later through the
					// observer, which pushes an ArtistMenu at this page's position.
					int result = album.retrieveArtist(new ServiceWrapper.ArtistObserver() {

						@Override
						public void onMetadataReady(int status) {
							ErrorController.showError(ErrorController.createErrorWithArg(status, -120000));
						}

						@Override
						public void onArtistLoaded(Artist artist) {
							ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

							if (artist != null) {
								BaseItem browser = new ArtistMenu(artist);
								browser.setPosition(getPosition());
								ViewHandlerProvider.pushView(browser);
							} else {
								ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
							}
						}
					});

					// A failing return here is reported at once.
					if (!ErrorController.isSuccess(result)) {
						ErrorController.showError(ErrorController.createErrorWithArg(result, -120000));
					}
				}
			}

		});
		playlistStationItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.rdio_start_playlist_station), 0)
				.setAction(startStationAction);
		albumStationItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.rdio_start_album_station), 0)
				.setAction(startStationAction);
		// Started before the items are listed, so the lookup runs while the menu is on screen.
		requestStation(media);
		buildAlbumFavoriteItem();
		buildPlaylistFavoriteItem();

		// Albums get favorite, station (drawn with a separator background) and artist; any other
		// media is treated as a playlist and gets favorite and station only.
		if (media.isAlbum() || media.isMusicAlbum()) {
			getItems().add(albumFavoriteItem);
			albumStationItem.setBackgroundRes(R.drawable.item_cell_background_separator);
			getItems().add(albumStationItem);
			getItems().add(artistItem);
		} else {
			getItems().add(playlistFavoriteItem);
			getItems().add(playlistStationItem);
		}
	}

	/**
	 * Asks the service for a station built from media; when there is no service, no lookup starts
	 * and neither flag changes.
	 */
	private void requestStation(final Media media) {
		RdioSource rdioService = ServiceProvider.getRdioService();
		if (rdioService != null) {

			if (!ErrorController.isSuccess(rdioService.getStationFromMedia(new ServiceWrapper.StationObserver() {

				@Override
				public void onMetadataReady(int status) {
					// Failure either before or after the user tapped; progress is dismissed and
					// the error shown only if a tap raised it.
					stationUnavailable = true;
					if (stationRequested) {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_generic_couldnt_create_station)));
					}
				}

				@Override
				public void onStationLoaded(Station station) {
					// Cached so a later tap can open it without another lookup.
					AlbumPlaylistMenu.this.station = station;

					if (stationRequested) {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						// Opened with the media title here, whereas a tap after the station has
						// loaded uses the station's own title.
						startStation(media.getTitle());
					}
				}
			}, media))) {
				// The lookup failed to start, so taps go straight to the error.
				stationUnavailable = true;
			}
		}
	}

	/**
	 * Toggles the album favorite. CLOSE_SUCCESS progress is raised before the call; on success the
	 * title swaps between the add and remove text, the listener is told, isFavorite flips and the
	 * base handler runs last.
	 */
	private void buildAlbumFavoriteItem() {
		albumFavoriteItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_album_to_favorite), 0)
				.setAction(new Runnable() {

					@Override
					public void run() {
						RdioSource service = ServiceProvider.getRdioService();
						if (service != null && media != null) {
							ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));

							if (!isFavorite) {
								service.addFavorite(AlbumPlaylistMenu.this.media, new RdioAddResultMessages(
										AlbumPlaylistMenu.this.media) {

									@Override
									protected void onSuccessAccepted() {
										// cancel nulls this item, and the callback can arrive
										// after that.
										if (albumFavoriteItem != null) {
											albumFavoriteItem.setTitle(ResourceHelper.getString(R.string.remove_album_from_favorties));
										}
										if (favoriteListener != null) {
											favoriteListener.onVarietyChanged();
										}

										isFavorite = true;

										super.onSuccessAccepted();
									}
								});
							} else {
								service.removeFavorite(AlbumPlaylistMenu.this.media, new MediaRemoveController(
										AlbumPlaylistMenu.this.media) {

									@Override
									protected void onSuccessAccepted() {
										if (albumFavoriteItem != null) {
											albumFavoriteItem.setTitle(ResourceHelper.getString(R.string.add_album_to_favorite));
										}
										if (favoriteListener != null) {
											favoriteListener.onVarietyChanged();
										}

										// Runs only for a track shown while the favourite page
										// condition is expanded, so removing an album or playlist
										// never reaches this call.
										if (isExpanded(R.id.browse_condition_favourite_page)
												&& AlbumPlaylistMenu.this.media != null
												&& AlbumPlaylistMenu.this.media.isMusicTrack()) {
											RdioSource.registerStationFilterIndex2();
										}

										isFavorite = false;

										super.onSuccessAccepted();
									}

								});
							}

						}
					}
				});
	}

	/**
	 * Same toggle as the album item, using the playlist strings and without the favourite page
	 * step on removal.
	 */
	private void buildPlaylistFavoriteItem() {
		playlistFavoriteItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_playlist_to_favorite), 0)
				.setAction(new Runnable() {

					@Override
					public void run() {
						RdioSource service = ServiceProvider.getRdioService();
						if (service != null && media != null) {
							ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));

							if (!isFavorite) {
								service.addFavorite(AlbumPlaylistMenu.this.media, new RdioAddResultMessages(
										AlbumPlaylistMenu.this.media) {

									@Override
									protected void onSuccessAccepted() {
										if (playlistFavoriteItem != null) {
											playlistFavoriteItem.setTitle(ResourceHelper.getString(R.string.remove_playlist_from_favorites));
										}
										if (favoriteListener != null) {
											favoriteListener.onVarietyChanged();
										}

										isFavorite = true;

										super.onSuccessAccepted();
									}
								});
							} else {
								service.removeFavorite(AlbumPlaylistMenu.this.media, new MediaRemoveController(
										AlbumPlaylistMenu.this.media) {

									@Override
									protected void onSuccessAccepted() {
										if (playlistFavoriteItem != null) {
											playlistFavoriteItem.setTitle(ResourceHelper.getString(R.string.add_playlist_to_favorite));
										}
										if (favoriteListener != null) {
											favoriteListener.onVarietyChanged();
										}
										isFavorite = false;
										super.onSuccessAccepted();
									}

								});
							}

						}
					}
				});
	}

	/**
	 * Prefetches the station and shows it in an action sheet titled with the given title; with no
	 * station, a short toast is shown instead.
	 */
	private void startStation(String title) {
		if (this.station != null) {
			this.station.prefetch();

			ActionSheet action = new ActionSheet(title);
			action.setRequestTimeout(station, -120000);
			action.setStation(station);

			ViewHandlerProvider.showDialog(action);
		} else {
			Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_station_not_available,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each call inflates a fresh view from getLayoutResId and records its source id.
	 */
	@Override
	public AlbumPlaylistView getView() {
		AlbumPlaylistView viewWrapper = (AlbumPlaylistView) createInflater().inflate(getLayoutResId(), null);
		viewWrapper.initViews(getLayoutResId());
		savedViewFlags = viewWrapper.getSourceId();
		return viewWrapper;
	}

	public void setFavoriteListener(AlbumFavoriteListener listener) {
		this.favoriteListener = listener;
	}

	@Override
	public boolean isLoading() {
		return true;
	}

	/**
	 * Drops the references this page holds before the base cancel; pending favorite callbacks then
	 * find null items and listener and skip those updates.
	 */
	@Override
	public void cancel() {
		media = null;
		favoriteListener = null;
		albumFavoriteItem = null;
		playlistFavoriteItem = null;
		super.cancel();
	}

	@Override
	public String getTitle() {
		// Chooses the album or playlist string using the same test the constructor uses to pick
		// the item list.
		return ResourceHelper.getString(getMedia().isAlbum() || getMedia().isMusicAlbum() ? R.string.album : R.string.playlist);
	}
	
	@Override
	public Media getMedia() {
		return media;
	}
	
	public int getLayoutResId() {
		return R.layout.rdio_view_album_playlist;
	}
}
