/*
 * Shows an Amazon browse page and reacts to taps on its rows. bind registers this view as the
 * page's selection listener and onRecycled clears it again, so the two calls stay paired over the
 * view's life. recycle and updatePlayAllItem keep or drop the leading ProgressTextItem, which the
 * log calls the Play All item, depending on whether the current hardware player supports playing
 * Amazon to the queue; while dropped, the item is parked on the page as its pending item. Track
 * taps build an action sheet whose options depend on that same capability, and album taps push a
 * new paged browse column. When the service reports a trial for the current user, track and
 * station taps open the service's home URL instead of playing.
 */
package com.velrofen.heos.control.ui.media.amazon;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import app.amazon.AmazonSource;
import app.amazon2.AmazonBrowsePage;
import app.amazon2.AmazonBrowseBase;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.ui.item.ListItem;
import app.ui.item.ProgressTextItem;
import app.ui.item.StationWithArtItem;
import app.ui.item.TitleAlbumCell;
import app.ui.item.TrackCell;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import actionsheet.ActionSheet;
import actionsheet.MenuAction;
import actionsheet.StationPlayer;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

/**
 * getSource casts the bound page to AmazonBrowsePage without a check, so this view must only be
 * bound to that page type, or the first getSource call throws a ClassCastException.
 */
