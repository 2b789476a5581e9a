/*
 * Shows extra information for one SoundCloud track: a non-selectable like count, then four rows
 * that open the track account's tracks, playlists, followed accounts and liked tracks. When
 * tapped, each row reads the artist id and name from the track and builds a SoundCloudListSource
 * that asks the SoundCloud service for that account's items in ranges. It wraps the source in a
 * SoundCloudBrowsePage titled with the artist name, starts the request and pushes the page. The
 * pushed pages take their position from listId, which getView fills from the inflated view, so
 * getView must run before any row is tapped.
 */
package app.soundcloud;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.source.ServiceProvider;
import app.source.SoundCloudSource;
import app.ui.item.IconTextItem;
import app.ui.item.ListItem;
import app.ui.item.SettingItem;
import app.ui.item.SoundCloudArtistItem;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.soundcloud.MoreSoundCloudView;
import com.velrofen.heos.phone.R;

/**
 * This page reveals Favorites and "More...." items
 *
 */
public class TrackMoreInfoPage extends ItemListPage
{
    /**
     * Source of the artist id, artist name and like count; returned by getMedia and cleared by
     * cancel().
     */
    private Track track;
    /**
     * Only getMediaEntry reads this field.
     */
    private MediaEntry mediaEntry;
    /**
     * Stays 0 until getView copies the view's source id into it; every pushed page uses it as its
     * position.
     */
    int listId;

    /**
     * Display-only row whose status text is set to the track's like count by the constructor.
     */
    private IconTextItem favoritesItem = new IconTextItem(R.drawable.now_playing_controls_favorite, ResourceHelper.getString(R.string.sound_cloud_more_tracks_likes), "");

