/*
 * Shows a SoundCloud artist's profile as a list of four rows: a non-selectable follower count,
 * then three rows that open the artist's posted tracks, posted playlists and liked tracks. When
 * one of those rows is tapped, it builds a SoundCloudListSource whose sendRequest asks the
 * SoundCloud service for one range of the artist's items by id. It then wraps that source in a
 * SoundCloudBrowsePage with a fixed title, gives the page this page's position, starts the request
 * and pushes the page. The artist passed to the constructor is the only state the rows share, and
 * cancel() clears it.
 */
package app.soundcloud;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.source.ServiceProvider;
import app.source.SoundCloudSource;
import app.ui.item.IconItem;
import app.ui.item.IconTextItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.soundcloud.ArtistSoundCloudView;
import com.velrofen.heos.phone.R;

/**
 *  Profile page for SoundCloud artists.
 */
public class ArtistProfilePage extends ItemListPage
{
    /**
     * Read by each row action when it is tapped and returned by getMedia; set to null by cancel().
     */
    private Artist artist;
    private IconTextItem followersItem = new IconTextItem(R.drawable.services_icon_compilations, ResourceHelper.getString(R.string.followers), "");

    /**
     * The artist id is read inside run() rather than when this field is initialised, because field
     * initialisers run before the constructor assigns artist, so artist is still null at that
     * point.
     */
    private IconItem postsTracksItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.posts_tracks), 0).setArrowVisible(true).setAction(new Runnable() {
        @Override public void run() {
            final String artistId = artist.getMetadata(Media.MetadataKey.MD_ID);

            SoundCloudListSource pageSource = new SoundCloudListSource() {
                @Override protected int sendRequest(int from, int to) {
                    SoundCloudSource service = ServiceProvider.getSoundCloudService();
                    if (service != null) {
                        // Returns the status value the service call yields for the requested
                        // range; without a service, nothing is sent and the request reports
                        // INVALID_NULL_ARG instead.
                        return service.getArtistTracks(from, to, this, artistId);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }

                @Override public ListItem newTrackItem(Track track) {
                    ListItem item = super.newTrackItem(track);
                    // Posted tracks swap the default R.layout.item_track_soundcloud set by
                    // SoundCloudListSource for the title-only track layout.
                    item.setLayoutRes(R.layout.item_track_soundcloud_title_only);
                    return item;
                }

                @Override protected String getNoInfoMessage() {
                    return ResourceHelper.getString(R.string.error_no_tracks_available);
                }

            };

            SoundCloudBrowsePage page = new SoundCloudBrowsePage(pageSource) {
                @Override public String getTitle() {
                    return ResourceHelper.getString(R.string.posts_tracks);
                }
            };

            // The position is copied before the request starts and before the page is pushed, so
            // the new page already has it when it is shown.
            page.setPosition(ArtistProfilePage.this.getPosition());
            pageSource.startBrowse();
            ViewHandlerProvider.pushView(page);
        }
    });

    private IconItem postsPlaylistsItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.posts_playlists), 0).setArrowVisible(true).setAction(new Runnable() {
        @Override public void run() {
            final String artistId = artist.getMetadata(Media.MetadataKey.MD_ID);

            SoundCloudListSource pageSource = new SoundCloudListSource() {
                @Override protected int sendRequest(int from, int to) {
                    SoundCloudSource service = ServiceProvider.getSoundCloudService();
                    if (service != null) {
                        return service.getArtistPlaylists(from, to, this, artistId);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }

                @Override protected String getNoInfoMessage() {
                    return ResourceHelper.getString(R.string.error_no_playlist_available);
                }
            };
            // Only the playlists source carries the artist id as an extra under
            // request_attachment_artist_extra_context_id; the posted-tracks and liked-tracks
            // sources do not.
            pageSource.putExtra(R.id.request_attachment_artist_extra_context_id,artistId);

            SoundCloudBrowsePage page = new SoundCloudBrowsePage(pageSource) {
                // Every playlist row gets an arrow before SoundCloudBrowsePage's own binding runs.
                @Override public void onItemBound(ListItem item) {
                    item.setArrowVisible(true);
                    super.onItemBound(item);
                }

                @Override public String getTitle() {
                    return ResourceHelper.getString(R.string.posts_playlists);
                }
            };

            // This marks a different condition from browse_condition_like, so by itself it does
            // not turn on SoundCloudBrowsePage's search, selection or like-delete behaviour.
            page.markExpanded(R.id.browse_condition_someone_elses_paylist_tracks);
            page.setPosition(ArtistProfilePage.this.getPosition());
            pageSource.startBrowse();
            ViewHandlerProvider.pushView(page);
        }
    });

    private IconItem likesTracksItem = (IconItem)new IconItem(ResourceHelper.getString(R.string.likes_tracks), 0).setArrowVisible(true).setAction(new Runnable() {
        @Override public void run() {
            final String artistId = artist.getMetadata(Media.MetadataKey.MD_ID);

            SoundCloudListSource pageSource = new SoundCloudListSource() {
                @Override protected int sendRequest(int from, int to) {
                    SoundCloudSource service = ServiceProvider.getSoundCloudService();
                    if (service != null) {
                        // Liked tracks keep the default track layout and the base empty-list
                        // message, since this source overrides neither.
                        return service.getArtistFavoriteTracks(from, to, this, artistId);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }
            };

            SoundCloudBrowsePage page = new SoundCloudBrowsePage(pageSource) {
                @Override public String getTitle() {
                    return ResourceHelper.getString(R.string.likes_tracks);
                }
            };

            page.setPosition(ArtistProfilePage.this.getPosition());
            pageSource.startBrowse();
            ViewHandlerProvider.pushView(page);
        }
    });

    public ArtistProfilePage(Artist inputMedia) {
        artist = inputMedia;

        // Only the follower row gets the separator background.
        followersItem.setBackgroundRes(R.drawable.item_cell_background_separator);

        // Rows are added in this order: followers, posted tracks, posted playlists, liked tracks.
        getItems().add(followersItem);
        getItems().add(postsTracksItem);
        getItems().add(postsPlaylistsItem);
        getItems().add(likesTracksItem);

        // The follower count is taken from the artist's MD_RATING metadata, formatted by
        // TextFormat.formatCount and shown as the row's status text.
        String follows = TextFormat.formatCount(inputMedia.getMetadata(Media.MetadataKey.MD_RATING));
        followersItem.setLayoutRes(R.layout.item_simple_icon_status_noselection);
        followersItem.setStatus(follows);
    }

    @Override public ArtistSoundCloudView getView() {
        // The same layout id is used to inflate the view, with no parent, and is then passed to
        // initViews; if the inflated root is not an ArtistSoundCloudView, the cast throws
        // ClassCastException.
        ArtistSoundCloudView v = (ArtistSoundCloudView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        return v;
    }

    @Override public void cancel() {
        artist = null;
        super.cancel();
    }


    @Override public String getTitle() {
        return ResourceHelper.getString(R.string.profile);
    }

    @Override public Media getMedia() {
        return artist;
    }

    public int getLayoutId() {
        return R.layout.soundcloud_view_artist;
    }

    /**
     * Always reports loading, whatever state the rows are in.
     */
    @Override public boolean isLoading() {
        return true;
    }
}
