/*
 * Handles taps in iHeart browse lists by the type of the tapped row. A station with media opens an
 * action sheet. Genres, shows and location containers each build an anonymous BrowseShowPage whose
 * sendRequest picks the iHeart service call, wrap it in an IheartBrowsePage, start the browse and
 * push the page. Tracks first fetch their metadata behind a progress indicator, then show an
 * action sheet. Any other row goes to BrowseContentView's handling. The header shows the title and
 * the MD_SHORT_DESC metadata.
 */
package com.velrofen.heos.control.ui.media.iheart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaRequestObserver;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import actionsheet.ActionSheet;

import app.browse2.ViewHandlerProvider;

import app.iheart.BrowseShowPage;
import app.iheart.IheartBrowsePage;

import app.source.IHeartSource;
import app.source.ServiceProvider;

import app.status.ErrorController;
import app.status.Notice;

import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.ui.item.ContainerCell;
import app.ui.item.GenreItem;
import app.ui.item.IHeartStationItem;
import app.ui.item.ListItem;
import app.ui.item.ShowItem;
import app.ui.item.TrackCell;

public class BrowseIheartView extends BrowseContentView {

    /**
     * Instantiates a new iHeart browse view.
     * 
     * @param context
     *            The {@link Context} to use
     * @param attrs
     *            the view attributes
     */
    public BrowseIheartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IheartBrowsePage getSource() {
        // The bound source is cast to IheartBrowsePage, so this view must only be bound to pages
        // of that type.
        return (IheartBrowsePage) super.getSource();
    }

