/*
 * Handles taps in Deezer browse lists by item type. Stations and playable tracks open an action
 * sheet with play, favourite and info actions, while artists, albums, genres and playlists push a
 * new page. Each pushed list is a PlaylistListBase whose sendRequest asks the Deezer service for
 * one range and returns the request id, or the INVALID_NULL_ARG result value when no service is
 * available. Flags set with markExpanded and read through isExpanded carry context to later pages,
 * such as whether a list is the favourites playlist or one whose tracks may be deleted. Album info
 * lines can start a metadata fetch that rewrites the header text on the main thread.
 */
package com.velrofen.heos.control.ui.media.deezer;

import app.source.ServiceProvider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaRequestObserver;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.util.AppPreferences;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.DeezerPlaylistItem;
import app.ui.item.DeezerStationItem;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.TrackCell;

import app.artist2.ArtistPage;
import app.artist2.LibraryBrowsePage;
import app.artist2.PlaylistListBase;
import app.artist2.TrackPage;

import app.status.ErrorController;
import app.status.Notice;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;

import app.tabs.ListContainer;

import deezer.source.AddMediaRequest;
import deezer.source.AddToLibraryCallback;
import deezer.source.DeezerSource;

public class BrowseDeezerView extends BrowseContentView {
    public BrowseDeezerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds one tab of a genre's top chart: the list asks the service for the genre's top items
     * of mediaType, and the page title comes from titleRes. Artist rows switch to the layout with
     * album art, every row shows its count, and the row arrow follows isArrowVisible. The genre
     * tabs pass false for tracks and true for albums and artists.
     */
    private LibraryBrowsePage createMediaSection(final Media.MediaType mediaType, final int titleRes, final Genre genre, final boolean isArrowVisible) {
        PlaylistListBase trackList = new PlaylistListBase() {
            @Override
            protected int sendRequest(int offset, int count) {
                int requestId;
                DeezerSource s = ServiceProvider.getDeezerService();
                if (s != null) {
                    requestId = s.loadGenreTopTracks(mediaType, offset, count, this, genre);
                } else {
                    requestId = Status.Result.INVALID_NULL_ARG.getValue();
                }
                return requestId;
            }
        };
        LibraryBrowsePage page = new LibraryBrowsePage(trackList) {
            @Override
            public String getTitle() {
                // The title resource is resolved on each call rather than once when the page is
                // built.
                return ResourceHelper.getString(titleRes);
            }

            @Override
            public void onItemBound(ListItem li) {
                if (li instanceof ArtistItem) {
                    li.setLayoutRes(R.layout.item_artist_with_album_art);
                }
                li.setCountVisible(true);
                li.setArrowVisible(isArrowVisible);

                super.onItemBound(li);
            }

            protected boolean shouldRefresh() {
                // this list should not refresh wheter we pop into these pages or not.
                return false;
            }

            @Override
            public boolean isSearchable() {
                return false;
            }
        };

        // The 100-item limit is set on the list before the page is handed to the caller.
        trackList.setMaxItems(100);
        return page;
    }

    /**
     * Asks the media to fetch its metadata, then rewrites the header with the artist name and
     * release year. The rewrite happens on success and also on a NO_RESULTS failure; any other
     * error code leaves the text unchanged. The runnable reads the captured media rather than the
     * callback's argument. It is posted to the main thread because setTextLines updates views.
     */
    private void refreshMetadataAndReload(final Media media)
    {
        final Runnable update = new Runnable() {

            @Override
            public void run() {
                setTextLines(new String[]{media.getArtistName(),DeezerSource.getReleaseYear(media)});
            }
        };



        if( media != null)
            media.retrieveMetadata(new MediaRequestObserver() {
                @Override
                public void onRequestComplete(Media media) {
                    UiThread.postOnMain(update);
                }

                @Override
                public void onRequestFailed(Media media, int errorCode) {
                    if(errorCode == Status.Result.NO_RESULTS.getValue() ){
                        UiThread.postOnMain(update);
                    }

                }
            },true);
    }




