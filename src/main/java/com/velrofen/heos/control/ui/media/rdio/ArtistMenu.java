/*
 * Builds the action menu for an artist: toggling it as a favorite, starting the artist station and
 * browsing the artist's albums and songs. As in the album menu, the constructor starts a station
 * lookup whose result is cached in station, and stationRequested and stationUnavailable decide
 * what a tap on the station item does before or after that answer. The albums and songs items each
 * build a paged browse list keyed by the artist's MD_ID and push a screen that wraps it.
 * isFavorite picks add or remove on each favorite tap, and markExpanded sets it to true.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.widget.Toast;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MetadataKey;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import app.rdio.MediaRemoveController;
import app.rdio.RdioAddResultMessages;
import app.rdio.RdioSource;

import rdio.RdioBrowseBase;
import rdio.RdioBrowseScreen;

import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.status.ErrorController;
import app.status.Notice;

import actionsheet.ActionSheet;

/**
 * Menu of actions for an artist.
 */
public class ArtistMenu extends ItemListPage {

	private Media media;

	private IconItem favoriteItem;

	/**
	 * Picks add or remove on the next favorite tap; it starts false and changes only in a
	 * successful callback or in markExpanded.
	 */
	boolean isFavorite;

	/**
	 * Set by a tap that arrives while the station lookup is still pending.
	 */
	private boolean stationRequested;

	/**
	 * Set once the lookup fails; a later tap then shows the artist radio error.
	 */
	private boolean stationUnavailable;

	private Station station;

	private IconItem startStationItem;

	private ArtistFavoriteListener favoriteListener;

	public interface ArtistFavoriteListener {
		public void onVarietyChanged();
	}