    private SettingItem moreTracksItem = (SettingItem)new SettingItem(ResourceHelper.getString(R.string.sound_cloud_more_tracks_from_this_account),"").setArrowVisible(true).setAction(new Runnable() {
        @Override public void run() {
            // tracks from this account
            final String artistId = track.getMetadata(Media.MetadataKey.MD_ARTIST_ID);
            // The id and name are read from track at tap time, because field initialisers run
            // before the constructor assigns track; both are captured as finals for the source and
            // the title below.
            final String artistName = track.getMetadata(Media.MetadataKey.MD_ARTIST_NAME);

            SoundCloudListSource pageSource = new SoundCloudListSource() {
                @Override protected int sendRequest(int from, int to) {
                    SoundCloudSource service = ServiceProvider.getSoundCloudService();
                    if (service != null) {
                        // Besides the missing-service case, a track cleared by cancel() also makes
                        // this request report INVALID_NULL_ARG, even though the artist id was
                        // captured when the row was tapped.
                        if (track != null) {
                            return service.getArtistTracks(from, to, this, artistId);
                        } else {
                            return Status.Result.INVALID_NULL_ARG.getValue();
                        }
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }

                @Override protected String getNoInfoMessage() {
                    return ResourceHelper.getString(R.string.error_no_tracks_available);
                }

                @Override public ListItem newTrackItem(Track track) {
                    ListItem item = super.newTrackItem(track);
                    // Uses the same title-only layout as the profile page's posted-tracks list.
                    item.setLayoutRes(R.layout.item_track_soundcloud_title_only);
                    return item;
                }
            };

            SoundCloudBrowsePage page = new SoundCloudBrowsePage(pageSource) {
                @Override public String getTitle() {
                    // The title joins the tracks_from string and the artist name with one space;
                    // for example, a prefix "Tracks from" and the name "Artist" give "Tracks from
                    // Artist".
                    return String.format("%s %s", ResourceHelper.getString(R.string.tracks_from), artistName);
                }
            };

            // listId is read here, at tap time, so it holds whatever the most recent getView call
            // stored.
            page.setPosition(listId);
            pageSource.startBrowse();
            ViewHandlerProvider.pushView(page);
        }
    });

    private SettingItem morePlaylistsItem = (SettingItem)new SettingItem(ResourceHelper.getString(R.string.sound_cloud_more_playlists_from_this_account),"").setArrowVisible(true).setAction(new Runnable() {
        @Override public void run() {
            // playlists from this account
            final String artistId = track.getMetadata(Media.MetadataKey.MD_ARTIST_ID);
            final String artistName = track.getMetadata(Media.MetadataKey.MD_ARTIST_NAME);

            SoundCloudListSource pageSource = new SoundCloudListSource() {
                @Override protected int sendRequest(int from, int to) {
                    SoundCloudSource service = ServiceProvider.getSoundCloudService();
                    if (service != null) {
                        // Unlike the profile page's playlists list, neither this source nor its
                        // page gets an artist-id extra or an expanded condition.
                        return service.getArtistPlaylists(from, to, this, artistId);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }

                @Override protected String getNoInfoMessage() {
                    return ResourceHelper.getString(R.string.error_no_playlist_available);
                }
            };

            SoundCloudBrowsePage page = new SoundCloudBrowsePage(pageSource) {
                // Every row on the followed-accounts and playlists pages gets an arrow before the
                // base binding runs.
                @Override public void onItemBound(ListItem item) {
                    item.setArrowVisible(true);
                    super.onItemBound(item);
                }

                @Override public String getTitle() {
                    return String.format("%s %s", ResourceHelper.getString(R.string.playlists_from), artistName);
                }
            };

            page.setPosition(listId);
            pageSource.startBrowse();
            ViewHandlerProvider.pushView(page);
        }
    });

    private SettingItem moreFollowsItem= (SettingItem)new SettingItem(ResourceHelper.getString(R.string.sound_cloud_more_account_follows_this_account),"").setArrowVisible(true).setAction(new Runnable() {
        @Override public void run() {
            //accounts followed by this artist
            final String artistId = track.getMetadata(Media.MetadataKey.MD_ARTIST_ID);
            final String artistName = track.getMetadata(Media.MetadataKey.MD_ARTIST_NAME);

            SoundCloudListSource pageSource = new SoundCloudListSource() {
                @Override protected int sendRequest(int from, int to) {
                    SoundCloudSource service = ServiceProvider.getSoundCloudService();
                    if (service != null) {
                        // Follows are fetched with FILTER_FOLLOWING, and their rows come from the
                        // newArtistItem override below.
                        return service.getArtistFollows(from, to, this, artistId, ContentRequestParams.Filter.FILTER_FOLLOWING);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }

                // Builds the same SoundCloudArtistItem as the base class, only switched to the
                // title-with-album-art layout.
                @Override protected ListItem newArtistItem(Artist a) {
                    ListItem item =  new SoundCloudArtistItem(a);
                    item.setLayoutRes(R.layout.item_title_with_album_art);
                    return item;
                }

                @Override protected String getNoInfoMessage() {
                    return ResourceHelper.getString(R.string.error_no_accounts_found);
                }
            };

            SoundCloudBrowsePage page = new SoundCloudBrowsePage(pageSource) {
                @Override public void onItemBound(ListItem item) {
                item.setArrowVisible(true);
                super.onItemBound(item);
                }

                @Override public String getTitle() {
                    // The title string resource is itself a format template that receives the
                    // artist name.
                    return String.format(ResourceHelper.getString(R.string.sound_cloud_more_account_follows_this_account_title), artistName);
                }
            };

            page.setPosition(listId);
            pageSource.startBrowse();
            ViewHandlerProvider.pushView(page);
        }
    });


    private SettingItem moreLikesItem = (SettingItem)new SettingItem(ResourceHelper.getString(R.string.sound_cloud_more_tracks_this_account_likes),"").setArrowVisible(true).setAction(new Runnable() {
        @Override public void run() {
            // tracks liked by this account.
            final String artistId = track.getMetadata(Media.MetadataKey.MD_ARTIST_ID);
            final String artistName = track.getMetadata(Media.MetadataKey.MD_ARTIST_NAME);

            SoundCloudListSource pageSource = new SoundCloudListSource() {
                @Override protected int sendRequest(int from, int to) {
                    SoundCloudSource service = ServiceProvider.getSoundCloudService();
                    if (service != null) {
                        // Liked tracks keep the base track layout and use the tracks-empty
                        // message.
                        return service.getArtistLikes(from, to, this, artistId);
                    } else {
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                }

                @Override protected String getNoInfoMessage() {
                    return ResourceHelper.getString(R.string.error_no_tracks_available);
                }
            };

            SoundCloudBrowsePage page = new SoundCloudBrowsePage(pageSource) {
                @Override public String getTitle() {
                    return String.format(ResourceHelper.getString(R.string.sound_cloud_more_tracks_this_account_likes_title), artistName);
                }
            };

            page.setPosition(listId);
            pageSource.startBrowse();
            ViewHandlerProvider.pushView(page);
        }
    });

    /**
     * track must be non-null, because the constructor reads its MD_RATING below.
     */
    public TrackMoreInfoPage(Track track, MediaEntry entry) {
        this.track = track;
        mediaEntry = entry;

        // Only the like-count row gets the separator background.
        favoritesItem.setBackgroundRes(R.drawable.item_cell_background_separator);

        getItems().add(favoritesItem);
        getItems().add(moreTracksItem);
        getItems().add(morePlaylistsItem);
        getItems().add(moreFollowsItem);
        getItems().add(moreLikesItem);

        // The like count comes from the track's MD_RATING metadata, formatted by
        // TextFormat.formatCount and shown as the row's status text.
        String likes = TextFormat.formatCount(track.getMetadata(Media.MetadataKey.MD_RATING));
        favoritesItem.setLayoutRes(R.layout.item_simple_icon_status_noselection);
        favoritesItem.setStatus(likes);
    }

    public Media getMediaEntry() {
        return mediaEntry;
    }

    @Override public MoreSoundCloudView getView() {
        MoreSoundCloudView v = (MoreSoundCloudView) createInflater().inflate(getLayoutId(), null);
        v.initViews(getLayoutId());
        // Records the view's source id so that the row actions can set the position of the pages
        // they push.
        listId = v.getSourceId();
        return v;
    }

    @Override public void cancel() {
        // Once track is null, the tracks row's request reports INVALID_NULL_ARG, because its
        // sendRequest checks track.
        track = null;
        super.cancel();
    }

    @Override public String getTitle() {
        return ResourceHelper.getString(R.string.more_info_title);
    }

    @Override public Media getMedia() {
        return track;
    }

    public int getLayoutId() {
        return R.layout.soundcloud_view_more;
    }

    /**
     * Always reports loading, whatever state the rows are in.
     */
    @Override public boolean isLoading() {
        return true;
    }
}
