/*
 * Builds a "More" action list for one media item and runs the chosen action. The constructor picks
 * the entries: a Station source that reports isStation gets add-station-favourite, go-to-artist
 * and go-to-album, and anything else gets a library add/remove toggle, add-to-playlist,
 * go-to-artist and go-to-album. The inLibrary flag decides which way the toggle acts.
 * checkFavouriteStatus, markExpanded and the toggle's confirmation dialogs can set it and retitle
 * the toggle, and all but markExpanded also notify the MoreJukeListener. The artist and album
 * actions raise a CLOSE_DONE progress indicator, load the target asynchronously, dismiss the
 * indicator on the loaded callback and push a new page through ViewHandlerProvider.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.browse2.BaseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import juke.AlbumTracksPage;
import juke.ArtistPage;
import app.juke.MediaRequest;
import app.juke.TrackPlaylistPage;
import app.source.JukeSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.TrackTimeItem;
import app.user.UserManager;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * Juke More... controller.  Provides actions relating to selected item from Juke list.
 *
 */

public class MoreJukeController extends ItemListPage {
    /**
     * The item the actions work on; cancel sets it to null, and the artist and album actions then
     * do nothing.
     */
    private Media media;
    private Media stationMedia;
    private MoreJukeListener listener;
    /**
     * True when the item is known to be in the user's library; it picks add or remove in the
     * toggle action.
     */
    boolean inLibrary;

