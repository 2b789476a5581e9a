/*
 * Builds the action menu for one Deezer track or album. bind fills the list with entries that add
 * to or remove from favourites, handle playlists, and open the artist, the album or its tracks.
 * Opening an artist or album is asynchronous: a task starts a metadata request and raises a
 * CLOSE_DONE progress message, and the observer dismisses it and pushes the next page when the
 * result arrives. Album results reach AlbumResultCallback subclasses through setAlbum followed by
 * run. Every onArtistLoaded and onAlbumLoaded handler here checks the shared callbacksSuppressed
 * flag.
 */
package com.velrofen.heos.control.ui.media.deezer;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import deezer.source.AddToLibraryCallback;
import deezer.source.DeezerSource;
import deezer.source.PlaylistTrackRequest;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.artist2.ArtistPage;
import app.artist2.LibraryBrowsePage;
import app.artist2.PlaylistListBase;
import app.artist2.PlaylistPickerPage;
import app.artist2.TrackPage;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import app.status.ErrorController;
import app.status.Notice;

import app.user.UserManager;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class TrackView extends BaseDataListView {

    /**
     * run reads the album that ViewAlbumTask stored through setAlbum just before calling it;
     * subclasses treat a null album as unavailable.
     */
    abstract class AlbumResultCallback implements Runnable {
        public Album album;

        public void setAlbum(Album album) {
            this.album = album;
        }
    }

    /**
     * Artist observer for a track. A null artist falls back to loading the track's album and
     * asking that album for its artist, so a track with no artist of its own can still open an
     * artist page.
     */
    private class TrackArtistCallback extends ServiceWrapper.ArtistObserver {
        private Track track;

        public TrackArtistCallback(Track track) {
            this.track = track;
        }

        @Override
        public void onMetadataReady(int result) {
            ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
        }

        @Override
        public void onArtistLoaded(Artist artist) {
            if (!callbacksSuppressed) {
                // CLOSE_DONE matches the one raised when the artist or album request started.
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                if (artist == null) {
                    /*
                     * The track has no artist: load its album and take the
                     * artist from there.
                     */
                    new ViewAlbumTask(track, new AlbumResultCallback() {

                        @Override
                        public void run() {
                            if (album != null) {
                                // The nested ViewArtistTask raises its own progress message and
                                // reports a null artist as unavailable; a null album here ends the
                                // chain without any notice.
                                new ViewArtistTask(album).run();
                            }
                        }
                    }).run();
                } else {
                    BaseItem page = new ArtistPage(artist);
                    // The artist page opens at the same source position as this view.
                    page.setPosition(getSourceId());
                    ViewHandlerProvider.pushView(page);
                }
            }
        }
    }

    /**
     * Loads track's parent album and allows result processing via
     * {@link AlbumResultCallback#run()}.
     * 
     */
    private class ViewAlbumTask implements Runnable {
        private Track track;
        private AlbumResultCallback callback;

        public ViewAlbumTask(Track track, AlbumResultCallback callback) {
            this.track = track;
            this.callback = callback;
        }

        @Override
        public void run() {
            // retrieveAlbum returns a status that isSuccess checks right away; the album itself
            // arrives later through this observer.
            int requestId = track.retrieveAlbum(new ServiceWrapper.AlbumObserver() {

                @Override
                public void onMetadataReady(int result) {
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
                }

                @Override
                public void onAlbumLoaded(Album album) {
                    if (!callbacksSuppressed) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        // With no callback, a loaded album only closes the progress message.
                        if (callback != null) {
                            callback.setAlbum(album);
                            callback.run();
                        }
                    }
                }
            });
            // When the request could not start, only the error is shown: no progress message is
            // raised and callbacksSuppressed keeps its value.
            if (!ErrorController.isSuccess(requestId)) {
                ErrorController.showError(ErrorController.createErrorWithArg(requestId, -50000));
            } else {
                // Clearing the flag before raising progress lets this request's observer act on
                // its result.
                callbacksSuppressed = false;
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                        .setMessage(ResourceHelper
                                .getString(R.string.progress_retrieve_album)));
            }
        }
    }

    /**
     * Opens an artist page from either an album or a track; the constructor used sets one of the
     * two fields and the other stays null.
     */
    private class ViewArtistTask implements Runnable {
        private Album album;
        private Track track;

        public ViewArtistTask(Album album) {
            this.album = album;
        }

        public ViewArtistTask(Track track) {
            this.track = track;
        }

        @Override
        public void run() {

            // This observer serves the album case only; the track case uses TrackArtistCallback so
            // that a missing artist can fall back to the album.
            ServiceWrapper.ArtistObserver observer = new ServiceWrapper.ArtistObserver() {

                @Override
                public void onMetadataReady(int result) {
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -50000));
                }

                @Override
                public void onArtistLoaded(Artist artist) {
                    if (!callbacksSuppressed) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        if (artist == null) {
                            ErrorController.showError(new Notice(ResourceHelper
                                    .getString(R.string.artist_unavailable)));
                        } else {
                            BaseItem page = new ArtistPage(artist);
                            page.setPosition(getSourceId());
                            ViewHandlerProvider.pushView(page);
                        }
                    }
                }
            };
            int requestId = 0;
            if (album != null) {
                requestId = album.retrieveArtist(observer);
            } else if (track != null) {
                requestId = track.retrieveArtist(new TrackArtistCallback(track));
            }
            if (!ErrorController.isSuccess(requestId)) {
                ErrorController.showError(ErrorController.createErrorWithArg(requestId, -50000));
            } else {
                callbacksSuppressed = false;
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                        .setMessage(ResourceHelper
                                .getString(R.string.progress_retrieve_artist)));
            }
        }
    }

    /**
     * Shared gate for the load handlers of this view: they act only while it is false, and each
     * request that starts successfully sets it to false.
     */
    private boolean callbacksSuppressed;

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends menu entries for the bound medium in a fixed order: the favourites add or remove
     * entry, an optional station entry, then playlist, artist and album entries for a track, or
     * artist and tracks entries for an album. For example, a non-library track in a playlist
     * described as "user", with no station current, gets: add to favourites, remove from my
     * playlists, view artist, view album, all tracks from album. Of these, remove from my
     * playlists gets the separator background.
     */
    private void addMenuItems() {
        final int sourceId = getSourceId();
        final Media item = getSource().getMedia();
        final Media currentMedia = getSource().getCurrentMedia();
        final Playlist playlist = getSource().getPlaylist();
        String playlistId = null;
        if (playlist != null) {
            // The description metadata is the value compared, ignoring case, with "favourites" and
            // "user" below.
            playlistId = playlist.getMetadata(Media.MetadataKey.MD_DESC);
        }
        ListItem viewArtistItem = null;

        // Media already in the library, or listed in a playlist described as favourites, get a
        // remove entry; all other media get an add entry.
        if (item.isLibraryMedia() || TextFormat.equalsIgnoreCaseNonEmpty(playlistId, "favourites")) { //$NON-NLS-1$
            int remString = item.isMusicTrack() ? R.string.deezer_remove_from_favorites
                    : R.string.remove_from_my_albums;
            ListItem menuItem = new IconItem(ResourceHelper.getString(remString), 0).setAction(new RemoveFromLibraryTask(this, item));
            addItem(menuItem);
        } else {
            int addString = item.isMusicTrack() ? R.string.deezer_add_to_favorites
                    : R.string.add_to_my_albums;
            ListItem menuItem = new IconItem(ResourceHelper.getString(addString), 0);
            menuItem.setAction(new Runnable() {

                @Override
                public void run() {
                    DeezerSource source = ServiceProvider.getDeezerService();
                    if (source != null) {
                        int progressString = item.isMusicTrack() ? R.string.progress_add_track_to_library
                                : R.string.progress_add_album_to_library;
                        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                                .setMessage(ResourceHelper.getString(progressString)));
                        AddToLibraryCallback callback = new AddToLibraryCallback(item);
                        source.addToFavourites(item, callback);
                    }
                }
            });
            addItem(menuItem);
        }
        // isInstance guards the Station cast inside the action; this check looks at
        // getCurrentMedia, not at the menu's own item.
        if (Station.class.isInstance(currentMedia)) {
            String addString = ResourceHelper.getString(R.string.add_to_heos_favourites_station);
            ListItem menuItem = new IconItem(addString, 0);
            menuItem.setAction(new Runnable() {

                @Override
                public void run() {
                    UserManager.addToFavorites((Station) currentMedia);
                }
            });
            addItem(menuItem);
        }
        if (item.isMusicTrack()) {
            // playlistId is only assigned when playlist is non-null, and the action below relies
            // on that when it reads the playlist id.
            if (TextFormat.equalsIgnoreCaseNonEmpty(playlistId, "user")) {
                String remString = ResourceHelper.getString(R.string.remove_from_my_playlists);
                ListItem menuItem = new IconItem(remString, 0).setAction(new Runnable() {

                    @Override
                    public void run() {
                        DeezerSource source = ServiceProvider.getDeezerService();
                        if (source != null) {
                            // The playlist's MD_ID identifies it to removeFromPlaylist; MD_DESC
                            // was used only to choose this entry.
                            String id = playlist.getMetadata(Media.MetadataKey.MD_ID);
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                                    .setMessage(ResourceHelper
                                            .getString(R.string.progress_remove_track_from_playlist)));
                            source.removeFromPlaylist(item, id, new PlaylistTrackRequest(item,
                                    true));
                        }
                    }
                });
                addItem(menuItem);
            } else {
                ListItem menuItem = new IconItem(ResourceHelper.getString(R.string.add_to_playlist), 0)
                        .setAction(new Runnable() {

                            @Override
                            public void run() {
                                // The picker is marked for the add-track-to-playlist condition and
                                // given the track before its browse starts and the page is pushed.
                                PlaylistPickerPage page = PlaylistPickerPage.newPlaylistPicker(
                                        R.string.select_playlist, true);
                                page.setPosition(sourceId);
                                page.markExpanded(R.id.browse_condition_add_track_to_playlist);
                                page.setTrack((Track) item);
                                page.getDataSource().startBrowse();
                                ViewHandlerProvider.pushView(page);
                            }
                        });
                addItem(menuItem);
            }
            // viewArtistItem marks the "view artist" entry; the entry just before it gets a
            // separator background further down.
            viewArtistItem = new IconItem(ResourceHelper.getString(R.string.view_artist), 0);
            viewArtistItem.setArrowVisible(true);
            // isMusicTrack is taken to mean the item is a Track; any other Media type here would
            // fail this cast.
            final Track track = (Track) item;
            viewArtistItem.setAction(new ViewArtistTask(track));
            addItem(viewArtistItem);
            ListItem menuItem = new IconItem(ResourceHelper.getString(R.string.view_album), 0);
            menuItem.setArrowVisible(true);
            // Both album entries use ViewAlbumTask and differ only in the callback: OpenAlbumTask
            // pushes the album page, and AlbumTracksTask pushes a browse of its tracks.
            menuItem.setAction(new ViewAlbumTask(track, new OpenAlbumTask(this, sourceId)));
            addItem(menuItem);
            menuItem = new IconItem(ResourceHelper.getString(R.string.all_tracks_from_album), 0);
            menuItem.setArrowVisible(true);
            menuItem.setAction(new ViewAlbumTask(track, new AlbumTracksTask(this, sourceId)));
            addItem(menuItem);
        } else {
            // Media that is neither a track nor an album gets only the favourites and station
            // entries, and no separator is set.
            if (item.isAlbum() || item.isMusicAlbum()) {
                viewArtistItem = new IconItem(ResourceHelper.getString(R.string.view_artist), 0);
                viewArtistItem.setArrowVisible(true);
                viewArtistItem.setAction(new ViewArtistTask((Album) item));
                addItem(viewArtistItem);
                ListItem tracksItem = new IconItem(ResourceHelper.getString(R.string.album_tracks), 0)
                        .setArrowVisible(true);
                tracksItem.setAction(new Runnable() {
                    @Override
                    public void run() {
                        // Same sequence as AlbumTracksTask, but on the bound album directly, with
                        // no fetch first.
                        LibraryBrowsePage browsePage = createAlbumBrowse((Album) item);
                        browsePage.setPosition(sourceId);
                        browsePage.getDataSource().startBrowse();
                        ViewHandlerProvider.pushView(browsePage);
                    }
                });
                addItem(tracksItem);
            }
        }
        /*
         * Give the item above the "view artist" item a separator background,
         * if that item exists.
         */
        if (viewArtistItem != null) {
            int prevPos = getItems().indexOf(viewArtistItem);
            // indexOf gives -1 when the item is absent and 0 when it is first, and either case
            // leaves backgrounds untouched.
            if (prevPos > 0) {
                ListItem prevItem = getItems().get(prevPos - 1);
                prevItem.setBackgroundRes(R.drawable.item_cell_background_separator);
            }
        }
        onVarietyChanged();
    }

    /**
     * Builds a paged album-track browse. The list's sendRequest asks Deezer for count tracks from
     * offset start in the album context, and returns the value of UNCLASSIFIED_ERROR when the
     * service is missing. The wrapped page reports the album's title and the album itself as its
     * media. Callers set a position, call startBrowse on the data source and push the page
     * themselves.
     */
    final LibraryBrowsePage createAlbumBrowse(final Album album) {
        PlaylistListBase baseBrowse = new PlaylistListBase() {

            @Override
            protected int sendRequest(int start, int count) {
                DeezerSource source = ServiceProvider.getDeezerService();
                if (source != null) {
                    return source.loadContextTracks(start, count, this, album,
                            Media.MediaType.MEDIA_ALBUM, false);
                }
                return Status.Result.UNCLASSIFIED_ERROR.getValue();
            }
        };
        return new LibraryBrowsePage(baseBrowse) {

            @Override
            public String getTitle() {
                return album.getTitle();
            }

            @Override
            public Media getMedia() {
                return album;
            }
        };
    }

    @Override
    public void bind(BrowseItem sourceItem) {
        super.bind(sourceItem);
        // Menu entries are rebuilt from the newly bound source on every bind; onRecycled clears
        // them.
        addMenuItems();
    }

    @Override
    protected boolean showsAppendedInfo() {
        return getSourceId() == 0;
    }

    @Override
    public TrackPage getSource() {
        return (TrackPage) super.getSource();
    }

    /**
     * For an album, the lines are the artist name plus the release year when release-date metadata
     * is non-empty; an album with no release date therefore gives a single line. A track gives
     * artist and album name, and anything else gives its title.
     */
    @Override
    protected String[] getInfoLines(Media item) {
        String[] infoLines;

        if (item.isAlbum() || item.isMusicAlbum()) {
            if (TextFormat.isEmpty(item.getMetadata(Media.MetadataKey.MD_RELEASE_DATE))) {
                infoLines = new String[] { item.getArtistName() };
            } else {
                infoLines = new String[] {
                        item.getArtistName(),
                        DeezerSource.getReleaseYear(item)
                };
            }
        } else if (item.isMusicTrack()) {
            infoLines = new String[] { item.getArtistName(), item.getAlbumName() };
        } else {
            infoLines = new String[] { item.getTitle() };
        }
        return infoLines;
    }

    @Override
    public void initViews(int mode) {
        super.initViews(mode);
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Clears the appended menu before the base recycle, so the next bind's addMenuItems does
        // not stack onto the previous entries.
        clearItems();
        super.onRecycled();
    }
}
