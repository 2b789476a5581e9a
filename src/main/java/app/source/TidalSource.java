/*
 * Wraps the Tidal content service as a browsable source and supplies the more-info actions shown
 * for the track now playing. getCategories records the browse position and the current entry,
 * resets the favourite state when the track changes, and returns four action items whose runnables
 * later read that stored track and position. Favourite toggling, playlist selection and
 * artist/album lookups go through TidalRequests and report results with ErrorController notices,
 * and the registered more-info callback is told to clear its items after a favourite change.
 * onQueryChanged clears the player's stream when it belongs to the named Tidal user, then runs a
 * sign-out clear task.
 */
package app.source;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.tidal.PlaylistBrowser;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;

import analytics.AnalyticsScreen;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.nowplay.NowPlayViewModel;
import app.pages.BasePage;
import app.settings.ConfigureServicePage;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.tidal.SelectPlaylistPage;
import app.tidal.TidalArtistPage;
import app.tidal.TidalListBase;
import app.tidal.TidalRootPage;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.SeparatorItem;
import app.ui.item.TrackTimeItem;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;
import nowplaying.MoreInfoPanel;
import ui.settings.tidal.TidalWelcomePage;

public class TidalSource extends ServiceWrapper {
    /**
     * The entry captured by the last getCategories call; every action item acts on this value, so
     * the actions are only meaningful after that call.
     */
    private Media currentTrack;
    /**
     * Whether the current track is treated as being in My Music; it picks add or remove in the
     * favourite item and its title, and getCategories resets it when the track changes.
     */
    boolean addedToMyMusic;
    /**
     * Callback set through onStateChanged; it may be null, so each use checks it first.
     */
    private MoreInfoPanel.MoreInfoCallback listener;
    /**
     * Position from the last getCategories call, applied to every page the action items push.
     */
    int browseId;
    public static boolean isTidalMedia(Media media)
    {
        return MediaSource.getSource(media) == MediaSource.TIDAL;
    }

    private MoreInfoPanel.MoreInfoCallback getListener() {
        return listener;
    }

    private void setListener(MoreInfoPanel.MoreInfoCallback listener) {
        this.listener = listener;
    }

    private int getBrowseId() {
        return browseId;
    }
    private void setBrowseId(int browseId) {
        this.browseId = browseId;
    }

