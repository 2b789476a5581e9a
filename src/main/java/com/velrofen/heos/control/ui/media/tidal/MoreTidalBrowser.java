/*
 * Builds the More page for one Tidal track as a list of four actions: toggle the track in My
 * Music, add it to a playlist, open its artist, and open its album. Each action is an IconItem
 * whose Runnable reads the page's media when tapped, and cancel clears that field along with the
 * listener. The My Music toggle chooses add or remove from the inMyMusic flag. That flag is set by
 * markExpanded, and it is flipped only when the user confirms the resulting notice. The artist and
 * album actions raise a progress indicator, start a request on the Track, and push a new page once
 * the observer delivers the loaded result.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.TrackTimeItem;
import app.source.ServiceWrapper;
import app.source.TidalRequests;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.tidal.SelectPlaylistPage;
import app.tidal.TidalArtistPage;
import app.tidal.TidalListBase;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

public class MoreTidalBrowser extends ItemListPage {

    /**
     * Called only after the user taps OK on the notice that follows an add or remove, not when the
     * favorite request itself completes.
     */
    public interface MoreTidalListener {

        void onVarietyChanged();
    }

    /**
     * Opens a playlist picker for the current track; until Tidal is ready it shows a
     * USER_NOT_FOUND error and pushes nothing.
     */
    private IconItem addToPlaylistItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_track_to_playlist), 0)
            .setAction(
                    new Runnable() {

                        @Override
                        public void run() {
                            if (!TidalRequests.isReady()) {
                                ErrorController.showError(ErrorController.createErrorWithArg(
                                        Status.Result.USER_NOT_FOUND.getValue(), -100000));
                            } else {
                                // Data source that pages through the user's playlists:
                                // TidalListBase supplies index and count, and gets back the
                                // request id from getPlaylists.
                                TidalListBase pListBase = new TidalListBase() {
                                    @Override
                                    protected int sendRequest(int index, int count) {
                                        return TidalRequests.getPlaylists(index, count, this);
                                    }
                                };

                                SelectPlaylistPage page = new SelectPlaylistPage(pListBase) {

                                    @Override
                                    public String getTitle() {
                                        return ResourceHelper.getString(R.string.add_track_to_playlist);
                                    }
                                };

                                // sourceId is written only by getView, so it is still 0 if the
                                // view has not been created yet.
                                page.setPosition(sourceId);
                                page.markExpanded(R.id.browse_condition_add_track_to_playlist);
                                // The cast requires media to be a Track; after cancel a null media
                                // passes the cast as null.
                                page.setTrack((Track) media);
                                // The first playlist request is sent before the picker is pushed.
                                page.getDataSource().startBrowse();
                                ViewHandlerProvider.pushView(page);
                            }
                        }
                    });

    /**
     * Toggles the track in the user's Tidal favorites; the flag, the item title and the listener
     * change only in the OK handler of the notice shown on completion.
     */
    private IconItem myMusicItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_track_to_my_music), 0)
            .setAction(
                    new Runnable() {

                        @Override
                        public void run() {
                            Runnable onDoneRunnable;
                            // Final local copy so the nested runnables can still read the track
                            // title after the request returns.
                            final Media trackMedia = media;
                            if (!MoreTidalBrowser.this.inMyMusic) {
                                onDoneRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        ErrorController.showError(new Notice(String.format(
                                                ResourceHelper.getString(R.string.error_controller_tidal_added_message), trackMedia.getTitle()))
                                                .addAction(new AlertButton(ResourceHelper.getString(R.string.ok),
                                                        new AlertButton.ButtonListener() {

                                                            @Override
                                                            public void onSelected() {
                                                                MoreTidalBrowser.this.myMusicItem
                                                                        .setTitle(ResourceHelper.getString(R.string.remove_track_from_my_music));
                                                                if (MoreTidalBrowser.this.listener != null) {
                                                                    MoreTidalBrowser.this.listener.onVarietyChanged();
                                                                }

                                                                // Set last, after the relabel and listener call, so
                                                                // the next tap takes the remove branch.
                                                                MoreTidalBrowser.this.inMyMusic = true;
                                                            }
                                                        }, AlertButton.ButtonType.POSITIVE)));
                                    }
                                };

                                // The runnable built above is passed as the completion callback;
                                // its notice is what eventually flips the flag.
                                TidalRequests.addFavoriteWithFeedback(media, Media.MediaType.MEDIA_TRACK, onDoneRunnable, null);
                            } else {
                                onDoneRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        String message = String.format(ResourceHelper.getString(R.string.error_controller_tidal_removed_message), trackMedia.getTitle());
                                        ErrorController.showError(new Notice(message)
                                                .addAction(new AlertButton(ResourceHelper.getString(R.string.ok),
                                                        new AlertButton.ButtonListener() {

                                                            @Override
                                                            public void onSelected() {
                                                                MoreTidalBrowser.this.myMusicItem
                                                                        .setTitle(ResourceHelper.getString(R.string.add_track_to_my_music));
                                                                if (MoreTidalBrowser.this.listener != null) {
                                                                    MoreTidalBrowser.this.listener.onVarietyChanged();
                                                                }

                                                                // addSecondFilter is called after a removal only
                                                                // when this page carries the library-tracks
                                                                // condition.
                                                                if (MoreTidalBrowser.this.isExpanded(R.id.browse_condition_library_tracks)) {
                                                                    TidalRequests.addSecondFilter();
                                                                }

                                                                // Cleared so the next tap takes the add branch
                                                                // again.
                                                                MoreTidalBrowser.this.inMyMusic = false;
                                                            }
                                                        }, AlertButton.ButtonType.POSITIVE)));
                                    }
                                };

                                TidalRequests.removeFavoriteWithFeedback(media, Media.MediaType.MEDIA_TRACK, onDoneRunnable, null);
                            }

                        }
                    });

    /**
     * Opens the artist page; the track is read through getMedia at tap time, so after cancel it is
     * null and no request is made.
     */
    private IconItem artistItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_artist), 0)
            .setArrowVisible(true)
            .setAction(
                    new Runnable() {

                        @Override
                        public void run() {
                            Track trackMedia = (Track) MoreTidalBrowser.this.getMedia();
                            if (!TidalRequests.isReady()) {
                                ErrorController.showError(ErrorController.createErrorWithArg(
                                        Status.Result.USER_NOT_FOUND.getValue(), -100000));
                            } else if (trackMedia != null) {
                                // CLOSE_DONE has to match the dismiss in onArtistLoaded.
                                // onError does not dismiss it.
                                ProgressRequest progressRequest = new ProgressRequest(ProgressRequest.CLOSE_DONE)
                                        .setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist));
                                ProgressRequest.raise(progressRequest);
                                // retrieveArtist returns a request id at once, and the observer
                                // callbacks arrive later.
                                int requestId = trackMedia.retrieveArtist(new ServiceWrapper.ArtistObserver() {

                                    @Override
                                    public void onMetadataReady(final int status) {
                                        // Any status delivered here is shown as an error paired
                                        // with the current service state.
                                        ErrorController.showError(ErrorController.createErrorWithArg(status,
                                                TidalRequests.getServiceState()));
							}

							@Override
							public void onArtistLoaded(final Artist artist) {
								ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
								if (artist != null) {
									final TidalArtistPage page = new TidalArtistPage(artist);
									// The artist page inherits this page's position, whereas the
									// playlist picker is given sourceId.
									page.setPosition(MoreTidalBrowser.this.getPosition());
									ViewHandlerProvider.pushView(page);
								} else {
									ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
								}
							}
						});
						
						// A failed start is reported through the returned id. When this happens
						// the observer is never called, and the error shown closes the progress.
						if(!ErrorController.isSuccess(requestId)) {
							ErrorController.showError(ErrorController.createErrorWithArg(requestId, TidalRequests.getServiceState()));
						}
					}
					}
					
					
			});

	/**
	 * Opens a track list for the track's album, reusing PlaylistBrowser as the page.
	 */
	private IconItem albumItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_album), 0)
			.setArrowVisible(true)
			.setAction(
					new Runnable() {

						@Override
						public void run() {
							// The album action follows the artist action: CLOSE_DONE is raised
							// before the request, dismissed only on load, and a failed request id
							// is reported right away.
							final Track trackMedia = (Track) getMedia();
							if(!TidalRequests.isReady()) {
								ErrorController.showError(ErrorController.createErrorWithArg(Status.Result.USER_NOT_FOUND.getValue(), 
										-100000));
							} else if (trackMedia != null) {
								ProgressRequest progressRequest = new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper
										.getString(R.string.progress_retrieve_album));
								ProgressRequest.raise(progressRequest);
							int requestId = trackMedia.retrieveAlbum(new ServiceWrapper.AlbumObserver() {

								@Override
								public void onMetadataReady(final int status) {
									ErrorController.showError(ErrorController.createErrorWithArg(status, TidalRequests.getServiceState()));
								}

								@Override
								public void onAlbumLoaded(final Album album) {
									ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
									if (album != null) {
										// Album data source: each track gets the numbered title
										// layout, and paging requests are keyed by the album's
										// MD_ID.
										TidalListBase listBase = new TidalListBase() {
											@Override
											public ListItem newTrackItem(final Track media) {
												ListItem item = new TrackTimeItem(media);
												item.setLayoutRes(R.layout.item_title_with_number);
												return item;
											}

											@Override
											protected int sendRequest(final int start,
													final int count) {
												return TidalRequests.getAlbumTracks(start,
														count, this, album.getMetadata(Media.MetadataKey.MD_ID));
											}

										};

										
										// PlaylistBrowser titles itself with the album title when
										// its media is an album, so no title override is needed
										// here.
										PlaylistBrowser page = new PlaylistBrowser(
												listBase, album) {
											@Override
											public void onItemBound(ListItem item) {
												// Turns on the item count before the base class
												// binds the item, for use by the numbered layout.
												item.setCountVisible(true);
												super.onItemBound(item);
											}
										};

										// Browsing is started on the data source directly, before
										// the page is pushed.
										listBase.startBrowse();
										page.setPosition(MoreTidalBrowser.this.getPosition());
										ViewHandlerProvider.pushView(page);
									} else {
										ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
									}
								}
							});
							
							if(!ErrorController.isSuccess(requestId)) {
								ErrorController.showError(ErrorController.createErrorWithArg(requestId, TidalRequests.getServiceState()));
							}
						}
					}
					
					
					}
					);
	/**
	 * Package-visible; filled from the inflated MoreTidalView in getView and used as the playlist
	 * picker's position.
	 */
	int sourceId;

	private MoreTidalListener listener;

	private Media media;

	/**
	 * Chooses add or remove in the My Music action; true after markExpanded or a confirmed add,
	 * false after a confirmed remove.
	 */
	boolean inMyMusic;
	
	/**
	 * Items show in the order added: My Music, add to playlist, artist, album. Only the My Music
	 * item gets the separator background.
	 */
	public MoreTidalBrowser(Media media) {
		this.media = media;
		myMusicItem.setBackgroundRes(R.drawable.item_cell_background_separator);

		getItems().add(myMusicItem);
		getItems().add(addToPlaylistItem);
		getItems().add(artistItem);
		getItems().add(albumItem);
	}

	@Override
	public MoreTidalView getView() {
		// Inflated without a parent; the view then initializes itself from the same layout id
		// before its source id is read.
		MoreTidalView v = (MoreTidalView) createInflater().inflate(getLayoutId(), null);
		v.initViews(getLayoutId());
		sourceId = v.getSourceId();
		return v;
	}

	public void setListener(MoreTidalListener listener) {
		this.listener = listener;
	}

	@Override
	public void cancel() {
		// Clearing media and listener lets late callbacks find null instead of a dismissed page.
		// The notice runnables use the media captured when their request was made.
		media = null;
		listener = null;
		super.cancel();
	}
	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.more);
	}

	/**
	 * Every condition id, not only a library one, marks the track as already in My Music: the flag
	 * is set and the item is relabeled to remove.
	 */
	@Override
	public void markExpanded(int id) {
		super.markExpanded(id);
		inMyMusic = true;
		myMusicItem.setTitle(ResourceHelper.getString(R.string.remove_track_from_my_music));
	}

	@Override
	public Media getMedia() {
		return media;
	}

	public int getLayoutId() {
		return R.layout.tidal_view_more;
	}

	@Override
	public boolean isLoading() {
		return true;
	}

}
