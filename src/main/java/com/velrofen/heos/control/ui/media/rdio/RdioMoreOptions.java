/*
 * Builds the "more options" menu for an Rdio track or station. The constructor chooses the
 * entries: a real Station gets station favourites, HEOS favourites, optional add-to-playlist and
 * tune entries, and related stations. Otherwise a music track gets song favourites,
 * add-to-playlist, an optional track station, and artist and album views. Each entry's Runnable
 * reads the track and station fields when tapped, raises a ProgressRequest while it waits on the
 * service, and then pushes a browse screen or shows a sheet or error. A shared isFavorite flag
 * picks add or remove, markExpanded forces it true on the favourites page, and cancel clears the
 * fields so late callbacks skip their updates.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.browse2.BaseItem;
import app.browse2.BaseListener;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import actionsheet.ActionSheet;

import app.rdio.MediaRemoveController;
import app.rdio.RdioAddResultMessages;
import app.rdio.RdioSource;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import app.status.ErrorController;
import app.status.Notice;

import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.RdioPlaylistCell;
import app.ui.item.TrackTimeItem;

import app.user.UserManager;

import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

import rdio.RdioBrowseBase;
import rdio.RdioBrowseScreen;
import rdio.RdioPlaylistData;
import rdio.RdioTuneData;

public class RdioMoreOptions extends ItemListPage {

	
	/**
	 * Source id of the view, captured in getView. The playlist, related-station and tune screens
	 * use it as their position, while the artist and album screens use getPosition instead.
	 */
	int viewId;
	/**
	 * Notified after a favourite toggle succeeds and when the tune entry is disabled; cancel
	 * clears it.
	 */
	private FavoriteChangeListener listener;
	private IconItem addSongFavoriteItem;
	private IconItem addStationFavoriteItem;
	private IconItem tuneStationItem;

	private IconItem addToPlaylistItem = (IconItem) new IconItem(
			ResourceHelper.getString(R.string.add_song_to_playlist), 0)
			.setAction(new Runnable() {
				@Override
				public void run() {

					// Each row pairs a key with its label. getSectionKey below groups playlists by
					// their MD_TYPE, and "owned" is one of the values that MD_TYPE can hold.
					final String[][] options = new String[][] {
							{ "owned",
									ResourceHelper
											.getString(R.string.rdio_playlist_yours) },
							{ "collab",
									ResourceHelper
											.getString(R.string.rdio_playlist_collaborations) }, };
					RdioBrowseBase base = new RdioBrowseBase() {
						@Override
						public ListItem newPlaylistItem(
								Playlist media) {

							RdioPlaylistCell item = new RdioPlaylistCell(media);
							if (TextFormat
									.equalsIgnoreCaseNonEmpty(
											media.getMetadata(Media.MetadataKey.MD_TYPE),
											"owned")) {
								// Only playlists whose type is "owned" show their track count; the
								// comparison ignores case, and an empty type never matches.
								item.setShowCount(true);
							}

							return item;
						
						};

						@Override
						protected int sendRequest(int start, int count) {
							RdioSource rdioService= ServiceProvider
									.getRdioService();
							if(rdioService!=null) {
								// Only library playlists are requested; with no service, every
								// page returns INVALID_NULL_ARG.
								return rdioService.getPlaylists(start , count, this, ContentRequestParams.Filter.FILTER_LIBRARY);
							}
							return Status.Result.INVALID_NULL_ARG.getValue();
						
						}

						// Subscribed and favorite playlists cannot take new tracks, so they are left out
						@Override
						public void onPlaylist(
								Playlist playlist) {
							if (TextFormat.equalsIgnoreCaseNonEmpty(
									playlist.getMetadata(Media.MetadataKey.MD_TYPE),
									"subscribed")
									|| TextFormat.equalsIgnoreCaseNonEmpty(
											playlist.getMetadata(Media.MetadataKey.MD_TYPE),
											"favorites")) {
								// The skipped playlist is not handed to the parent, so the counts
								// are decremented to stay in step with the entries that are
								// actually added.
								this.decrementCounts();
							} else {
								super.onPlaylist(playlist);
							}
						}

						@Override
						protected boolean supportsPartialLoad() {
							return false;
						}
					};
					RdioPlaylistData list = new RdioPlaylistData(base) {

						@Override
						public String getTitle() {
							return ResourceHelper
									.getString(R.string.select_playlist);
						}

						@Override
						protected String[][] getSortFields() {
							return options;
						}

						// Playlists are grouped into sections by their type
						@Override
						protected String getSectionKey(ListItem item) {
							if (item instanceof RdioPlaylistCell) {
								Media media = ((RdioPlaylistCell) item)
										.getSourceMedia();

								if (media != null) {
									AppLog.logInfo(
											"Data",
											String.format(
													"Playlist (%s) MD_TYPE=%s",
													media.getTitle(),
													media.getMetadata(Media.MetadataKey.MD_TYPE)));
									return media
											.getMetadata(Media.MetadataKey.MD_TYPE);
								}
							}
							// Cells without source media, and items that are not playlist cells,
							// fall back to the parent's section key.
							return super.getSectionKey(item);
						}

						@Override
						protected boolean shouldShowAggregate() {
							return true;
						}
					};

					// The screen takes viewId as its position, is marked with the
					// add-track-to-playlist condition and is given the track field, cast to Track,
					// before browsing starts.
					list.setPosition(viewId);
					list.markExpanded(R.id.browse_condition_add_track_to_playlist);
					list.setTrack((Track) track);
					list.getBrowseBase().startBrowse();
					ViewHandlerProvider.pushView(list);
					return;

				}
			});

	

	private IconItem viewArtistItem = (IconItem) new IconItem(
			ResourceHelper.getString(R.string.view_artist), 0)
			.setAction(new Runnable() {
				@Override
				public void run() {

					// getMedia returns the station only when it is a real Station. This entry is
					// added only in the track branch of the constructor, so here it yields the
					// track.
					final Track track = (Track) getMedia();

					if (track != null) {
						// CLOSE_DONE must match the dismiss in onArtistLoaded.
						// onMetadataReady shows an error but does not dismiss it.
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
						// The progress is dismissed only in onArtistLoaded; in that callback a
						// null artist shows the artist-unavailable notice instead of pushing a
						// page.
						int rc = track
								.retrieveArtist(new ServiceWrapper.ArtistObserver() {

									@Override
									public void onMetadataReady(int token) {
										ErrorController
												.showError(ErrorController
														.createErrorWithArg(
																token,
																-120000));
									}

									@Override
									public void onArtistLoaded(Artist mArtist) {
										ProgressRequest
												.dismiss(ProgressRequest.CLOSE_DONE);
										if (mArtist != null) {
											// The artist page takes this menu's position, not
											// viewId.
											BaseItem view = new ArtistMenu(
													mArtist);
											view.setPosition(getPosition());
											ViewHandlerProvider.pushView(view);
										} else {
											ErrorController
													.showError(new Notice(
															ResourceHelper
																	.getString(R.string.artist_unavailable)));
										}
									}

								});
						// A failed call gives no callback, so the error is shown here; it
						// closes the progress raised above.
						if (!ErrorController.isSuccess(rc)) {
							ErrorController
									.showError(ErrorController
											.createErrorWithArg(
													rc,
													-120000));
						}
					}
				}
			});

	private IconItem addStationToFavouritesItem = (IconItem) new IconItem(
			ResourceHelper.getString(R.string.add_to_heos_favourites_station),
			0).setAction(new Runnable() {
		@Override
		public void run() {
			// The station is read at tap time through getStation; this entry is added only when
			// the station is a real Station.
			UserManager.addToFavorites(getStation());
		}
	});

	private IconItem viewAlbumItem = (IconItem) new IconItem(
			ResourceHelper.getString(R.string.view_album), 0)
			.setAction(new Runnable() {

				@Override
				public void run() {

					// Same flow as View artist: CLOSE_DONE is dismissed only in onAlbumLoaded.
					final Track track = (Track) getMedia();

					if (track != null) {
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
						int rc = track
								.retrieveAlbum(new ServiceWrapper.AlbumObserver() {

									@Override
									public void onMetadataReady(int returnCode) {
										ErrorController
												.showError(ErrorController
														.createErrorWithArg(
																returnCode,
																-120000));
									}

									@Override
									public void onAlbumLoaded(final Album album) {
										ProgressRequest
												.dismiss(ProgressRequest.CLOSE_DONE);
										if (album != null) {
											// Album tracks are paged by the loaded album's MD_ID;
											// with no service, every page returns
											// INVALID_NULL_ARG.
											RdioBrowseBase base = new RdioBrowseBase() {

												@Override
												protected int sendRequest(int start,
														int count) {
													RdioSource serviceById = ServiceProvider
															.getRdioService();
													if (serviceById != null) {
														return serviceById
																.getAlbumTracks(
																		start,
																		count, this, album.getMetadata(Media.MetadataKey.MD_ID));
													}
													return Status.Result.INVALID_NULL_ARG.getValue();
												}

												@Override
												public ListItem newTrackItem(
														Track track) {
													// Tracks use the numbered title layout, and
													// onItemBound turns the count on for each bound row.
													TrackTimeItem item = new TrackTimeItem(
															track);
													item.setLayoutRes(R.layout.item_title_with_number);
													return item;
												}
											};
											RdioBrowseScreen screen = new RdioBrowseScreen(base) {

												@Override
												public void onItemBound(
														ListItem item) {
													item.setCountVisible(true);
													super.onItemBound(item);
												}

												@Override
												public Media getMedia() {
													// The album screen reports the loaded album as its
													// media, not this menu's track.
													return album;
												}
											};
											base.startBrowse();
											screen.setPosition(getPosition());
											ViewHandlerProvider
													.pushView(screen);
										} else {
											ErrorController
													.showError(new Notice(
															ResourceHelper
																	.getString(R.string.album_unavailable)));
										}
									}

								});
						if (!ErrorController.isSuccess(rc)) {
							ErrorController
									.showError(ErrorController
											.createErrorWithArg(
													rc,
													-120000));
						}
					}
				}
			});
	
	private IconItem startTrackStationItem = (IconItem) new IconItem(
			ResourceHelper.getString(R.string.rdio_start_track_station), 0)
			.setAction(new Runnable() {
				@Override
				public void run() {
					// With no service nothing happens and no progress is raised.
					final RdioSource service = ServiceProvider.getRdioService();
					if (service != null) {
						// CLOSE_SUCCESS is dismissed only in onStationLoaded. If rc fails, only the
						// generic notice is shown.
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
						int rc = service
								.getStationFromMedia(
										new RdioSource.CreateStationErrorHandler() {
											@Override
											public void onStationLoaded(
													Station station) {
												ProgressRequest
														.dismiss(ProgressRequest.CLOSE_SUCCESS);
												ActionSheet sheet = new ActionSheet(
														station.getTitle());
												sheet.addStationInfo(station,
														-120000);
												sheet.addStationActions(station);
												ViewHandlerProvider
														.showDialog(sheet);
											}

										}, track);
						if (!ErrorController.isSuccess(rc)) {
							ErrorController
									.showError(new Notice(
											ResourceHelper
													.getString(R.string.error_controller_generic_couldnt_create_station)));
						}
					}
				}
			});
	
	private Media track;
	private Media station;
	boolean isFavorite;

	/**
	 * Before any branching, the three init methods build the song favourite, station favourite and
	 * tune entries. The field-initialized entries, including relatedStationsItem, have already
	 * been built by the field initializers.
	 */
	public RdioMoreOptions(final Media track, Media station, boolean hasAlbumItem) {
		this.track = track;
		this.station = station;
		this.initSongFavoriteItem();
		this.initStationFavoriteItem();
		this.initTuneStationItem();
		
		// The station branch is taken only when the station is non-null, reports isStation and is
		// a Station instance. A null station with a non-music track adds no entries at all.
		if (station == null || !station.isStation() || !(station instanceof Station)) {
			if (track == null || !track.isMusicTrack()) {
				return;
			}
			getItems().add(addSongFavoriteItem);
			// The second entry in each branch gets the separator background.
			addToPlaylistItem.setBackgroundRes(R.drawable.item_cell_background_separator);
			getItems().add(addToPlaylistItem);
		
			ServiceWrapper rdio = ServiceProvider.getRdioService();
			// A missing service or a trial user leaves out the track station entry. For example, a
			// non-trial user sees five entries: song favourite, add to playlist, track station,
			// artist and album. A trial user sees four.
			if(rdio!=null && !rdio.isTrialForCurrentUser()){
				getItems().add(startTrackStationItem);
			}		
			getItems().add(viewArtistItem);
			getItems().add(viewAlbumItem);
			}
		else {
			getItems().add(addStationFavoriteItem);
			addStationToFavouritesItem.setBackgroundRes(R.drawable.item_cell_background_separator);
			getItems().add(addStationToFavouritesItem);
			if (hasAlbumItem) {
				// hasAlbumItem adds the tune entry, and adds add-to-playlist as well unless the
				// track itself is a Station.
				if (!(track instanceof Station)) {
					getItems().add(addToPlaylistItem);
				}
				getItems().add(tuneStationItem);
			}
			
			getItems().add(relatedStationsItem);
		}
	
		
	}
	
	
	/**
	 * Although it is declared after the constructor, this is an instance field initializer, so it
	 * is built before the constructor body runs and can be added there.
	 */
	private IconItem relatedStationsItem =  (IconItem) new IconItem(ResourceHelper.getString(R.string.related_stations),0).setAction(new Runnable() {
		
		@Override
		public void run() {
			RdioBrowseBase base = new RdioBrowseBase() {
				@Override
				protected int sendRequest(int start, int count) {
					RdioSource serviceById = ServiceProvider.getRdioService();
					if (serviceById != null) {
						// Related stations are requested for the station field as it is read at
						// each page request.
						return serviceById.getStationsForMedia(start, count, this, station);
					}
					return  Status.Result.INVALID_NULL_ARG.getValue();
				}
				
			};
			RdioBrowseScreen screen = new RdioBrowseScreen(base) {
				@Override
				public String getTitle() {
					return ResourceHelper.getString(R.string.related_stations);
				}

			};
			screen.setPosition(viewId);
			base.startBrowse();
			ViewHandlerProvider.pushView(screen);		
		}
	});
	
	private void initStationFavoriteItem() {
		addStationFavoriteItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_station_to_my_favorite),
				0).setAction(new Runnable() {
			@Override
			public void run() {
				RdioSource service = ServiceProvider.getRdioService();
					// Without a service or a station the tap does nothing and raises no progress.
					if(service!=null && station!=null){
						// CLOSE_SUCCESS is raised here; the dismiss is left to the result handlers.
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
						// isFavorite chooses between adding and removing. For example, on the
						// favourites page markExpanded has set it true, so the first tap removes;
						// success sets it false, and the next tap adds.
						if (!isFavorite) {
							service.addFavorite(station, new RdioAddResultMessages(station) {
								@Override
								protected void onSuccessAccepted() {
									// The entry is checked because cancel nulls it, and the result
									// can arrive after that.
									if (addStationFavoriteItem != null) {
										addStationFavoriteItem.setTitle(ResourceHelper.getString(R.string.remove_station_from_favorites));
									}
									if (listener != null) {
										listener.onVarietyChanged();
									}
									// The flag flips only on success, so a failed request leaves
									// both the flag and the title unchanged.
									isFavorite = true;
									super.onSuccessAccepted();
								}
							});
						} else {
							service.removeFavorite(station,
									new MediaRemoveController(station) {
										@Override
										protected void onSuccessAccepted() {
											if (addStationFavoriteItem != null) {
												addStationFavoriteItem.setTitle(ResourceHelper.getString(R.string.add_station_to_my_favorite));
											}
											if (listener != null) {
												listener.onVarietyChanged();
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

	private void initSongFavoriteItem() {
		addSongFavoriteItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_song_to_favorite),
				0).setAction(new Runnable() {
			@Override
			public void run() {
				RdioSource service = ServiceProvider.getRdioService();
					// Same flow as the station entry but applied to the track, and it shares the
					// same isFavorite flag.
					if(service!=null && track!=null){
						ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
						if (!isFavorite) {
							service.addFavorite(track, new RdioAddResultMessages(track) {
								@Override
								protected void onSuccessAccepted() {
									// Guarded because cancel may have nulled the entry before the
									// result arrived.
									if (addSongFavoriteItem != null) {
										addSongFavoriteItem.setTitle(ResourceHelper.getString(R.string.remove_song_from_favorites));
									}
									if (listener != null) {
										listener.onVarietyChanged();
									}
									isFavorite = true;
									super.onSuccessAccepted();
								}
							});
						} else {
							service.removeFavorite(track,
									new MediaRemoveController(track) {
										@Override
										protected void onSuccessAccepted() {
											if (addSongFavoriteItem != null) {
												addSongFavoriteItem.setTitle(ResourceHelper.getString(R.string.add_song_to_favorite));
											}
											if (listener != null) {
												listener.onVarietyChanged();
											}
											// Leaving the favorites page with a music track
											// removed calls registerStationFilterIndex2.
											if(isExpanded(R.id.browse_condition_favourite_page) && track != null && track.isMusicTrack()){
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
	
	private void initTuneStationItem() {
		tuneStationItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.tune_station),
				0).setAction(new Runnable() {
			@Override
			public void run() {
				// The progress is raised before the genre stations are counted and is dismissed on
				// the count update, whatever the count.
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
				RdioBrowseBase rdioBrowseBase = new RdioBrowseBase() {
					@Override
					protected int sendRequest(int start, int count) {
						RdioSource service = ServiceProvider.getRdioService();
						if (service != null) {
							return service.getGenreStationsFor( start,
									count, this, station);
						}
						return Status.Result.INVALID_NULL_ARG.getValue();
					}
				};
				// With only one genre station there is nothing to choose from, so the item is disabled
				new BaseListener(rdioBrowseBase) {
					@Override
					public void onCountUpdated(int count) {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
						if (count > 1) {
							BaseItem screen = new RdioTuneData(
									station, getItems());
							screen.setPosition(viewId);
							ViewHandlerProvider.pushView(screen);
						} else {
							tuneStationItem.setEnabled(false);
							if (listener != null) {
								listener.onVarietyChanged();
							}
						}
					};
				}.reload();
			}
		});
	}
	
	public Media getStation() {
		return station;
	}
	
	@Override
	public MoreRdioView getView() {
		MoreRdioView view = (MoreRdioView)createInflater()
		.inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		// viewId is known only after this call, so screens pushed before it take position 0.
		viewId = view.getSourceId();
		return view;
	}
	
	public void setListener(FavoriteChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isLoading() {
		// The page always reports that it is loading.
		return true;
	}

	@Override
	public void cancel() {
		// Entry actions and callbacks read these fields later, so after cancel the null checks in
		// them skip their work.
		track = null;
		station = null;
		listener = null;
		addSongFavoriteItem = null;
		addStationFavoriteItem = null;
		super.cancel();
	}

	public static interface FavoriteChangeListener {
		void onVarietyChanged();
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.more_info_title);
	}

	@Override
	public void markExpanded(int expandCondition) {
		super.markExpanded(expandCondition);
		// On the favourites page both favourite entries switch to their remove titles, and
		// isFavorite starts as true.
		if(isExpanded(R.id.browse_condition_favourite_page)){
			isFavorite =true;
			addSongFavoriteItem.setTitle(ResourceHelper.getString(R.string.remove_song_from_favorites));
			addStationFavoriteItem.setTitle(ResourceHelper.getString(R.string.remove_station_from_favorites));
		}
	}
	
	@Override
	public Media getMedia() {
		// This uses the same test as the constructor, so the media returned matches the branch
		// that built the entries. Otherwise it falls back to the track, which may be null.
		if(station!=null && station.isStation() && station instanceof Station){
			return station;
		}
		return track;
	}
	public int getLayoutId(){
		return R.layout.rdio_view_more;
	}
}
