/*
 * Backs the AWA "More" action list for a track, with items to add or remove it from favorites,
 * start a radio station, view the artist and view the album. When the context media is a station,
 * an item to add that station to favorites comes first. The constructor starts fetching a station
 * for the track so Start radio can open it at once; a tap that comes earlier sets
 * startRadioPending, and the fetch callback plays the radio when it arrives. The favorite item
 * toggles the favorite flag through the AWA service and notifies the StateListener, which
 * MoreAwaView sets on bind. The artist and album items resolve the track's artist or album
 * asynchronously and push a browse page.
 */
package com.velrofen.heos.control.ui.media.awa;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.awa.browse.BrowsePage;
import app.awa.browse.MediaInfoPage;
import app.awa.browse.MediaItemProvider;
import actionsheet.ActionSheet;
import app.source.AwaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper.AlbumObserver;
import app.source.ServiceWrapper.ArtistObserver;
import app.source.ServiceWrapper.StationObserver;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.AlbumAvailabilityItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.TrackItem;
import app.user.UserManager;
import app.util.ContextRegistry;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import android.widget.Toast;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MetadataKey;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class MoreAwaModel extends ItemListPage {
	/**
	 * The track the actions work on; cancel sets it to null, after which the view-artist and
	 * view-album items do nothing.
	 */
	private Media media;
	/**
	 * Read only by the add-to-station item, which is listed only when this is a Station.
	 */
	private Media contextMedia;
	private IconItem startRadioAction;
	private IconItem favoriteAction;
	/**
	 * Read through isFavorite; the favorite item flips it only inside the completion runnable it
	 * hands to the service.
	 */
	boolean favorite;
	private StateListener listener;
    /**
     * Filled by the prefetch callback; null until then, after a null result, or after cancel.
     */
    private Station station;

	/**
	 * True when Start radio was tapped before the station lookup answered; the station callback
	 * then plays the radio.
	 */
	private boolean startRadioPending;
	/**
	 * Set when the station lookup fails or returns null, so later taps show a toast instead of
	 * waiting.
	 */
	private boolean radioUnavailable;
	
	/**
	 * Field initializers run before the constructor body, but these runnables read media and
	 * contextMedia only when tapped, by which time the constructor has set them.
	 */
	private IconItem addToStationAction = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0).setAction(new Runnable() {
		@Override
		public void run() {
			UserManager.addToFavorites(contextMedia);
		}
	});

	private IconItem viewArtistAction = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_artist), 0).setArrowVisible(true).setAction(new Runnable() {
		@Override
		public void run() {
			// When the track carries an artist id the artist is fetched directly; otherwise it is
			// found through the track's album. The progress raised here is dismissed when an
			// artist is delivered.
			if (media != null && media instanceof Track) {
				final Track track = (Track) media;
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist)));
				if (media.getMetadata(MetadataKey.MD_ARTIST_ID).isEmpty() == false) {
					openArtistForTrack(track);
				} else {
					openAlbumArtistForTrack(track);
				}
			}
		}
	});
	
	public boolean isFavorite() {
	    return favorite;
	}

	/**
	 * Fetches the track's artist and opens its album list; a null artist shows the
	 * artist-unavailable notice. Errors are reported through onMetadataReady, and an immediate
	 * failure code is also reported right after the call.
	 */
	public void openArtistForTrack(final Track track) {
        
		int result = track.retrieveArtist(new ArtistObserver() {
            
            @Override
            public void onMetadataReady(int result) {
                ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
                AppLog.logInfo("MoreAWAView", String.format(Locale.US, "%s %s","Retreive Artist - Artist Supplier Failed - Error Code:", result));   
            }
            
            @Override
            public void onArtistLoaded(Artist artist) {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                if (artist != null) {
                    showArtistAlbums(artist);
                }
                else {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
                    AppLog.logInfo("MoreAWAView", String.format(Locale.US, "%s", "Retreive Artist - Artist received null"));
                }
            } 
        });
        
        if (!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));  
            AppLog.logInfo("MoreAWAView", String.format(Locale.US, "%s %s","Retreive Artist - checkResult Failed - Error Code:", result));
        }
    }
	
	
    /**
     * Fallback for tracks without an artist id: loads the album, then that album's artist when the
     * album has an artist id, and opens the artist's albums. An album that is null or has no
     * artist id shows the artist-unavailable notice.
     */
    public void openAlbumArtistForTrack(final Track track) {
        
        int result = track.retrieveAlbum(new AlbumObserver() {
            
            @Override
            public void onMetadataReady(int result) {
                ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
                AppLog.logInfo("MoreAWAView", String.format(Locale.US, "%s %s","Retreive Artist - AlbumSupplier Failed - Error Code:", result));
            }

            @Override
            public void onAlbumLoaded(final Album album) {
                if (album != null && album.getMetadata(MetadataKey.MD_ARTIST_ID).isEmpty() == false) {
                    album.retrieveArtist(new ArtistObserver() {
                        
                        @Override
                        public void onMetadataReady(int result) {
                            ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));
                            AppLog.logInfo("MoreAWAView", String.format(Locale.US, "%s %s","Retreive Artist - Artist Supplier Failed - Error Code:", result));   
                        }
                        
                        @Override
                        public void onArtistLoaded(Artist artist) {
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                            if (artist != null) {
                                showArtistAlbums(artist);
                            }
                            else {
                                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
                                AppLog.logInfo("MoreAWAView", String.format(Locale.US, "%s", "Retreive Artist - Artist received null"));
                            }
                        } 
                    });

                } else {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
                    AppLog.logInfo("MoreAWAView", String.format(Locale.US, "%s", "Album received null or Album received doesnt have Artist ID"));
                }
            }
        });

        if (!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));   
            AppLog.logInfo("MoreAWAView", String.format(Locale.US, "%s %s","Retreive Album - checkResult Failed - Error Code:", result));
        }
    }
	
	private IconItem viewAlbumAction = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_album), 0).setArrowVisible(true).setAction(new Runnable() {
		@Override
		public void run() {
			// Loads the track's album and opens a MediaInfoPage whose provider pages through that
			// album's tracks by its MD_ID.
			if (media != null && media instanceof Track) {
				final Track track = (Track) media;
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_album)));
	
	            int result = track.retrieveAlbum(new AlbumObserver() {
	                
	                @Override
	                public void onMetadataReady(int result) {
	                    ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));    
	                }

	                @Override
	                public void onAlbumLoaded(final Album album) {
	                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
	                    if (album != null) {
	                        MediaItemProvider itemProvider = new MediaItemProvider() {
	                            @Override
	                            protected int sendRequest(int start, int count) {
	                                AwaSource service = ServiceProvider.getAwaService();
	                                if (service != null) {
	                                    return service.getAlbumTracks(start, count, album.getMetadata(MetadataKey.MD_ID), this);
	                                }
	                                // Without an AWA service, no request is sent and the provider
	                                // gets INVALID_NULL_ARG.
	                                return Status.Result.INVALID_NULL_ARG.getValue();
	                            }
	                        };
	        
	                        MediaInfoPage page = new MediaInfoPage(itemProvider, album);
	                        // Browsing starts before the page is pushed, and the page takes this
	                        // list's position.
	                        itemProvider.startBrowse();
	                        page.setPosition(getPosition());
	                        ViewHandlerProvider.pushView(page);        
	                    } else {
	                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
	                    }
	                 }
	            });

			    // show error
	            if (!ErrorController.isSuccess(result)) {
				    ErrorController.showError(ErrorController.createErrorWithArg(result, -170000));   
	            }
			}
		}
	});

	public MoreAwaModel(Media media, Media contextMedia, boolean favorite) {
		this.media = media;
		this.contextMedia = contextMedia;
		this.favorite = favorite;

		// The title reflects the state at construction; the favorite action updates it with
		// setTitle after each change.
		String favoritesTitle = ResourceHelper.getString(favorite ? R.string.remove_from_favorites : R.string.add_to_favorites);

		// start radio
		prefetchStation();
		// Example: a tap before the lookup answers sets startRadioPending and shows progress. If
		// onStationLoaded then delivers a station, the progress is dismissed and playRadio opens
		// the sheet; if it delivers null, playRadio shows the unavailable toast. Once the lookup
		// has failed, taps show the toast straight away.
		startRadioAction = (IconItem) new IconItem(ResourceHelper.getString(R.string.start_radio), 0).setAction(new Runnable() {
			@Override
			public void run() {
			    if (station != null) {
			        playRadio();
			    } else {
			        if (!radioUnavailable) {
		                startRadioPending = true;
	                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_radio)));			            
			        } else {
                        Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_radio_not_available, Toast.LENGTH_SHORT).show();
			        }
			    }
			}
		});

		// favorite
		favoriteAction = (IconItem) new IconItem(favoritesTitle, 0).setAction(new Runnable() {
			// Calls addToLibrary when not favorite and deleteTrack when favorite; the completion
			// runnable flips the flag, swaps the title and asks the listener to refresh. Nothing
			// happens when the service is unavailable.
			@Override
			public void run() {
			    final AwaSource service = ServiceProvider.getAwaService();
			    if (service != null) {
		            if (MoreAwaModel.this.favorite == false) {
		                service.addToLibrary(MoreAwaModel.this.media, new Runnable() {
		                    @Override
		                    public void run() {
		                        MoreAwaModel.this.favorite = true;
		                        favoriteAction.setTitle(ResourceHelper.getString(R.string.remove_from_favorites));
		                        if (listener != null) {
		                            listener.refresh();
		                        }
		                    }
		                }, null);
		            } else {
		                // remove media
		                service.deleteTrack(MoreAwaModel.this.media, new Runnable() {
		                    @Override
		                    public void run() {
		                        MoreAwaModel.this.favorite = false;
		                        favoriteAction.setTitle(ResourceHelper.getString(R.string.add_to_favorites));
		                        if (listener != null) {
		                            listener.refresh();
		                        }
		                    }
		                }, null);
		            }
			    }
			}
		});
		
		// The station item is added first, and only when the context media is a Station object
		// that also reports isStation; the other four items are always added in this order.
		if (contextMedia != null && Station.class.isInstance(contextMedia) && contextMedia.isStation()) {
			getItems().add(addToStationAction);			
		}
		getItems().add(favoriteAction);
		getItems().add(startRadioAction);
		getItems().add(viewArtistAction);
		getItems().add(viewAlbumAction);
	}

	/**
	 * Opens a page of the artist's tracks, fetched at most 50 per request, and marks each
	 * TrackItem to show listen counts.
	 */
	private IconItem createPopularTracksAction(final String artistId) {
		return (IconItem) new IconItem(ResourceHelper.getString(R.string.awa_popular_tracks), 0).setAction(new Runnable() {
			@Override
			public void run() {
				MediaItemProvider itemProvider = new MediaItemProvider() {

					@Override
					protected int sendRequest(int start, int count) {
						AwaSource service = ServiceProvider.getAwaService();
						if (service != null) {
							return service.getArtistTracks(start, count, artistId, this);
						}

						return Status.Result.INVALID_NULL_ARG.getValue();
					}

					@Override
					protected int getPageSizeLimit() {
						return 50;
					}

					@Override
					protected String getNoInfoMessage() {
						return ResourceHelper.getString(R.string.error_no_tracks_available);
					}
				};

				BrowsePage page = new BrowsePage(itemProvider) {
					@Override
					public void onItemBound(ListItem item) {
						if (item instanceof TrackItem) {
							// show listen counts for tracks
							item.putValue(R.id.data_item_show_listen_count, true);
						}
					}

					@Override
					public String getTitle() {
						return ResourceHelper.getString(R.string.awa_popular_tracks);
					}
				};

				itemProvider.startBrowse();
				ViewHandlerProvider.pushView(page);
			}
		});
	}

	/**
	 * Opens the artist's albums as a MediaInfoPage whose isArtistMedia is overridden to false,
	 * with track counts shown on album rows and a popular-tracks item for the same artist id.
	 */
	private void showArtistAlbums(final Artist artist) {
		MediaItemProvider itemProvider = new MediaItemProvider() {
			@Override
			protected int sendRequest(int start, int count) {
				AwaSource service = ServiceProvider.getAwaService();
				if (service != null) {
					return service.getAlbumsByArtist(start, count, artist.getMetadata(MetadataKey.MD_ID), this);
				}
				return Status.Result.INVALID_NULL_ARG.getValue();
			}

			@Override
			protected String getNoInfoMessage() {
				return ResourceHelper.getString(R.string.error_no_albums_available);
			}
		};

		MediaInfoPage page = new MediaInfoPage(itemProvider, artist) {
			@Override
			public void onItemBound(ListItem item) {
				if (item instanceof AlbumAvailabilityItem) {
					// show track counts for albums
					item.putValue(R.id.data_item_show_track_count, true);
				}
			}

			@Override
			public boolean isArtistMedia() {
				return false;
			}
		};

	    itemProvider.startBrowse();
		page.addItem(createPopularTracksAction(artist.getMetadata(MetadataKey.MD_ID)));
		page.setPosition(getPosition());
		ViewHandlerProvider.pushView(page);
	}

	private void prefetchStation() {
        final AwaSource service = ServiceProvider.getAwaService();
        if (service != null) {

            // Asks for the first station only (start 0, count 1). An immediate error code,
            // onMetadataReady or a null station all mark the radio unavailable and dismiss any
            // progress raised by a waiting tap.
            int result = service.getStationsByTrack(0, 1, new StationObserver() {

                @Override
                public void onMetadataReady(int result) {
                    radioUnavailable = true;
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                }

                @Override
                public void onStationLoaded(Station station) {
                    MoreAwaModel.this.station = station;
                    if (station == null) {
                        radioUnavailable = true;
                    } else {
                        MoreAwaModel.this.station.prefetch();
                    }
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                    // Runs only if a tap came in while waiting; cancel clears the flag, so a
                    // callback after cancel does not open the sheet.
                    if (startRadioPending == true) {
                        playRadio();
                    }
                }
            }, media);

            if (!ErrorController.isSuccess(result)) {
                radioUnavailable = true;
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            }
        }	    
	}
	
	private void playRadio() {
        if (station != null) {
            // The sheet is titled with the track and holds the station; with no station only the
            // unavailable toast appears.
            ActionSheet dialog = new ActionSheet(media.getTitle());

            dialog.addStation(station, -170000);
            dialog.setStation(station);
            ViewHandlerProvider.showDialog(dialog);
        } else {
            Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_radio_not_available, Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public MoreAwaView getView() {
		// Expects the root of the inflated layout to be a MoreAwaView; initViews is then run with
		// the same layout id.
		MoreAwaView view = (MoreAwaView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}

	public void setListener(StateListener listener) {
		this.listener = listener;
	}

	@Override
	public void cancel() {
		// Drops the media, station and pending tap, so later callbacks have nothing to play or
		// open.
		media = null;
		contextMedia = null;
        station = null;
		startRadioPending = false;
		super.cancel();
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.more);
	}
	
	@Override
	public Media getMedia() {
		return media;
	}

	public int getLayoutId() {
		return R.layout.awa_view_more;
	}

    public interface StateListener {
        void refresh();
    }

	@Override
	public boolean isLoading() {
	    return true;
	}
}
