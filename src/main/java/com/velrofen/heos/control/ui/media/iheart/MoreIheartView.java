/*
 * Builds the iHeart "more" menu for a MoreInfoPage. On bind, updateMenu appends IconItem actions
 * chosen by the context media's MD_TYPE (custom artist or track, custom talk, any other type, or
 * no context media at all), and getInfoLines fills the header fields using the same split. The
 * actions create custom stations, add to presets or favourites, or push the tune station, artist
 * info, show info or episode list pages. viewArtistAction and openShow fetch the artist or show
 * asynchronously behind a CLOSE_DONE progress indicator and push the resulting page from the
 * callback.
 */
package com.velrofen.heos.control.ui.media.iheart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import actionsheet.ActionSheet;
import actionsheet.StationPlayer;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.devices.PlayerController;

import app.iheart.ArtistInfoPage;
import app.iheart.BrowseShowPage;
import app.iheart.IheartBrowsePage;
import app.iheart.MoreInfoPage;
import app.iheart.ShowInfoPage;

import app.source.IHeartSource;
import app.source.ServiceWrapper;
import app.source.ServiceProvider;

import app.status.ErrorController;
import app.status.Notice;

import app.user.UserManager;

import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.TrackCell;

import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

public class MoreIheartView extends BaseDataListView {

    /**
     * updateMenu only appends items, so the menu is cleared when the view is recycled; without
     * this a reused view would keep the previous entries and then add new ones on the next bind.
     */
    @Override
    public void onRecycled() {
        clearItems();
        super.onRecycled();
    }

    /**
     * Header text fields written by getInfoLines and kept between calls; artistName and trackTitle
     * are only assigned in the feedback-allowed branch for other context types, and only emitted
     * in the four-line "live" case.
     */
    String headerTitle = "";
    String subtitle = "";
    String artistName = "";
    String trackTitle = "";

    /**
     * Instantiates a new iHeart more-info view.
     *
     * @param context
     *            The {@link Context} to use
     * @param attrs
     *            the view attributes
     */
    public MoreIheartView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The action set depends on the context media. A custom artist or track gets create station,
     * presets, favourites and tune station, plus view artist unless the page media is a station. A
     * custom talk station gets presets, favourites, episode list and show info. Any other type
     * gets presets, favourites and view artist. With no context media, only episode list and show
     * info are added.
     */
    private void updateMenu() {
        Media contextMedia = getSource().getContextMedia();
        if (contextMedia != null) {
            String type = contextMedia.getMetadata(Media.MetadataKey.MD_TYPE);
            if (TextFormat.equalsIgnoreCaseNonEmpty(type, "custom_artist")
                    || TextFormat.equalsIgnoreCaseNonEmpty(type,
                            "custom_track")) {

                addItem(createStationAction);
                addItem(addToPresetsAction);
                // The favourites item takes the separator background in every branch that adds it.
                addFavouriteStationAction.setBackgroundRes(R.drawable.item_cell_background_separator);
                addItem(addFavouriteStationAction);
                addItem(tuneStationAction);

                if (!getSource().getMedia().isStation()) {
                    addItem(viewArtistAction);
                    viewArtistAction.setEnabled(true);
                }

            } else if (TextFormat.equalsIgnoreCaseNonEmpty(type, "custom_talk")) {
                addItem(addToPresetsAction);
                addFavouriteStationAction.setBackgroundRes(R.drawable.item_cell_background_separator);
                addItem(addFavouriteStationAction);
                addItem(episodeListAction);
                addItem(showInfoAction);

            } else {

                // The action items are fields shared across binds, so view artist is re-enabled
                // first; otherwise a previous bind that disabled it would leave it disabled.
                viewArtistAction.setEnabled(true);
                addItem(addToPresetsAction);
                addFavouriteStationAction.setBackgroundRes(R.drawable.item_cell_background_separator);
                addItem(addFavouriteStationAction);
                addItem(viewArtistAction);

                // View artist stays visible but is disabled when the page media does not allow
                // feedback.
                if (!getSource().getMedia().getBoolMetadata(Media.MetadataKey.MD_ALLOW_FEEDBACK))
                    viewArtistAction.setEnabled(false);
            }
        } else {
            addItem(episodeListAction);
            addItem(showInfoAction);

        }
        onVarietyChanged();
    }