public class BrowseAmazonView extends BrowseContentView
{
    public BrowseAmazonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source)
    {
        // super.bind runs before getSource is used, so the listener below is set on the page that
        // was just handed to the base class.
        super.bind(source);

        getSource().setSelectionListener(this);

        ServiceWrapper amazon = ServiceProvider.getAmazonService();
        // The caption logo is added only when the Amazon service exists and reports a trial for
        // the current user; when the service is null the caption is left as it is.
        if (amazon != null && amazon.isTrialForCurrentUser()) {
            setCaptionIcon(R.drawable.navbar_logo_amazonmusic);
        }
        // Runs on every bind, whether or not the logo was set, so the list is refreshed for the
        // newly bound items.
        onVarietyChanged();
    }

    /**
     * Re-checks the Play All row against the player that is current now. playToQueue becomes false
     * when there is no player controller, when the controller has no hardware player, or when that
     * hardware lacks Amazon play-to-queue support. On an expanded search page the page filters its
     * own hidden items using the flag; on any other page updatePlayAllItem removes or restores the
     * leading row.
     */
    @Override
    public void recycle()
    {
        boolean playToQueue = true;
        final PlayerController player = PlayerManager.getCurrentPlayer();
        if (player == null || player.getPlayer() == null
                || !player.getPlayer().supportPlayAmazonToQueue()) {
            playToQueue = false;
        }

        // Both tests together only require at least two rows, so a list with zero or one row is
        // never changed here.
        if (!getItems().isEmpty() && getItems().size() > 1) {
            if (getSource() != null && getSource().isExpanded(R.id.browse_condition_search_page)) {
                getSource().filterHiddenItems(playToQueue);
            }
            else {
                updatePlayAllItem(playToQueue);
            }
        }
    }

    @Override
    public AmazonBrowsePage getSource()
    {
        return (AmazonBrowsePage) super.getSource();
    }

    /**
     * With false, a ProgressTextItem at index 0 is stored through setPendingItem and then removed
     * from the list; with true, the stored pending item is put back at index 0. Each change is
     * logged and followed by onVarietyChanged, and nothing happens when no row moves. get(0) is
     * read without a guard, so callers must pass a non-empty list. Example: items [PlayAll, A, B]
     * with false become [A, B] with PlayAll pending, and a later call with true restores [PlayAll,
     * A, B].
     */
    public void updatePlayAllItem(boolean supportPlayToQueue)
    {
        if (!supportPlayToQueue) {
            ListItem playAllItem = getItems().get(0);
            if (playAllItem instanceof ProgressTextItem) {
                getSource().setPendingItem(playAllItem);
                getItems().remove(0);
                AppLog.logInfo("amazon", "Play All Item Removed");

                onVarietyChanged();
            }
        }
        else {
            // Checking index 0 first means repeated calls with true cannot insert the pending row
            // a second time.
            if (!(getItems().get(0) instanceof ProgressTextItem)) {
                ListItem pendingItem = getSource().getPendingItem();
                // When nothing was parked earlier, for example on a page that never held a
                // ProgressTextItem, the list is left unchanged.
                if (pendingItem != null) {
                    getItems().add(0, pendingItem);
                    AppLog.logInfo("amazon", "Play All Item Added");
                    onVarietyChanged();
                }
            }
        }

    }

    /**
     * Ignores every tap in demo mode. Otherwise it gates tracks and station rows behind the trial
     * check, gives tracks an action sheet, gives TitleAlbumCell rows a new browse column for their
     * container, and passes every other row type to the base class handler.
     */
    @Override
    public void onItemClick(final AdapterView<?> listView, final View view, final int position,
            final long id)
    {
        if (DeviceController.isDemoMode()) {
            return;
        }
        final ListItem item = (ListItem) listView.getAdapter().getItem(position);

        boolean isTrack = item instanceof TrackCell;

        // The trial gate covers only TrackCell and StationWithArtItem rows. It dispatches a VIEW
        // intent for the service's home URL and ends the tap, so no sheet is built and nothing
        // plays.
        if (isTrack || item instanceof StationWithArtItem) {
            final ServiceWrapper amazonService = ServiceProvider.getAmazonService();
            if (amazonService != null && amazonService.isTrialForCurrentUser()) {
                final Intent showVendorPage = new Intent(Intent.ACTION_VIEW);
                showVendorPage.setData(Uri.parse(amazonService.getHomeUrl()));
                ViewHandlerProvider.dispatchIntent(showVendorPage);
                return;
            }
        }

        if (isTrack) {
            final Media track = ((TrackCell) item).getSourceMedia();
            final MediaList selectedTracks = MediaList.create();
            final ActionSheet trackActions = new ActionSheet(track.getTitle());
            final PlayerController player = PlayerManager.getCurrentPlayer();
            // With no current player, or no hardware player behind it, no options are added at
            // all, but the sheet is still shown with only the track title.
            if (player != null) {
                final MediaPlayer hardwarePlayer = player.getPlayer();
                if (hardwarePlayer != null) {
                    // Capable hardware gets the standard play options built for a list that holds
                    // only the tapped track.
                    if (hardwarePlayer.supportPlayAmazonToQueue()) {
                        selectedTracks.append(track);
                        trackActions.addPlayOption(selectedTracks, -130000);
                    }
                    else {
                        // Without play-to-queue support, the list holds the page's own media, when
                        // it is not null, followed by the tapped track, in that order. Of the four
                        // entries added below, only Play Now starts playback; the other three just
                        // show a notice.
                        final Media selectedPlaylist = getSource().getMedia();
                        if (selectedPlaylist != null) {
                            selectedTracks.append(selectedPlaylist);
                        }
                        selectedTracks.append(track);

                        trackActions.addAction(new MenuAction(
                                ResourceHelper.getString(R.string.play_now)) {
                            @Override
                            public void run()
                            {
                                // The warning stays on until the user picks Don't show again. Both
                                // of its buttons start the same playback, and Don't show again
                                // also stores the preference first, so later Play Now taps skip
                                // straight to the else branch.
                                if (!AppPreferences.getAmazonDontShowAgain()) {
                                    // The warning text is the playback-warning string formatted
                                    // with the hardware player's zone name.
                                    final String desc = String.format(
                                            Locale.getDefault(),
                                            ResourceHelper.getString(R.string.amazon_playlist_playback_warning),
                                            hardwarePlayer.getName(MediaPlayer.NameOption.NAME_ZONE));
                                    ErrorController
                                            .showError(new Notice(
                                                    ResourceHelper
                                                            .getString(R.string.please_note),
                                                    desc)
                                                    .addAction(new AlertButton(
                                                            ResourceHelper
                                                                    .getString(R.string.dont_show_again),
                                                            new AlertButton.ButtonListener() {
                                                                @Override
                                                                public void onSelected()
                                                                {
                                                                    AppPreferences
                                                                            .setAmazonDontShowAgain(true);
                                                                    StationPlayer
                                                                            .play(selectedTracks,
                                                                                    PlayerController.PlayAction.PLAY_NOW,
                                                                                    -130000);
                                                                }
                                                            },
                                                            AlertButton.ButtonType.NEGATIVE))
                                                    .addAction(new AlertButton(
                                                            ResourceHelper
                                                                    .getString(R.string.ok),
                                                            new AlertButton.ButtonListener() {
                                                                @Override
                                                                public void onSelected()
                                                                {
                                                                    StationPlayer
                                                                            .play(selectedTracks,
                                                                                    PlayerController.PlayAction.PLAY_NOW,
                                                                                    -130000);
                                                                }
                                                            },
                                                            AlertButton.ButtonType.POSITIVE)));
                                }
                                else {
                                    StationPlayer.play(selectedTracks,
                                            PlayerController.PlayAction.PLAY_NOW,
                                            -130000);
                                }
                            }
                        });

                        // This single message, formatted with the zone name, is computed once and
                        // shared by the three unsupported actions that follow. Each of them only
                        // shows it in a notice with an OK button that has no listener.
                        final String desc = String
                                .format(Locale.getDefault(),
                                        ResourceHelper
                                                .getString(R.string.amazon_playlist_playback_feature_not_supported),
                                        hardwarePlayer
                                                .getName(MediaPlayer.NameOption.NAME_ZONE));
                        trackActions.addAction(new MenuAction(
                                ResourceHelper.getString(R.string.play_now_and_replace)) {
                            @Override
                            public void run()
                            {
                                ErrorController
                                        .showError(new Notice(
                                                ResourceHelper
                                                        .getString(R.string.please_note),
                                                desc)
                                                .addAction(new AlertButton(
                                                        ResourceHelper
                                                                .getString(R.string.ok),
                                                        null,
                                                        AlertButton.ButtonType.POSITIVE)));
                            }
                        });

                        trackActions.addAction(new MenuAction(
                                ResourceHelper.getString(R.string.play_next)) {
                            @Override
                            public void run()
                            {
                                ErrorController
                                        .showError(new Notice(
                                                ResourceHelper
                                                        .getString(R.string.please_note),
                                                desc)
                                                .addAction(new AlertButton(
                                                        ResourceHelper
                                                                .getString(R.string.ok),
                                                        null,
                                                        AlertButton.ButtonType.POSITIVE)));
                            }
                        });

                        trackActions
                                .addAction(new MenuAction(
                                        ResourceHelper
                                                .getString(R.string.add_to_end_of_queue)) {
                                    @Override
                                    public void run()
                                    {
                                        ErrorController
                                                .showError(new Notice(
                                                        ResourceHelper
                                                                .getString(R.string.please_note),
                                                        desc)
                                                        .addAction(new AlertButton(
                                                                ResourceHelper
                                                                        .getString(R.string.ok),
                                                                null,
                                                                AlertButton.ButtonType.POSITIVE)));
                                    }
                                });
                    }
                }
            }
            // Reached for every track tap that passes the demo and trial checks, whatever options
            // were added above.
            ViewHandlerProvider.showDialog(trackActions);
        }
        else if (item instanceof TitleAlbumCell) {
            final MediaContainer container = ((TitleAlbumCell) item)
                    .getSourceMedia();
            // sendRequest passes offset, max and getNextRef to the Amazon service for the tapped
            // container. When the service is null it returns the value of INVALID_NULL_ARG and
            // sends no request.
            final AmazonBrowseBase browse = new AmazonBrowseBase() {
                @Override
                protected int sendRequest(int offset, int max)
                {
                    AmazonSource service = ServiceProvider.getAmazonService();
                    if (service != null) {
                        return service.getContainerItems(offset, max, getNextRef(),
                                container, this);
                    }
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            };
            // The column reports the container's own title and media and allows aggregation.
            final AmazonBrowsePage column = new AmazonBrowsePage(browse, false) {
                @Override
                public String getTitle()
                {
                    return container.getTitle();
                }

                @Override
                public void onCountUpdated(int count)
                {
                    super.onCountUpdated(count);
                    final PlayerController player = PlayerManager.getCurrentPlayer();
                    final boolean supportPlayToQueue = player != null
                            && player.getPlayer() != null
                            && player.getPlayer().supportPlayAmazonToQueue();
                    if (!getItems().isEmpty() && getItems().size() > 1) {
                        if (!supportPlayToQueue) {
                            ListItem playAllItem = getItems().get(0);
                            if (playAllItem instanceof ProgressTextItem) {
                                setPendingItem(playAllItem);
                                getItems().remove(0);
                                AppLog.logInfo("amazon", "Play All Item Removed");
                                BrowseAmazonView.this.onVarietyChanged();

                            }
                        }
                    }
                }

                @Override
                public Media getMedia()
                {
                    return container;
                }

                @Override
                protected boolean allowsAggregate()
                {
                    return true;
                }
            };
            // The browse is started before the column is pushed, so loading is already under way
            // when the new column is shown.
            browse.startBrowse();
            ViewHandlerProvider.pushView(column);
        }
        else {
            super.onItemClick(listView, view, position, id);
        }
    }

    /**
     * Clears the selection listener that bind set, before the base class runs its own cleanup, so
     * the page no longer holds this view as its listener.
     */
    @Override
    public void onRecycled()
    {
        getSource().setSelectionListener(null);
        super.onRecycled();
    }
}