    @Override
    protected String[] getInfoLines(Media media) {


        String[] infoLines = null;

        // Albums show the artist and release year; any other media shows only its title. media is
        // dereferenced at once, so it must not be null here.
        if (media.isAlbum() || media.isMusicAlbum()) {
            String year = DeezerSource.getReleaseYear(media);
            String artistName = media.getArtistName();
            // If either value is missing, one empty line is shown for now, and
            // refreshMetadataAndReload replaces it once the fetch answers.
            if (TextFormat.isEmpty(year) || TextFormat.isEmpty(artistName)) {
                refreshMetadataAndReload(media);
                return new String[] {""};
            }
            infoLines = new String[] {artistName, year};
        } else {
            infoLines = new String[] {media.getTitle()};
        }
        return infoLines;
    }

    @Override
    public LibraryBrowsePage getSource() {
        return (LibraryBrowsePage) super.getSource();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ListItem item = (ListItem)parent.getAdapter().getItem(position);

        // Pages pushed from here get this view's source id as their position, not the tapped row
        // index.
        int itemPosition = getSourceId();

        if (item instanceof DeezerStationItem) {
            final Media playlist = ((DeezerStationItem) item).getSourceMedia();
            ActionSheet actionSheet = new ActionSheet(playlist.getTitle());

            actionSheet.addPlayActions(playlist, -50000);

            // Library membership decides the second action: stations already in the library offer
            // removal from presets, and the others offer adding.
            if (playlist.isLibraryMedia()) {
                actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.remove_from_my_presets)) {

                    @Override
                    public void run() {
                        final DeezerSource s = ServiceProvider.getDeezerService();
                        if (s != null) {
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                                    .setMessage(ResourceHelper.getString(R.string.progress_remove_radio_from_library)));
                            // Removal passes the same AddMediaRequest flags that track removal
                            // uses on the favourite-tracks page.
                            s.removeFromFavourites(playlist, new AddMediaRequest(playlist,false,true));
                        }
                    }
                });
            } else {
                actionSheet.addAction(new MenuAction(ResourceHelper
                        .getString(R.string.add_to_my_presets)) {
                    @Override
                    public void run() {
                        final DeezerSource s = ServiceProvider.getDeezerService();
                        if (s != null) {
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                                    .setMessage(ResourceHelper.getString(R.string.progress_add_radio_to_library)));
                            s.addToFavourites(playlist,
                                    new AddToLibraryCallback(playlist));
                        }
                    }
                });
            }

            actionSheet.addInfoActions(playlist);

            ViewHandlerProvider.showDialog(actionSheet);




        } else if (item instanceof TrackCell) {
            final Media track = ((TrackCell) item).getSourceMedia();

            // Playable tracks get an action sheet; unplayable ones only show an error notice.
            boolean playable = track.getBoolMetadata(Media.MetadataKey.MD_PLAYABLE);

            if(playable) {

                ActionSheet actionSheet = new ActionSheet(track.getTitle());
                actionSheet.addPlayActions(track, -50000);

                // Removal is offered on the favourite-tracks page even for tracks not flagged as
                // library media.
                if (getSource().isExpanded(R.id.browse_condition_favourite_tracks_page) || track.isLibraryMedia()) {
                    actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.deezer_remove_from_favorites)) {
                        @Override
                        public void run() {
                            final DeezerSource s = ServiceProvider.getDeezerService();
                            if (s != null) {
                                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                                        .setMessage(ResourceHelper.getString(R.string.progress_remove_track_from_library)));
                                // The two removal paths differ only in the last AddMediaRequest
                                // flag: true on the favourite-tracks page and false elsewhere.
                                if (getSource().isExpanded(R.id.browse_condition_favourite_tracks_page)) {
                                    s.removeFromFavourites(track,new AddMediaRequest(track,false,true));
                                }else {
                                    s.removeFromFavourites(track,new AddMediaRequest(track,false,false));
                                }
                            }
                        }
                    });
                } else {
                    actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.deezer_add_to_favorites)) {
                        @Override
                        public void run() {
                            final DeezerSource s = ServiceProvider.getDeezerService();
                            if (s != null) {
                                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                                        .setMessage(ResourceHelper.getString(R.string.progress_add_track_to_library)));
                                s.addToFavourites(track,new AddToLibraryCallback(track));
                            }
                        }
                    });
                }

                actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.view_track_information)) {
                    @Override
                    public void run() {
                        TrackPage page = new TrackPage(track);
                        page.setPosition(itemPosition);
                        // The track page gets the playlist only when the current page allows
                        // deleting playlist tracks. When getHeos30Enabled is also set, the service
                        // is given the same playlist.
                        if(getSource().isExpanded(R.id.browse_condition_delete_playlist_tracks)){
                            page.setPlaylist((Playlist)getSource().getMedia());
                            if(AppPreferences.getHeos30Enabled()) {
                                DeezerSource dz = ServiceProvider.getDeezerService();
                                if(dz != null) {
                                    dz.setPlaylist((Playlist)getSource().getMedia());
                                }
                            }
                        }
                        ViewHandlerProvider.pushView(page);
                    }
                });
                ViewHandlerProvider.showDialog(actionSheet);
            } else {
                // The sign of the numeric track id picks the notice: an id of -7 shows the
                // private-track error, and 123 shows the not-available error.
                int trackId = Integer.parseInt(track.getMetadata(Media.MetadataKey.MD_ID));
                boolean is_private = trackId < 0;

                if(is_private) {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_deezer_private_track)));
                }   else {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_deezer_track_not_available)));
                }
            }


        } else if (item instanceof ArtistItem) {
            Artist artist = ((ArtistItem) item).getSourceMedia();
            ArtistPage page = new ArtistPage(artist);
            page.setPosition(itemPosition);
            ViewHandlerProvider.pushView(page);
        } else if (item instanceof AlbumItem) {
            final Media album = ((AlbumItem) item).getSourceMedia();

            // Album tracks are paged through loadAlbumTracks for the tapped album.
            PlaylistListBase trackList = new PlaylistListBase() {
                @Override
                protected int sendRequest(int offset, int count) {
                    int requestId;
                    DeezerSource s = ServiceProvider.getDeezerService();
                    if (s != null) {
                        requestId = s.loadAlbumTracks(offset, count,this, album);
                    } else {
                        requestId = Status.Result.INVALID_NULL_ARG.getValue();
                    }
                    return requestId;
                }
            };
            BaseItem page = new LibraryBrowsePage(trackList) {
                @Override
                public void onItemBound(ListItem li) {
                    li.setCountVisible(true);
                    super.onItemBound(li);
                }

                @Override
                public String getTitle() {
                    return album.getTitle();
                }

                @Override
                public Media getMedia() {
                    return album;
                }
            };
            page.setPosition(itemPosition);
            // Browsing starts before the push, so loading is already under way when the page
            // appears.
            trackList.startBrowse();
            ViewHandlerProvider.pushView(page);
        } else if (item instanceof GenreItem) {
            final Genre genre = ((GenreItem) item).getSourceMedia();

            // Flags on the current page choose what a genre opens. genre_follows_albums opens
            // genre picks, and genre_follows_stations opens genre stations. With neither flag, a
            // container opens with tracks, albums and artists tabs.
            if (getSource().isExpanded(R.id.browse_condition_genre_follows_albums)) {
                PlaylistListBase playlist = new PlaylistListBase() {
                    @Override
                    protected int sendRequest(int offset, int count) {
                        DeezerSource deezerSource = ServiceProvider.getDeezerService();
                        if (deezerSource != null) {
                            return deezerSource.loadGenrePicks(offset, count, this, genre);
                        }

                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };
                LibraryBrowsePage page = new LibraryBrowsePage(playlist) {
                    @Override
                    public void onItemBound(ListItem li) {
                        li.setArrowVisible(true);
                        super.onItemBound(li);
                    }

                    @Override
                    public String getTitle() {
                        return genre.getTitle();
                    }

                    @Override
                    public Media getMedia() {
                        return genre;
                    }
                };
                playlist.startBrowse();
                ViewHandlerProvider.pushView(page);
            } else if(getSource().isExpanded(R.id.browse_condition_genre_follows_stations)) {
                PlaylistListBase playlist = new PlaylistListBase() {
                    @Override
                    protected int sendRequest(int offset, int count) {
                        DeezerSource deezerSource = ServiceProvider.getDeezerService();
                        if (deezerSource != null) {
                            return deezerSource.loadGenreStations(offset, count, this, genre);
                        }

                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };
                LibraryBrowsePage page = new LibraryBrowsePage(playlist) {
                    @Override
                    public void onItemBound(ListItem li) {
                        li.setArrowVisible(true);
                        super.onItemBound(li);
                    }

                    @Override
                    public String getTitle() {
                        return genre.getTitle();
                    }

                    @Override
                    public Media getMedia() {
                        return genre;
                    }
                };
                playlist.startBrowse();
                ViewHandlerProvider.pushView(page);
            }	else {
                ListContainer topTracLists =
                        new ListContainer(genre.getTitle());

                topTracLists.addPage(createMediaSection(Media.MediaType.MEDIA_TRACK, R.string.tracks, genre,false));
                topTracLists.addPage(createMediaSection(Media.MediaType.MEDIA_ALBUM, R.string.albums, genre,true));
                topTracLists.addPage(createMediaSection(Media.MediaType.MEDIA_ARTIST, R.string.artists, genre,true));

                ViewHandlerProvider.pushView(topTracLists);

            }
        } else if (item instanceof DeezerPlaylistItem) {
            final Playlist playlist = ((DeezerPlaylistItem) item)
                    .getSourceMedia();

            // A playlist opens only when it carries the shared flag or the current page is the
            // recommendation list; otherwise an unavailable notice is shown.
            boolean playlistWithShareFlag = playlist.getBoolMetadata(Media.MetadataKey.MD_SHARED);
            if (playlistWithShareFlag || getSource().isExpanded(R.id.browse_condition_reccomendation_playlist)) {
                PlaylistListBase playlistList = new PlaylistListBase() {
                    @Override
                    protected String getNoInfoMessage() {
                        return ResourceHelper.getString(R.string.error_no_tracks_available);
                    }

                    @Override
                    protected int sendRequest(int offset, int count) {
                        int requestId;
                        DeezerSource s = ServiceProvider.getDeezerService();
                        if (s != null) {
                            requestId = s.loadPlaylistTracks(offset, count, this, playlist);
                        } else {
                            requestId = Status.Result.INVALID_NULL_ARG.getValue();
                        }
                        return requestId;
                    }
                };

                // The description is read once, and both the title override and the page flags
                // below depend on it.
                final String desc = playlist.getMetadata(Media.MetadataKey.MD_DESC);

                LibraryBrowsePage page = new LibraryBrowsePage(playlistList) {

                    @Override
                    public Media getMedia() {
                        return playlist;
                    }

                    @Override
                    public String getTitle() {
                        // A description equal to favourites in any letter case replaces the
                        // playlist title with the favourite-tracks string.
                        if (TextFormat.equalsIgnoreCaseNonEmpty(desc,
                                "favourites")) {
                            return String.format(
                                    "%s",
                                    ResourceHelper
                                            .getString(R.string.deezer_favourite_tracks));
                        } else {
                            return playlist.getTitle();
                        }
                    }
                };
                // With a favourites description, the page gets both the favourite-tracks and
                // delete-tracks flags; with a user description, it gets only the delete-tracks
                // flag. For example, a description of Favourites sets both flags.
                if (TextFormat.equalsIgnoreCaseNonEmpty(desc, "favourites")) {
                    page.markExpanded(R.id.browse_condition_favourite_tracks_page);
                    page.markExpanded(R.id.browse_condition_delete_playlist_tracks);
                }

                if(TextFormat.equalsIgnoreCaseNonEmpty(desc, "user")) {
                    page.markExpanded(R.id.browse_condition_delete_playlist_tracks);
                }

                page.setPosition(itemPosition);

                playlistList.startBrowse();
                ViewHandlerProvider.pushView(page);

            } else {
                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_deezer_playlist_not_available)));
            }



        } else {
            super.onItemClick(parent, view, position, id);
        }

    }

    @Override
    protected View.OnClickListener getItemClickListener() {
        // A tap on the header pushes a TrackPage for the current page's media, positioned at this
        // view's source id.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseItem page = new TrackPage((getSource().getMedia()));
                page.setPosition(getSourceId());
                ViewHandlerProvider.pushView(page);
            }
        };
    }
}