    /**
     * Builds the episode page for a show.
     *
     * @param show
     *            the show
     * @return the iheart browse page
     */
    private IheartBrowsePage buildShowPage(Show show) {

        // Builds the episode page like BrowseIheartView's show branch, but without row arrows;
        // browsing is not started here, so the caller has to start it.
        final String showId = show.getMetadata(Media.MetadataKey.MD_ID);
        final String title = show.getTitle();

        BrowseShowPage showSource = new BrowseShowPage() {

            @Override
            protected int sendRequest(int startIndex, int numItems) {

                IHeartSource iheartService = ServiceProvider.getIHeartService();
                if (iheartService != null)
                    return iheartService.getTracksForShow(startIndex, numItems, this, showId);
                return Status.Result.INVALID_NULL_ARG.getValue();
            }

        };

        IheartBrowsePage view = new IheartBrowsePage(showSource) {

            @Override
            public Media getMedia() {
                return show;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public boolean isLoading() {
                return true;
            }

            @Override
            protected boolean allowsAggregate() {
                return false;
            }

            @Override
            public void onItemBound(ListItem listItem) {
                if (listItem instanceof TrackCell) {
                    listItem.setLayoutRes(R.layout.item_with_title);
                }
                super.onItemBound(listItem);
            }

        };
        return view;
    }

    /**
     * Offers to create a custom station from the current media and to play it
     * or add it to the favourites.
     */
    private IconItem createStationAction = (IconItem) new IconItem(
            ResourceHelper.getString(R.string.create_custom_station), 0)
            .setAction(new Runnable() {

                @Override
                public void run() {
                    // The page media is read when the item is tapped, so the sheet reflects the
                    // page bound at that time.
                    final Media source = MoreIheartView.this.getSource().getMedia();
                    ActionSheet actionSheet = new ActionSheet(String.format(
                            ResourceHelper.getString(R.string.non_local_radio),
                            source.getTitle()));
                    actionSheet.addAction(new IHeartSource.CreateStationAction(
                            ResourceHelper.getString(R.string.play_now), source) {
                        @Override
                        public void onStationCreated(Station station) {
                            StationPlayer.play(station, PlayerController.PlayAction.PLAY_NOW, -70000);
                        }
                    });
                    actionSheet.addAction(new IHeartSource.CreateStationAction(
                            ResourceHelper
                                    .getString(R.string.add_to_heos_favourites),
                            source) {
                        @Override
                        public void onStationCreated(Station station) {
                            UserManager.addToFavorites(station);
                        }
                    });
                    ViewHandlerProvider.showDialog(actionSheet);
                }
            });

    /**
     * Adds a station to the user's library.
     */
    private IconItem addToPresetsAction = (IconItem) new IconItem(
            ResourceHelper.getString(R.string.add_to_my_presets), 0)
            .setAction(new Runnable() {

                @Override
                public void run() {
                    IHeartSource iHeartService = ServiceProvider.getIHeartService();
                    if (iHeartService == null) {
                        ErrorController.showError(new Notice(ResourceHelper
                                .getString(R.string.iheart_unavailable)));
                        return;
                    }
                    iHeartService.addToLibrary(getSource().getContextMedia());
                }
            });

    /**
     * Adds a station to the user's favorites.
     */
    private IconItem addFavouriteStationAction = (IconItem) new IconItem(
            ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0)
            .setAction(new Runnable() {

                @Override
                public void run() {
                    UserManager.addToFavorites(getSource().getContextMedia());
                }
            });

    /**
     * Opens the tune station page.
     */
    private IconItem tuneStationAction = (IconItem) new IconItem(
            ResourceHelper.getString(R.string.tune_station), 0)
            .setAction(new Runnable() {

                @Override
                public void run() {
                    BaseItem item = new TuneStationItem();
                    item.setPosition(getSourceId());
                    ViewHandlerProvider.pushView(item);
                }
            });

    /**
     * Views the list of episodes for talk shows.
     */
    private IconItem episodeListAction = (IconItem) new IconItem(
            ResourceHelper.getString(R.string.episode_list), 0)
            .setAction(new Runnable() {

                @Override
                public void run() {
                    openShow(getSource().getMedia(), false);
                }
            });

    /**
     * Views the info for talk shows.
     */
    private IconItem showInfoAction = (IconItem) new IconItem(
            ResourceHelper.getString(R.string.show_information), 0)
            .setAction(new Runnable() {

                @Override
                public void run() {
                    openShow(getSource().getMedia(), true);
                }
            });

    /**
     * Views info for an iHeart artist.
     */
    private IconItem viewArtistAction = (IconItem) new IconItem(
            ResourceHelper.getString(R.string.view_artist), 0)
            .setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {
                    Track track = (Track) getSource().getMedia();
                    if (track != null) {
                        // CLOSE_DONE is shared with openShow and dismissed only in
                        // onArtistLoaded.
                        ProgressRequest
                                .raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                                        .setMessage(ResourceHelper
                                                .getString(R.string.progress_retrieve_artist)));
                        int errorCode = track.retrieveArtist(new ServiceWrapper.ArtistObserver() {

                            @Override
                            public void onArtistLoaded(Artist artist) {
                                // The progress indicator is closed before the result is checked,
                                // so it also closes when no artist is returned.
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                if (artist != null) {
                                    // The artist is prefetched before its info page is pushed.
                                    artist.prefetch();
                                    AppLog.logInfo("Data",
                                            "Retrieved Artist Id :" + artist.getMetadata(Media.MetadataKey.MD_ID));
                                    BaseItem infoPage = new ArtistInfoPage(artist);
                                    infoPage.setPosition(getSourceId());
                                    ViewHandlerProvider.pushView(infoPage);
                                } else
                                    ErrorController
                                            .showError(new Notice(ResourceHelper
                                                    .getString(R.string.artist_unavailable)));
                            }

                            @Override
                            public void onMetadataReady(int error) {
                                // An error reported through onMetadataReady is shown via
                                // createErrorWithArg; this callback does not close the progress
                                // indicator.
                                ErrorController
                                        .showError(ErrorController.createErrorWithArg(error, -70000));
                            }

                        });
                        // A non-success code returned when the request is started is shown at
                        // once, in addition to any callback errors.
                        if (!ErrorController.isSuccess(errorCode))
                            ErrorController.showError(ErrorController.createErrorWithArg(errorCode,
                                    -70000));
                    }
                }
            });
    

    /**
     * Opens the list of episodes or the information page of a talk show.
     *
     * @param source the source
     * @param infoPage whether to open the show information instead of the episode list
     */
    private void openShow(Media source, final boolean infoPage) {

        IHeartSource iHeartService = ServiceProvider.getIHeartService();
        if (source == null || iHeartService == null) {
            ErrorController.showError(new Notice(ResourceHelper
                    .getString(R.string.iheart_unavailable)));
            return;
        }

        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                .setMessage(ResourceHelper.getString(R.string.progress_retrieve_show)));
        int errorCode = iHeartService.getShowById(source.getMetadata(Media.MetadataKey.MD_ALBUM_ID),
                new ServiceWrapper.ShowObserver() {

            @Override
            public void onShowLoaded(Show show) {
                // The progress indicator closes on every onShowLoaded call, whether or not a show
                // was found.
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                if (show != null) {
                    show.prefetch();
                    AppLog.logInfo("Data", "Retrieved Show Id :" + show.getMetadata(Media.MetadataKey.MD_ID));
                    if (infoPage) {
                        BaseItem infoPageView = new ShowInfoPage(show);
                        infoPageView.setPosition(getSourceId());
                        ViewHandlerProvider.pushView(infoPageView);
                    } else {
                        // The episode page needs startBrowse here because buildShowPage does not
                        // start it; a null show shows a show_info_na toast instead.
                        IheartBrowsePage view = buildShowPage(show);
                        view.setPosition(getSourceId());
                        view.getDataSource().startBrowse();
                        ViewHandlerProvider.pushView(view);
                    }
                } else {
                    Toast.makeText(ContextRegistry.getApplicationContext(), R.string.show_info_na,
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onMetadataReady(int error) {
                ErrorController.showError(ErrorController.createErrorWithArg(error, -70000));
            }

        });
        if (!ErrorController.isSuccess(errorCode))
            ErrorController.showError(ErrorController.createErrorWithArg(errorCode, -70000));
    }

    @Override
    public void bind(BrowseItem source) {
        // The page must be bound before updateMenu runs, because updateMenu reads the page's media
        // and context media.
        super.bind(source);
        updateMenu();
    }

    @Override
    public MoreInfoPage getSource() {
        return (MoreInfoPage) super.getSource();
    }

    /**
     * Header lines come from the page's media and context media. For example, a "live" context
     * with feedback allowed gives four lines: the context album name, the context MD_DESC, then
     * the artist name and title of the page media. A custom talk context gives its title and the
     * page media's short description. With no context, the page media's album name and short
     * description are used.
     */
    @Override
    protected String[] getInfoLines(Media source) {

        String[] lines = null;
        Media contextMedia = getSource().getContextMedia();
        Media infoMedia = getSource().getMedia();

        if (contextMedia != null) {
            String type = contextMedia.getMetadata(Media.MetadataKey.MD_TYPE);
            if (TextFormat.equalsIgnoreCaseNonEmpty(type, "custom_artist") ||
                    TextFormat.equalsIgnoreCaseNonEmpty(type, "custom_track")) {
                headerTitle = infoMedia.getArtistName();
                subtitle = infoMedia.getTitle();
            } else if (TextFormat.equalsIgnoreCaseNonEmpty(type, "custom_talk")) {
                headerTitle = contextMedia.getTitle();
                subtitle = infoMedia.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
            } else {

                if (infoMedia.getBoolMetadata(Media.MetadataKey.MD_ALLOW_FEEDBACK)) {
                    headerTitle = contextMedia.getAlbumName();
                    subtitle = contextMedia.getMetadata(Media.MetadataKey.MD_DESC);
                    artistName = infoMedia.getArtistName();
                    trackTitle = infoMedia.getTitle();
                } else {
                    headerTitle = contextMedia.getAlbumName();
                    subtitle = contextMedia.getMetadata(Media.MetadataKey.MD_DESC);
                }
            }

        } else {
            headerTitle = infoMedia.getAlbumName();
            subtitle = infoMedia.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
        }

        // Four lines need both a "live" context type and feedback allowed on the page media; every
        // other case returns the first two fields.
        if (contextMedia != null
                && TextFormat.equalsIgnoreCaseNonEmpty(
                        contextMedia.getMetadata(Media.MetadataKey.MD_TYPE), "live")
                && infoMedia.getBoolMetadata(Media.MetadataKey.MD_ALLOW_FEEDBACK))

        {
            lines = new String[] { headerTitle, subtitle, artistName, trackTitle };
        } else
            lines = new String[] { headerTitle, subtitle };
        return lines;
    }

    @Override
    protected boolean showsAppendedInfo() {
        return true;
    }

    @Override
    public void initViews(int visibilityPolicy) {
        super.initViews(visibilityPolicy);
        addBackButton();
    }

}
