/*
 * Playlist list page with two uses. It browses the user's library playlists, and under the
 * add-track condition it acts as a picker for adding a track. newPlaylistPicker builds a
 * library-playlist source and a page that groups rows into sections by each playlist's MD_DESC,
 * with three tab definitions. It can also drop friend playlists as they arrive. When the add-track
 * condition is set, search and selection are off, and selecting a row only marks it selected
 * without a delete button.
 */
package app.artist2;

import app.source.ServiceProvider;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.deezer.PlayListView;
import com.velrofen.heos.phone.R;

import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.ui.item.DeezerPlaylistItem;
import app.ui.item.ListItem;

import deezer.source.DeezerSource;

public abstract class PlaylistPickerPage extends LibraryBrowsePage {
    private Track track = null;
    private Boolean selectable = true;

    private boolean isNotAddingTrack() {
        return !isExpanded(R.id.browse_condition_add_track_to_playlist);
    }

    /**
     * Each pair holds a key, in the same terms as the MD_DESC values checked below, and a display
     * label.
     */
    public static PlaylistPickerPage newPlaylistPicker(final int titleRes, final boolean skipFriends) {
        final String[][] tabs = new String[][]{{"favourites",""},
               {"user", ResourceHelper.getString(com.velrofen.heos.phone.R.string.my_playlists)},
               {"friend", ResourceHelper.getString(com.velrofen.heos.phone.R.string.category_friend)}};

        PlaylistListBase source = new PlaylistListBase() {
            @Override
            protected int sendRequest(int startIndex, int count) {
                DeezerSource deezer = ServiceProvider.getDeezerService();

                if (deezer != null) {
                    return deezer.loadLibraryPlaylists(startIndex, count, this);
                } else {
                    // Unlike the other sources in this package, a missing service returns
                    // UNCLASSIFIED_ERROR here.
                    return Status.Result.UNCLASSIFIED_ERROR.getValue();
                }
            }

            @Override
            public void onPlaylist(Playlist playlist) {
                AppLog.logInfo("Data", String.format("PlayListPage:addPlaylist"));

                // With skipFriends set, a playlist whose MD_DESC is "friend" is not added, and
                // decrementCounts runs in its place.
                if (skipFriends && TextFormat.equalsIgnoreCaseNonEmpty(playlist.getMetadata(Media.MetadataKey.MD_DESC), "friend")) {
                    decrementCounts();
                } else {
                    super.onPlaylist(playlist);
                }
            }
        };

        return new PlaylistPickerPage(source) {
            @Override
            public String getTitle() {
                return ResourceHelper.getString(titleRes);
            }

            // The section key is the playlist's MD_DESC. Rows that are not playlist items, or that
            // have no media, fall back to the base key.
            @Override
            protected String getSectionKey(ListItem item) {
                Media playlist;
                if(item instanceof DeezerPlaylistItem
                        && (playlist = ((DeezerPlaylistItem) item).getSourceMedia()) != null) {
                    AppLog.logInfo("Categories", String.format("Playlist (%s) MD_DESC=%s",
                            playlist.getTitle(), playlist.getMetadata(Media.MetadataKey.MD_DESC)));
                    return playlist.getMetadata(Media.MetadataKey.MD_DESC);
                } else {
                    return super.getSectionKey(item);
                }
            }

            @Override
            protected String[][] getSortFields() {
                return tabs;
            }

            @Override
            protected boolean shouldShowAggregate() {
                return true;
            }
        };
    }

    public PlaylistPickerPage(PlaylistListBase source) {
        super(source);
    }

    /**
     * For example, a "favourites" or "friend" playlist, or any row while adding a track, leaves
     * media null. The row then hides its delete button and is marked selected. A user playlist
     * that isLibraryMedia instead gets a remove-from-library action.
     */
    @Override
    public void onItemSelected(final ListItem item) {
        Media media = null;

        if(item instanceof DeezerPlaylistItem
                && !isExpanded(R.id.browse_condition_add_track_to_playlist)) {
            media = ((DeezerPlaylistItem) item).getSourceMedia();
            String desc = media.getMetadata(Media.MetadataKey.MD_DESC);
            if (TextFormat.equalsIgnoreCaseNonEmpty(desc, "friend")
                    || TextFormat.equalsIgnoreCaseNonEmpty(desc, "favourites")) {
                media = null;
            }
        }

        if(media == null || !media.isLibraryMedia()) {
            item.setDeleteVisible(false);
            item.setSelected(true);
        } else {
            item.setDeleteAction(new RemoveFromLibraryAction(media, Media.MediaType.MEDIA_PLAYLIST));
        }
    }

    @Override
    public boolean isSearchable() {
        return isNotAddingTrack();
    }

    @Override
    public boolean supportsSelection() {
        return isNotAddingTrack();
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    /**
     * This class only stores the flag; callers such as the root page's playlists entry set it.
     */
    public Boolean isSelectable() {
        return selectable;
    }

    public Track getTrack() {
        return track;
    }

    @Override
    public PlayListView getView() {
        PlayListView view = (PlayListView)createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    public void setSelectable(Boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.deezer_playlist_view;
    }
}