    /**
     * Field initializers run before the constructor body, so every action item exists by the time
     * the constructor adds them to the list.
     */
    private IconItem addToPlaylistItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_track_to_my_playlist), 0).setAction(new Runnable() {
        @Override
        public void run() {
            MediaRequest request = new MediaRequest() {
                @Override
                protected int sendRequest(int start, int count) {
                    JukeSource source = ServiceProvider.getJukeService();
                    // A missing juke service yields the INVALID_NULL_ARG code instead of a null
                    // dereference.
                    return source != null ? source.getLibraryMedia(start, count, getMetadata(), this, Media.MediaType.MEDIA_LIST) : Status.Result.INVALID_NULL_ARG.getValue();
                }
            };

            TrackPlaylistPage controller = new TrackPlaylistPage(request) {
                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.add_track_to_my_playlist);
                }
            };
            controller.setPosition(getPosition());
            // Marks the page as an add-track target and hands it the track before its request
            // starts and the page is pushed.
            controller.markExpanded(R.id.browse_condition_add_track_to_playlist);
            // Assumes the item is a Track; any other non-null media throws ClassCastException
            // here.
            controller.setTrack((Track) media);
            controller.getRequest().start();
            ViewHandlerProvider.pushView(controller);
        }
    });

    private IconItem addToMusicItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_track_to_my_music), 0).setAction(new Runnable() {
        @Override
        public void run() {
            JukeSource source = ServiceProvider.getJukeService();
            if (source != null) {
                // The item is captured in a final local so the confirmation can still read its
                // title even if cancel nulls the field meanwhile.
                final Media target = media;
                if (!inLibrary) {
                    // The title change, listener call and flag update happen only when the user
                    // taps OK on the confirmation, not when the add itself completes.
                    source.addToLibraryWithDialog(media, Media.MediaType.MEDIA_TRACK, new Runnable() {
                        @Override
                        public void run() {
                            ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_tidal_added_message), target.getTitle()))
                                    .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                                        @Override
                                        public void onSelected() {
                                            addToMusicItem.setTitle(ResourceHelper.getString(R.string.remove_track_from_my_music));
                                            if (listener != null) {
                                                listener.onVarietyChanged();
                                            }
                                            // Until OK is tapped the flag stays false, so tapping
                                            // the toggle again would try another add.
                                            inLibrary = true;
                                        }
                                    }, AlertButton.ButtonType.POSITIVE)));
                        }
                    }, null);
                }
                else {
                    source.removeFromLibraryWithDialog(media, Media.MediaType.MEDIA_TRACK, new Runnable() {
                        @Override
                        public void run() {
                            ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_tidal_removed_message), target.getTitle()))
                                    .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                                        @Override
                                        public void onSelected() {
                                            // Mirror of the add path: the toggle goes back to
                                            // "add" and the flag is cleared only after OK.
                                            addToMusicItem.setTitle(ResourceHelper.getString(R.string.add_track_to_my_music));
                                            if (listener != null) {
                                                listener.onVarietyChanged();
                                            }
                                            inLibrary = false;
                                        }
                                    }, AlertButton.ButtonType.POSITIVE)));
                        }
                    }, null);
                }
            }
        }
    });

    private IconItem goToArtistItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.go_to_artist), 0).setAction(new Runnable() {
        @Override
        public void run() {
            if (media != null && media instanceof Track) {
                Track track = (Track) media;

                // This indicator is dismissed only by an onArtistLoaded callback in either lookup
                // path.
                final ProgressRequest request = new ProgressRequest(ProgressRequest.CLOSE_DONE)
                        .setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist));
                ProgressRequest.raise(request);

                // A track without an artist id is resolved through its album's artist instead.
                if(media.getMetadata(Media.MetadataKey.MD_ARTIST_ID).isEmpty()) {
                    openArtistViaAlbum(track);
                }
                else {
                    openArtistForTrack(track);
                }
            }
        }
    });

    private IconItem goToAlbumItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.go_to_album), 0).setAction(new Runnable() {
        @Override
        public void run() {
            if (media != null && media instanceof Track) {
                Track track = (Track) media;
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                        .setMessage(ResourceHelper.getString(R.string.progress_retrieve_album)));

                // The album is loaded asynchronously; the returned code only tells whether the
                // request was accepted.
                int result = track.retrieveAlbum(new ServiceWrapper.AlbumObserver() {
                    @Override
                    public void onMetadataReady(final int error) {
                        ErrorController.showError(ErrorController.createError(error, -160000));
                    }

                    @Override
                    public void onAlbumLoaded(final Album album) {

                        // CLOSE_DONE is dismissed only on the loaded path; onMetadataReady
                        // shows the error but leaves the indicator raised.
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        if (album != null) {
                            MediaRequest request = new MediaRequest() {

                                @Override
                                public ListItem newTrackItem(Track track) {
                                    // Album tracks use the numbered layout, and onItemBound below
                                    // makes the number visible.
                                    TrackTimeItem item = new TrackTimeItem(track);
                                    item.setLayoutRes(R.layout.item_title_with_number);
                                    return item;
                                }

                                @Override
                                protected int sendRequest(int start, int count) {
                                    JukeSource source = ServiceProvider.getJukeService();
                                    // Fetches the album's tracks and passes whether this page was
                                    // opened under the favourites condition.
                                    return source != null ? source.getContextTracks(start, count, getMetadata(), this, album, MoreJukeController.this.isExpanded(R.id.browse_condition_favourite_page)) : Status.Result.INVALID_NULL_ARG.getValue();
                                }

                                // The album list is loaded in full rather than in pages.
                                @Override
                                protected boolean supportsPartialLoad() { return false; }

                            };

                            AlbumTracksPage controller = new AlbumTracksPage(request, album) {

                                @Override
                                public void onItemBound(ListItem toCreate) {
                                    // The count is made visible before the base class binds the
                                    // item.
                                    toCreate.setCountVisible(true);
                                    super.onItemBound(toCreate);
                                }
                            };

                            // Loading starts before the page is pushed, so it can begin filling in
                            // as soon as it appears.
                            request.start();
                            controller.setPosition(getPosition());
                            ViewHandlerProvider.pushView(controller);

                        } else {
                            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
                        }
                    }
                });
                // The immediate code is checked separately from the asynchronous error callback
                // above.
                if(!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createError(result, -160000));
                }
            }
        }
    });

    private IconItem addStationFavouriteItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0).setAction(new Runnable() {
        @Override
        public void run() {
            // Saves the station source, not the track, as the favourite.
            UserManager.addToFavorites(stationMedia);
        }
    });

    /**
     * Asks the service whether the item is already saved: a non-null track means it is, which sets
     * the flag, retitles the toggle and notifies the listener. A failure is only logged, and a
     * null track changes nothing.
     */
    private void checkFavouriteStatus(Media media) {
        JukeSource jukeService = ServiceProvider.getJukeService();
        if(jukeService != null) {
            
            jukeService.getFavoriteStatusMedia(new ServiceWrapper.TrackObserver() {
                @Override
                public void onMetadataReady(int error) {
                    AppLog.logInfo("Error", "Failed to Receive Favorite Status");
                }

                @Override
                public void onTrackLoaded(Track track) {
                    if(track != null) {
                        inLibrary = true;
                        addToMusicItem.setTitle(ResourceHelper.getString(R.string.remove_track_from_my_music));
                        if(listener != null) {
                            listener.onVarietyChanged();
                        }
                    }
                }

            }, media);
        }

    }

    public boolean isInLibrary() {
        return inLibrary;
    }

    public interface MoreJukeListener {
        public void onVarietyChanged();
    }

    /**
     * The source item drives the track actions, the station source decides the entry layout, and
     * the flag seeds the toggle's direction.
     */
    public MoreJukeController(Media source, Media stationSource, boolean inLibrary) {
        this.media = source;
        this.stationMedia = stationSource;
        this.inLibrary = inLibrary;

        // All three checks must pass to show the station actions; a null or non-station source
        // falls through to the track actions.
        if(stationSource != null && Station.class.isInstance(stationSource) && stationSource.isStation()) {
            getItems().add(addStationFavouriteItem);
            // The first entry in each layout gets the separator background.
            addStationFavouriteItem.setBackgroundRes(R.drawable.item_cell_background_separator);
            getItems().add(goToArtistItem);
            getItems().add(goToAlbumItem);
        }
        else {
            getItems().add(addToMusicItem);
            addToMusicItem.setBackgroundRes(R.drawable.item_cell_background_separator);
            getItems().add(addToPlaylistItem);
            getItems().add(goToArtistItem);
            getItems().add(goToAlbumItem);
        }
        // The status is queried only when not already known, and the answer arrives
        // asynchronously, so the toggle title may change after the page is shown.
        if(!inLibrary) {
            checkFavouriteStatus(source);
        }
    }

    @Override
    public MoreJukeView getView() {
        // The layout's root must be a MoreJukeView, or this cast throws ClassCastException.
        MoreJukeView result   = (MoreJukeView) createInflater().inflate(getLayoutId(), null);
        result.initViews(getLayoutId());
        return result;
    }

    /**
     * Called while CLOSE_DONE is raised; only onArtistLoaded dismisses it.
     */
    public void openArtistForTrack(final Track track) {
            // The artist is loaded asynchronously, and the page is pushed only when a non-null
            // artist arrives.
            int result = track.retrieveArtist(new ServiceWrapper.ArtistObserver() {
                @Override
                public void onMetadataReady(final int error) {
                    ErrorController.showError(ErrorController.createError(error, -160000));
                    AppLog.logInfo("MoreJukeView", String.format(Locale.US,"%s %s","Retreive Artist - Artist Supplier Failed - Error Code:", error));
                }

                @Override
                public void onArtistLoaded(final Artist artist) {

                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                    if (artist != null) {
                        BaseItem controller = new ArtistPage(artist);
                        controller.setPosition(getPosition());
                        ViewHandlerProvider.pushView(controller);
                    } else {
                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
                        AppLog.logInfo("MoreJukeView", String.format(Locale.US, "%s", "Retreive Artist - Artist received null"));
                    }
                }
        });

        // A rejected request is reported and logged here; the observer callbacks then are not
        // expected.
        if(!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createError(result, -160000));
            AppLog.logInfo("MoreJukeView", String.format(Locale.US,"%s %s","Retreive Artist - checkResult Failed - Error Code:", result));

        }
    }

    /**
     * Two-step lookup: the track's album is loaded, and if it carries a non-empty artist id, that
     * album's artist is loaded and its page pushed.
     */
    public void openArtistViaAlbum(final Track track) {
        int result = track.retrieveAlbum(new ServiceWrapper.AlbumObserver() {
            @Override
            public void onMetadataReady(final int error) {
                ErrorController.showError(ErrorController.createError(error, -160000));
                AppLog.logInfo("MoreJukeView", String.format(Locale.US,"%s %s","Retreive Artist - AlbumSupplier Failed - Error Code:", error));
            }

            @Override
            public void onAlbumLoaded(final Album album) {

                // The null check comes first so isEmpty is never called on a missing album.
                if (album != null && !album.getMetadata(Media.MetadataKey.MD_ARTIST_ID).isEmpty()) {
                    album.retrieveArtist(new ServiceWrapper.ArtistObserver() {
                        @Override
                        public void onMetadataReady(final int error) {
                            ErrorController.showError(ErrorController.createError(error, -160000));
                            AppLog.logInfo("MoreJukeView", String.format(Locale.US,"%s %s","Retreive Artist - Artist Supplier Failed - Error Code:", error));
                        }

                        @Override
                        public void onArtistLoaded(final Artist artist) {

                            // Closes the CLOSE_DONE indicator raised by the artist action before
                            // pushing the page or showing the notice.
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                            if (artist != null) {
                                BaseItem controller = new ArtistPage(artist);
                                controller.setPosition(getPosition());
                                ViewHandlerProvider.pushView(controller);
                            } else {
                                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
                                AppLog.logInfo("MoreJukeView", String.format(Locale.US, "%s", "Retreive Artist - Artist received null"));
                            }
                        }
                    });
                } else {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
                    AppLog.logInfo("MoreJukeView", String.format(Locale.US,"%s","Album received null or Album received doesnt have Artist ID"));
                }
            }
        });
        // Only the album request's immediate code is checked here; the artist request's code is
        // not examined.
        if(!ErrorController.isSuccess(result)) {
            ErrorController.showError(ErrorController.createError(result, -160000));
            AppLog.logInfo("MoreJukeView", String.format(Locale.US,"%s %s","Retreive Album - checkResult Failed - Error Code:", result));

        }
    }

    public void setListener(MoreJukeListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // Clears the item and listener before the base class cancels, so pending callbacks neither
        // notify a listener nor act on the item.
        media = null;
        listener = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.more);
    }

    @Override
    public void markExpanded(int id) {
        super.markExpanded(id);
        // Expanding the library-tracks condition marks the item as saved and retitles the toggle,
        // without notifying the listener.
        if(id == R.id.browse_condition_library_tracks) {
            inLibrary = true;
            addToMusicItem.setTitle(ResourceHelper.getString(R.string.remove_track_from_my_music));
        }
    }

    @Override
    public Media getMedia() {
        return media;
    }

    public int getLayoutId() {
        return R.layout.juke_view_more;
    }

    @Override
    public boolean isLoading() {
        // Always reports loading, whatever the request state.
        return true;
    }
}