    /**
     * Opens a playlist picker for the current track; when TidalRequests is not ready a
     * user-not-found error is shown instead, with Tidal's legacy id as its argument.
     */
    private IconItem addToPlaylistItem = (IconItem) new SeparatorItem(ResourceHelper.getString(R.string.add_track_to_playlist), 0).setAction(new Runnable() {
        @Override
        public void run() {
            if (!TidalRequests.isReady())
            {
                ErrorController.showError(ErrorController.createErrorWithArg(Status.Result.USER_NOT_FOUND.getValue(), -100000));
            } else
            {
                // The list page fetches the user's playlists by start and count, passing itself to
                // receive the results.
                TidalListBase listPage = new TidalListBase()
                {
                    @Override
                    protected int sendRequest(int start, int count) {
                        return TidalRequests.getPlaylists(start, count, this);
                    }
                };
                SelectPlaylistPage addPage = new SelectPlaylistPage(listPage){

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.add_track_to_playlist);
                    }
                };
                addPage.setPosition(browseId);
                addPage.markExpanded(R.id.browse_condition_add_track_to_playlist);
                addPage.setTrack((Track)currentTrack);
                // Browsing starts before the page is pushed, so loading is already under way when
                // it appears.
                addPage.getDataSource().startBrowse();
                ViewHandlerProvider.pushView(addPage);
            }
        }
    });
    /**
     * Toggles the current track in My Music based on addedToMyMusic. The flag and the item title
     * change only inside the OK button handler of the confirmation notice, not when the request
     * itself completes.
     */
    private IconItem addToMyMusicItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_track_to_my_music), 0).setAction(new Runnable() {
        @Override
        public void run() {
            if (!addedToMyMusic) {
                // The runnable runs after a successful add and shows a notice built from the
                // track's title.
                TidalRequests.addFavoriteWithFeedback(currentTrack, Media.MediaType.MEDIA_TRACK, new Runnable() {
                    @Override
                    public void run() {
                        ErrorController.showError(
                                new Notice(String.format(ResourceHelper.getString(R.string.error_controller_tidal_added_message), currentTrack.getTitle())).addAction(
                                        new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                                            @Override
                                            public void onSelected() {
                                                addedToMyMusic = true;
                                                addToMyMusicItem.setTitle(ResourceHelper.getString(R.string.remove_track_from_my_music));
                                                MoreInfoPanel.MoreInfoCallback myListener = getListener();
                                                if (myListener != null) {
                                                    myListener.clearItems();
                                                }
                                            }
                                        }, AlertButton.ButtonType.POSITIVE)));

                    }
                }, null);
            } else {
                // Removal mirrors the add path, setting the flag back to false and restoring the
                // add title once OK is pressed.
                TidalRequests.removeFavoriteWithFeedback(currentTrack, Media.MediaType.MEDIA_TRACK, new Runnable() {
                    @Override
                    public void run() {
                        ErrorController.showError(
                                new Notice(String.format(ResourceHelper.getString(R.string.error_controller_tidal_removed_message), currentTrack.getTitle())).addAction(
                                        new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                                            @Override
                                            public void onSelected() {
                                                addedToMyMusic = false;
                                                addToMyMusicItem.setTitle(ResourceHelper.getString(R.string.add_track_to_my_music));
                                                MoreInfoPanel.MoreInfoCallback myListener = getListener();
                                                if (myListener != null) {
                                                    myListener.clearItems();
                                                }
                                            }
                                        }, AlertButton.ButtonType.POSITIVE)));

                    }
                }, null);
            }
        }
    });

    /**
     * Looks up the artist of the current track and pushes its page at the stored browse position;
     * when TidalRequests is ready but no track is stored, nothing happens.
     */
    private IconItem viewArtistItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_artist), 0).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            Track track = (Track) getCurrentTrack();
            if (!TidalRequests.isReady())
            {
                ErrorController.showError(ErrorController.createErrorWithArg(Status.Result.USER_NOT_FOUND.getValue(), -100000));
            } else if (track != null)
            {
                // CLOSE_DONE must match the dismiss in onArtistLoaded, or the indicator stays
                // up.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_artist)));
                // The returned code covers starting the request: a failure code shows an error
                // right away, while the observer handles the loaded artist later.
                int i = track.retrieveArtist(new ArtistObserver() {
                    @Override
                    public void onArtistLoaded(Artist artist) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        if (artist != null)
                        {
                            BaseItem item = new TidalArtistPage(artist);
                            item.setPosition(getBrowseId());
                            ViewHandlerProvider.pushView(item);
                        } else
                        {
                            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.artist_unavailable)));
                        }
                    }

                    @Override
                    public void onMetadataReady(int errorCode) {
                        // Metadata errors show an error but do not dismiss CLOSE_DONE.
                        ErrorController.showError(ErrorController.createErrorWithArg(errorCode, TidalRequests.getServiceState()));
                    }
                });
                if (!ErrorController.isSuccess(i))
                {
                    ErrorController.showError(ErrorController.createErrorWithArg(i, TidalRequests.getServiceState()));
                }
            }
        }
    });

    /**
     * Follows the same flow as the artist item, but resolves the album and opens it as a numbered
     * track list.
     */
    private IconItem viewAlbumItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.view_album), 0).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            Track track = (Track) getCurrentTrack();
            if (!TidalRequests.isReady())
            {
                ErrorController.showError(ErrorController.createErrorWithArg(Status.Result.USER_NOT_FOUND.getValue(), -100000));
            }
            else if (track != null)
            {
                // Same CLOSE_DONE as the artist lookup; the two share one indicator slot.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_retrieve_album)));
                int i = track.retrieveAlbum(new AlbumObserver() {
                    @Override
                    public void onAlbumLoaded(Album album) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        if (album != null)
                        {

                            // Album tracks use the numbered title layout, and each request passes
                            // the album's MD_ID metadata so only that album's tracks are fetched.
                            TidalListBase listPage = new TidalListBase()
                            {
                                @Override
                                public ListItem newTrackItem(Track track)
                                {
                                    ListItem item = new TrackTimeItem(track);
                                    item.setLayoutRes(R.layout.item_title_with_number);
                                    return item;
                                }

                                @Override
                                protected int sendRequest(int start, int count)
                                {
                                    int j = TidalRequests.getAlbumTracks(start, count, this, album.getMetadata(Media.MetadataKey.MD_ID));

                                    return j;
                                }
                            };
                            BaseItem page = new PlaylistBrowser(listPage, album) {
                                @Override
                                public void onItemBound(ListItem item) {
                                    // Turns on the count for every bound row before the base class
                                    // binds it.
                                    item.setCountVisible(true);
                                    super.onItemBound(item);
                                }

                            };

                            // Browsing starts on the list page itself, before the browser page
                            // wrapping it is pushed.
                            listPage.startBrowse();
                            page.setPosition(getBrowseId());
                            ViewHandlerProvider.pushView(page);

                        } else
                        {
                            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.album_unavailable)));
                        }
                    }

                    @Override
                    public void onMetadataReady(int errorCode) {
                        ErrorController.showError(ErrorController.createErrorWithArg(errorCode, TidalRequests.getServiceState()));
                    }
                });
                if (!ErrorController.isSuccess(i))
                {
                    ErrorController.showError(ErrorController.createErrorWithArg(i, TidalRequests.getServiceState()));
                }
            }
        }
    });

    public TidalSource(ContentService service) {
        super(service);
    }

    /**
     * Reports the Tidal screen, sets the title and registers this wrapper as the TidalRequests
     * service before returning the root page.
     */
    @Override
    public BaseItem createBrowseView() {
        AnalyticsReporter.sendScreenName(ScreenName.screenTidal);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenTidal.getValue());
        TidalRequests.setService(this);
        return new TidalRootPage();
    }


    @Override
    public BaseItem createDefaultView(boolean configured) {
        return new TidalWelcomePage(configured);
    }

    @Override
    public ServiceType getServiceType()
    {
        return ServiceType.TIDAL;
    }

    /**
     * Treats q as the username being signed out. If a stream clear is started, the observer posts
     * the task to the main thread on either outcome; a status ErrorController does not count as
     * success runs the task directly, and status starts as EMPTY for the case where no clear is
     * attempted.
     */
    @Override
    public void onQueryChanged(final String q)
    {
        super.onQueryChanged(q);
        PlayerManager.withCurrentPlayer(new BasePage<PlayerController>()
        {
            @Override
            public void handle(PlayerController c)
            {
                // The task matches media with isTidalMedia and names the service tidal; its
                // clearing work comes from ServiceWrapper.
                ServiceWrapper.SignOutClearTask task = new ServiceWrapper.SignOutClearTask(q, c.getPlayerId())
                {
                    @Override
                    public boolean matchesUser(Media media)
                    {
                        return TidalSource.isTidalMedia(media);
                    }

                    @Override
                    public String getServiceName()
                    {
                        return "tidal";
                    }
                };
                int status = Status.Result.EMPTY.getValue();
                Media active = c.getActiveEntry();
                // No active entry gives an empty username, and the condition below also requires
                // an active entry before comparing.
                String username = active != null ? active.getUsername() : "";
                // Only clear the stream when it belongs to the signed-out user
                if (active != null && isTidalMedia(active) && TextFormat.equalsIgnoreCaseNonEmpty(username, q))
                {
                    PlaylistModifierObserver observer = new PlaylistModifierObserver()
                    {

                        @Override
                        public void onModifySucceeded()
                        {
                            AppLog.logInfo("tidal", "Success to clear stream on SignOut");
                            UiThread.postOnMain(task);
                        }

                        @Override
                        public void onModifyFailed()
                        {
                            AppLog.logInfo("tidal", "Failed to clear stream on SignOut");
                            UiThread.postOnMain(task);
                        }
                    };
                    status = c.clearCurrentStream(observer);
                }
                if (!ErrorController.isSuccess(status))
                {
                    AppLog.logInfo("tidal", String.format("Failed to clear stream on SignOut %d", status));
                    task.run();
                }
            }
        });
    }

    @Override
    public int getLegacyId()
    {
        // The same -100000 value is passed as the argument of the user-not-found errors raised by
        // the action items.
        return -100000;
    }

    @Override
    public int getSourceLogo()
    {
        return R.drawable.musicsource_logo_tidal;
    }

    @Override
    public int getItemCount()
    {
        // Returns the high-contrast Tidal logo drawable id.
        return R.drawable.musicsource_logo_high_contrast_tidal;
    }

    @Override
    public int getPosition()
    {
        // Returns the Tidal source colour resource id.
        return R.color.non_heos_source_tidal;
    }

    @Override
    public MediaSource getServiceKey()
    {
        return MediaSource.TIDAL;
    }

    @Override
    public int getNavbarLogo()
    {
        return R.drawable.navbar_logo_tidal;
    }

    @Override
    public int getSettingsLogo()
    {
        return R.drawable.settings_logo_tidal;
    }

    @Override
    public boolean canEdit(MediaEntry entry, MediaEntry parent)
    {
        // Every entry is editable for this source, whatever the entry and parent.
        return true;
    }

    @Override
    public void onEntryDelete(MediaEntry entry, Runnable onSuccess, Runnable onFailure) {
        // Deletion maps to removing the track from My Music, with both callbacks forwarded
        // unchanged.
        TidalRequests.removeTrackFromMyMusic(entry, onSuccess, onFailure);
    }

    @Override
    public void onEntryAdd(MediaEntry entry, Runnable onSuccess, Runnable onFailure) {
        // Addition maps to adding the track to My Music, with both callbacks forwarded unchanged.
        TidalRequests.addTrackToMyMusic(entry, onSuccess, onFailure);
    }

    @Override
    public void onStateChanged(MoreInfoPanel.MoreInfoCallback callback) {
        // Stores the panel callback that the favourite actions clear after a change.
        setListener(callback);
    }

    @Override
    public BaseItem createNowPlayingView() {
        return new ConfigureServicePage(this);
    }


    public Media getCurrentTrack() {
        return currentTrack;
    }

    @Override
    public boolean canAdd(MediaEntry entry, MediaEntry parent) {
        // Tidal entries can always be added; other entries only when no parent is given.
        if (isTidalMedia(entry)) {
            return true;
        }
        return parent == null;
    }

    /**
     * Must run before any action item is used, because it sets the browseId and currentTrack their
     * runnables read.
     */
    @Override
    public ArrayList<ListItem> getCategories(int browseId) {
        setBrowseId(browseId);
        NowPlayViewModel model = NowPlayViewModel.getInstance();
        ArrayList<ListItem> list = new ArrayList<ListItem>();
        Media entry = model.getCurrentEntry();
        // Tracks are compared by their built media keys, so the favourite flag resets only on a
        // track change: reopening the panel on the same song keeps the remove title, while a new
        // song restores the add title.
        if (!PlayerController.buildMediaKey(entry).equals(PlayerController.buildMediaKey(currentTrack))) {
            addedToMyMusic = false;
            addToMyMusicItem.setTitle(ResourceHelper.getString(R.string.add_track_to_my_music));
        }
        currentTrack = entry;
        list.add(addToMyMusicItem);
        list.add(addToPlaylistItem);
        list.add(viewArtistItem);
        list.add(viewAlbumItem);
        return list;
    }

    @Override
    public void onEntryReorder(MediaEntry entry, MediaEntry otherEntry, ResultCallback resultCallback) {
        // Reordering is delegated to queueTrackTask with the moved entry and the result callback.
        TidalRequests.queueTrackTask(entry, resultCallback);
    }

}