	public ArtistMenu(Media media) {
		this.media = media;
		stationRequested = false;
		stationUnavailable = false;

		startStationItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.rdio_start_artist_station), 0)
				.setAction(new Runnable() {

					// A loaded station opens at once with its own title; a pending lookup raises
					// CLOSE_DONE progress for the callback to dismiss; a failed lookup shows the
					// error.
					@Override
					public void run() {
						if (station != null) {
							startStation(station.getTitle());

						} else if (!stationUnavailable) {
							stationRequested = true;
							ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));

						} else {
							ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_generic_artist_radio_not_available)));
						}
					}
				});

		favoriteItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_artist_to_favorite), 0)
				.setAction(new Runnable() {

					@Override
					public void run() {
						// Progress is raised only when the service exists, and isFavorite at tap
						// time decides between add and remove.
						RdioSource service = ServiceProvider.getRdioService();
						if (service != null) {
							ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));

							if (!isFavorite) {
								service.addFavorite(ArtistMenu.this.media, new RdioAddResultMessages(ArtistMenu.this.media) {

									@Override
									protected void onSuccessAccepted() {
										// On success the title switches to the remove text, the
										// listener hears of the change, the flag flips and the
										// base handler runs last; the remove path mirrors this.
										favoriteItem.setTitle(ResourceHelper.getString(R.string.remove_artist_from_favorties));
										if (favoriteListener != null) {
											favoriteListener.onVarietyChanged();
										}

										isFavorite = true;

										super.onSuccessAccepted();
									}
								});
							} else {
								service.removeFavorite(ArtistMenu.this.media, new MediaRemoveController(
										ArtistMenu.this.media) {

									@Override
									protected void onSuccessAccepted() {
										favoriteItem.setTitle(ResourceHelper.getString(R.string.add_artist_to_favorite));
										if (favoriteListener != null) {
											favoriteListener.onVarietyChanged();
										}

										// An extra step on removal, taken only when the favourite
										// page condition is expanded.
										if (isExpanded(R.id.browse_condition_favourite_page)) {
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

		IconItem songs = (IconItem) new IconItem(ResourceHelper.getString(R.string.songs), 0).setAction(new Runnable() {

			@Override
			public void run() {
				RdioBrowseBase listPage = new RdioBrowseBase() {

					// Called by the browse base with a start index and a page size; the artist id
					// comes from the media's MD_ID metadata.
					@Override
					protected int sendRequest(int iStart, int iMaxItems) {
						RdioSource rdioService = ServiceProvider.getRdioService();
						if (rdioService != null) {
							return rdioService.getArtistTracks(iStart, iMaxItems, this, ArtistMenu.this.media.getMetadata(MetadataKey.MD_ID));
						}
						// Without a service, the page gets a failure status instead of a request
						// id.
						return Status.Result.INVALID_NULL_ARG.getValue();
					}

					@Override
					public ListItem newTrackItem(Track track) {
						ListItem newTrackItem = super.newTrackItem(track);
						// Track rows use a layout that shows the album as a subtitle.
						newTrackItem.setLayoutRes(R.layout.item_title_with_album_subtitle);
						return newTrackItem;
					}

				};

				RdioBrowseScreen textPage = new RdioBrowseScreen(listPage) {

					@Override
					public String getTitle() {
						return ResourceHelper.getString(R.string.songs);
					}
				};

				// The request starts before the screen is pushed, so loading is under way when the
				// screen appears.
				listPage.startBrowse();
				ViewHandlerProvider.pushView(textPage);
			}

		});

		IconItem albums = (IconItem) new IconItem(ResourceHelper.getString(R.string.albums), 0).setAction(new Runnable() {

			@Override
			public void run() {
				RdioBrowseBase listPage = new RdioBrowseBase() {

					@Override
					protected int sendRequest(int iStart, int iMaxItems) {
						RdioSource rdioService = ServiceProvider.getRdioService();
						if (rdioService != null) {
							return rdioService.getArtistAlbums(iStart, iMaxItems, this, ArtistMenu.this.media.getMetadata(MetadataKey.MD_ID));
						}
						return Status.Result.INVALID_NULL_ARG.getValue();
					}

					@Override
					public ListItem newAlbumItem(Album album) {
						ListItem newAlbumItem = super.newAlbumItem(album);
						// Album rows use a layout that shows album art.
						newAlbumItem.setLayoutRes(R.layout.item_title_with_album_art);

						return newAlbumItem;
					}

				};

				RdioBrowseScreen textPage = new RdioBrowseScreen(listPage) {

					@Override
					public String getTitle() {
						return ResourceHelper.getString(R.string.albums);
					}
				};

				listPage.startBrowse();
				ViewHandlerProvider.pushView(textPage);
			}
		});

		// The lookup starts first; items are then added in the order favorite, station (with a
		// separator background), albums, songs.
		requestStation(media);
		addItem(favoriteItem);
		startStationItem.setBackgroundRes(R.drawable.item_cell_background_separator);
		addItem(startStationItem);
		addItem(albums);
		addItem(songs);
	}

	private void requestStation(final Media media) {
		RdioSource rdioService = ServiceProvider.getRdioService();
		if (rdioService != null) {

			if (!ErrorController.isSuccess(rdioService.getStationFromMedia(new ServiceWrapper.StationObserver() {

				// A failure marks the station unavailable and closes any progress a tap raised;
				// the error appears on the next tap.
				@Override
				public void onMetadataReady(int status) {
					stationUnavailable = true;
					if (stationRequested) {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
					}
				}

				@Override
				public void onStationLoaded(Station station) {
					ArtistMenu.this.station = station;

					if (stationRequested) {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						// Opened with the artist media title rather than the station's title.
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
	 * Prefetches the station and opens it in an action sheet; with no station, a toast with the
	 * artist radio text is shown instead.
	 */
	private void startStation(String title) {
		if (this.station != null) {
			this.station.prefetch();

			ActionSheet action = new ActionSheet(title);
			action.setRequestTimeout(station, -120000);
			action.setStation(station);

			ViewHandlerProvider.showDialog(action);
		} else {
			Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_artist_radio_not_available,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public BaseDataView getView() {
		ArtistView viewWrapper = (ArtistView) createInflater().inflate(getLayoutResId(), null);
		viewWrapper.initViews(getLayoutResId());

		return viewWrapper;
	}

	public void setFavoriteListener(ArtistFavoriteListener listener) {
		this.favoriteListener = listener;
	}

	@Override
	public boolean isLoading() {
		return true;
	}

	@Override
	public void cancel() {
		// Only media is dropped here; the favorite item and the listener stay set.
		media = null;
		super.cancel();
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.artist);
	}
	
	/**
	 * Any id passed here marks the artist as a favorite and switches the item title to the remove
	 * text.
	 */
	@Override
	public void markExpanded(int id) {
		super.markExpanded(id);
		
		isFavorite = true;
		favoriteItem.setTitle(ResourceHelper.getString(R.string.remove_artist_from_favorties));
	}
	
	@Override
	public Media getMedia() {
		return media;
	}
	
	public int getLayoutResId() {
		return R.layout.rdio_view_artist;
	}
}