    @Override
    protected String[] getInfoLines(Media source) {
        // Two header lines: the media title first, then its MD_SHORT_DESC metadata.
        String[] lines = new String[2];
        lines[0] = source.getTitle();
        lines[1] = source.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
        return lines;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The adapter's row at the tapped index is treated as a ListItem; the instanceof checks
        // below pick the branch, and each matched branch returns.
        ListItem item = (ListItem) parent.getAdapter().getItem(index);
        // A station row whose media is null does not return here; it falls through to the genre,
        // show, track and container checks and then to the base handler.
        if (item instanceof IHeartStationItem) {
            Media station = ((IHeartStationItem) item).getSourceMedia();

            if (station != null) {
                String title = station.getTitle();
                // Custom artist and custom track stations have their title wrapped in the
                // non_local_radio format; for example, a station of type "custom_track" titled X
                // shows X inside that format string, while any other type keeps the plain title.
                if (TextFormat.equalsIgnoreCaseNonEmpty(
                        station.getMetadata(Media.MetadataKey.MD_TYPE), "custom_artist") ||
                        TextFormat.equalsIgnoreCaseNonEmpty(
                                station.getMetadata(Media.MetadataKey.MD_TYPE),
                                "custom_track")) {
                    title = String.format(ResourceHelper.getString(R.string.non_local_radio),
                            station.getTitle());
                }

                ActionSheet sheet = new ActionSheet(title);
                // The station is handed to the sheet both through setMedia and setMediaItem before
                // the sheet is shown; the return keeps the later type checks from running.
                sheet.setMedia(station, -70000);
                sheet.setMediaItem(station);
                ViewHandlerProvider.showDialog(sheet);
                return;
            }
        }
        // A genre opens either its shows or its stations, depending on whether the current page
        // has the browse_condition_genre_follows_shows condition expanded.
        if (item instanceof GenreItem) {
            // The genre, its title and its MD_ID are captured as finals so the anonymous page and
            // data source can use them later, when paging requests run.
            final Genre genre = ((GenreItem) item).getSourceMedia();
            final String title = genre.getTitle();
            final String genreId = genre.getMetadata(Media.MetadataKey.MD_ID);

            BrowseShowPage showSource = null;
            if (getSource().isExpanded(R.id.browse_condition_genre_follows_shows)) {
                // sendRequest receives a start index and item count and returns the service call's
                // status code; when no iHeart service is available it returns INVALID_NULL_ARG
                // instead of calling anything.
                showSource = new BrowseShowPage() {

                    @Override
                    protected int sendRequest(int startIndex, int numItems) {
                        IHeartSource iheartService = ServiceProvider.getIHeartService();
                        if (iheartService != null) {
                            return iheartService.getShowsByGenre(startIndex, numItems, this,
                                    genreId);
                        }
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }

                    // Only the shows listing overrides the empty-list message, with
                    // error_no_shows_available; the stations listing keeps the default.
                    @Override
                    protected String getNoInfoMessage() {
                        return ResourceHelper.getString(R.string.error_no_shows_available);
                    }

                };
            } else {

                showSource = new BrowseShowPage() {

                    @Override
                    protected int sendRequest(int startIndex, int numItems) {
                        IHeartSource iheartService = ServiceProvider.getIHeartService();
                        if (iheartService != null) {
                            return iheartService.getStationsByGenre(startIndex, numItems, this,
                                    genreId);
                        }
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }

                };
            }

            // The page wraps the chosen data source and takes its title and media from the tapped
            // genre.
            IheartBrowsePage page = new IheartBrowsePage(showSource) {

                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public Media getMedia() {
                    return genre;
                }

                @Override
                public void onItemBound(ListItem listItem) {
                    // Every bound row gets a disclosure arrow before the base binding runs.
                    listItem.setArrowVisible(true);
                    super.onItemBound(listItem);
                }

            };
            // The data source starts browsing before the page is pushed; the same start-then-push
            // order is used in every branch.
            showSource.startBrowse();
            ViewHandlerProvider.pushView(page);
            return;
        } else if (item instanceof ShowItem) {
            // A show opens its episode list, fetched page by page through getTracksForShow with
            // the show's MD_ID.
            final Show show = ((ShowItem) item).getSourceMedia();
            final String title = show.getTitle();
            final String showId = show.getMetadata(Media.MetadataKey.MD_ID);

            BrowseShowPage showSource = new BrowseShowPage() {

                @Override
                protected int sendRequest(int startIndex, int numItems) {
                    IHeartSource iheartService = ServiceProvider.getIHeartService();
                    if (iheartService != null) {
                        return iheartService.getTracksForShow(startIndex, numItems, this, showId);
                    }
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }

            };

            IheartBrowsePage page = new IheartBrowsePage(showSource) {

                @Override
                public Media getMedia() {
                    return show;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                // The episode page always reports itself as loading and disallows aggregation,
                // unlike the genre and container pages.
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
                    listItem.setArrowVisible(true);
                    // Episode rows, which are TrackCells, use the item_with_title layout; all rows
                    // still get an arrow.
                    if (listItem instanceof TrackCell) {
                        listItem.setLayoutRes(R.layout.item_with_title);
                    }
                    super.onItemBound(listItem);
                }

            };
            showSource.startBrowse();
            ViewHandlerProvider.pushView(page);
            return;
        } else if (item instanceof TrackCell) {
            // A track's metadata is fetched before its action sheet is shown; the sheet appears
            // only in onRequestComplete.
            Track track = ((TrackCell) item).getSourceMedia();
            // CLOSE_SUCCESS is raised here and dismissed in both callbacks; the flags must match.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                    .setMessage(ResourceHelper.getString(R.string.progress_progressing)));
            int errorCode = track.retrieveMetadata(new MediaRequestObserver() {

                @Override
                public void onRequestComplete(Media source) {
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                    // The sheet is titled from the media returned by the request but shows the
                    // original track object.
                    ActionSheet sheet = new ActionSheet(source.getTitle());
                    sheet.setMedia(track, -70000);
                    ViewHandlerProvider.showDialog(sheet);
                }

                @Override
                public void onRequestFailed(Media source, int error) {
                    // On failure the progress indicator is closed, the failure is logged, and an
                    // episode-retrieve error notice is shown instead of a sheet.
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                    AppLog.logInfo("Data", "Retrieve Episode Metadata Failed");
                    ErrorController.showError(new Notice(ResourceHelper
                            .getString(R.string.error_controller_iheart_episode_retrieve_failed)));
                }
            }, true);
            // A non-success code returned when the request is started is reported at once through
            // createErrorWithArg, separately from the failure callback.
            if (!ErrorController.isSuccess(errorCode))
                ErrorController.showError(ErrorController.createErrorWithArg(errorCode, -70000));
            return;
        } else if (item instanceof ContainerCell) {
            // A location container lists its children according to its integer MD_TYPE: a city
            // lists stations, a state lists cities and a country lists locations.
            MediaContainer container = ((ContainerCell) item).getSourceMedia();
            final String title = container.getTitle();
            final String containerId = container.getMetadata(Media.MetadataKey.MD_ID);
            // MD_TYPE is read as an integer here and compared with MediaType ordinals, whereas
            // station rows read MD_TYPE as a string.
            final int containerType = container.getIntMetadata(Media.MetadataKey.MD_TYPE);

            BrowseShowPage showSource = new BrowseShowPage() {

                @Override
                protected int sendRequest(int startIndex, int numItems) {
                    IHeartSource iheartService = ServiceProvider.getIHeartService();
                    if (iheartService != null) {
                        if (containerType == Media.MediaType.MEDIA_CITY.ordinal()) {
                            return iheartService.getStationsForCity(startIndex, numItems, this,
                                    containerId);
                        } else if (containerType == Media.MediaType.MEDIA_STATE.ordinal()) {
                            return iheartService.getCitiesForState(startIndex, numItems, this,
                                    containerId);
                        } else if (containerType == Media.MediaType.MEDIA_COUNTRY.ordinal()) {
                            return iheartService.getLocationsForCountry(startIndex, numItems, this,
                                    containerId);
                        }
                        // A container of any other type gets INCOMPATIBLE_ENTRY instead of a
                        // service call.
                        return Status.Result.INCOMPATIBLE_ENTRY.getValue();

                    }
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            };

            IheartBrowsePage page = new IheartBrowsePage(showSource) {

                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public Media getMedia() {
                    return container;
                }

                @Override
                public void onItemBound(ListItem listItem) {
                    listItem.setArrowVisible(true);
                    super.onItemBound(listItem);
                }

            };
            showSource.startBrowse();
            ViewHandlerProvider.pushView(page);
            return;
        }
        // Rows of other types, and station rows with null media, go to BrowseContentView's click
        // handling.
        super.onItemClick(parent, view, index, id);
    }
}
