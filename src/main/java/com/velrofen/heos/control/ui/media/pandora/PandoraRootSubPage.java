/*
 * Shows a list of stations that keeps the playing or paused station marked as selected and applies
 * one edit-mode flag to every station cell. Loading and count changes are reported to an optional
 * PlayStateListener: start() when pages are requested, setActive() when the count changes or the
 * page is cleared. A row titled "shuffle" always sorts first and has no section. Each station cell
 * gets a DeleteStationTask that asks for confirmation and, once the station is removed, drops the
 * cell from the list.
 */
package com.velrofen.heos.control.ui.media.pandora;

import app.browse2.BaseRequestPage;
import app.devices.PlayerManager;
import app.source.PandoraSource;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.ListItem;
import app.ui.item.LoadNextItem;
import app.ui.item.PandoraStationCell;
import app.util.AppLog;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import request.SortableRequest;

public abstract class PandoraRootSubPage extends MediaBrowseContent {

    /**
     * May be null; each call site checks for that before calling it.
     */
    private PlayStateListener playStateListener;
    /**
     * Refreshed from PandoraSource in updateCurrentStation; until then the empty value matches no
     * station.
     */
    private String currentStationId = "";
    /**
     * Edit-mode flag given to every station cell, including cells added later through onItemAdded.
     */
    private boolean selectAll;

    public interface PlayStateListener {
        void start();

        void setActive(boolean isActive);
    }

    public PandoraRootSubPage(SortableRequest pageRequest) {
        super(pageRequest);
    }

    /**
     * The listener hears start() before the superclass handles the request.
     */
    @Override
    public void onPageRequested(int offset, int count) {
        if (playStateListener != null) {
            playStateListener.start();
        }
        super.onPageRequested(offset, count);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isSelectAll() {
        return selectAll;
    }

    /**
     * Every cell's selection is cleared first and then updateCurrentStation marks the playing
     * station again, so toggling edit mode leaves only that station selected.
     */
    @Override
    public void selectAllItems(boolean selected) {

        selectAll = selected;
        for (ListItem item : getItems()) {
            if (item instanceof PandoraStationCell) {
                PandoraStationCell stationCell = (PandoraStationCell) item;
                stationCell.setEditMode(selectAll);
                stationCell.setSelected(false);
            }
        }
        updateCurrentStation();
        notifySelectionChanged();
    }

    /**
     * Delete actions are taken off the cells before the superclass cancels the page.
     */
    @Override
    public void cancel() {
        for (ListItem item : getItems()) {
            if (item instanceof PandoraStationCell) {
                PandoraStationCell stationCell = (PandoraStationCell) item;
                stationCell.clearDeleteAction();
            }
        }
        super.cancel();
    }

    @Override
    public Media getMedia() {
        return null;
    }

    /**
     * The listener is set inactive only when the data source exists and holds a request.
     */
    @Override
    public void clear() {
        BaseRequestPage pageRequest = getDataSource();
        if (pageRequest != null && pageRequest.hasRequest()) {
            if (playStateListener != null) {
                playStateListener.setActive(false);
            }
        }
        super.clear();
    }

    /**
     * Example: 31 items sorted by NAME returns true, while 30 items, or any count under another
     * sort field, returns false.
     */
    @Override
    protected boolean shouldShowAggregate() {
        SortableRequest dataSource = (SortableRequest) getDataSource();
        return dataSource != null && dataSource.getSortField() == ContentRequestParams.SortField.NAME && getItems().size() > 30;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.pandora_root_sub_view;
    }

    @Override
    public RootSubView getView() {
        // Inflated with no parent, then initialised with the same layout id.
        RootSubView view = (RootSubView) createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    public String toString() {
        return "Pandora.RootSubPage";
    }

    /**
     * A listener set after a request already exists gets start() at once, because the
     * onPageRequested call that reports it has already run; passing null just clears the listener.
     */
    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
        if (listener != null) {
            BaseRequestPage pageRequest = getDataSource();
            if (pageRequest != null && pageRequest.hasRequest()) {
                listener.start();
            }
        }
    }

    @Override
    public void onItemAdded(ListItem item) {

        // New cells take the current edit mode and get a delete task bound to that cell.
        if (item instanceof PandoraStationCell) {
            PandoraStationCell stationItem = (PandoraStationCell) item;
            stationItem.setEditMode(selectAll);
            stationItem.setStationDeleteAction(new DeleteStationTask(stationItem));
        }
        super.onItemAdded(item);
    }

    // Marks the station that is currently playing or paused as selected.
    public void updateCurrentStation() {
        // PLAYING or PAUSED counts as playing; any exception while reading the player state counts
        // as not playing.
        boolean playing = false;
        try {
            MediaPlayer.PlayerState playState = PlayerManager.getCurrentPlayer().getPlayerState();
            playing = (playState == MediaPlayer.PlayerState.PLAYING || playState == MediaPlayer.PlayerState.PAUSED);
        } catch (Exception e) {
            playing = false;
        }

        // Each station is compared by PandoraSource.getEntryIdOrName, ignoring case. Example:
        // current id "abc", item id "ABC" and state PAUSED give selected; with any state but
        // PLAYING or PAUSED nothing is selected.
        currentStationId = PandoraSource.getPlayingStationId();
        AppLog.logInfo("Data", String.format("Pandora.findCurrentStationId: %s", currentStationId));
        for (ListItem item : getItems()) {
            if (item instanceof PandoraStationCell) {
                PandoraStationCell stationItem = (PandoraStationCell) item;
                final Station station = stationItem.getSourceMedia();
                String itemId = PandoraSource.getEntryIdOrName(station);
                boolean selected = playing && !TextFormat.isEmpty(currentStationId) &&
                                   TextFormat.equalsIgnoreCaseNonEmpty(itemId, currentStationId);
                if (selected) {
                    AppLog.logInfo("Data", String.format("Pandora.found CurrentStation: %s", station.getTitle()));
                }
                stationItem.setSelected(selected);
            }
        }
    }

    @Override
    public void onCountUpdated(int total) {
        updateCurrentStation();
        if (playStateListener != null) {
            // Example: total 0 gives setActive(true), total 12 gives setActive(false).
            playStateListener.setActive(total <= 0);
        }
        super.onCountUpdated(total);
    }

    @Override
    protected int compareItems(ListItem item1, ListItem item2) {
        // Because item1 is checked first, two "shuffle" rows compare as -1 either way.
        if (TextFormat.equalsIgnoreCaseNonEmpty(item1.getTitle(), "shuffle")) {
            return -1;
        }

        if (TextFormat.equalsIgnoreCaseNonEmpty(item2.getTitle(), "shuffle")) {
            return 1;
        }

        return super.compareItems(item1, item2);
    }

    @Override
    protected String getSectionKey(ListItem item) {
        // Shuffle and load-next rows get a null key instead of a section key.
        if (TextFormat.equalsIgnoreCaseNonEmpty(item.getTitle(), "shuffle") ||
            item instanceof LoadNextItem) {
            return null;
        }
        return super.getSectionKey(item);
    }

    /**
     * Bound to a single cell; run() shows a yes/no confirmation naming that station.
     */
    private class DeleteStationTask implements Runnable {

        private PandoraStationCell stationItem;

        public DeleteStationTask(PandoraStationCell stationItem) {
            this.stationItem = stationItem;
        }

        @Override
        public void run() {
            String message = String.format(ResourceHelper.getString(R.string.confirm_delete_pandora_station), stationItem.getTitle());
            Notice notice = new Notice(message);
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {

                @Override
                public void onSelected() {
                    // In demo mode an error notice is shown and the station is kept.
                    if (DeviceController.isDemoMode()) {
                        Notice notice = new Notice(String.format(ResourceHelper.getString(R.string.action_not_available_demo_mode)));
                        ErrorController.showError(notice);
                        return;
                    }
                    // When removal finishes, the callback removes the cell, notifies selection
                    // listeners and dismisses progress with CLOSE_DONE.
                    PandoraSource.removeCurrentStation(stationItem.getSourceMedia(), new Runnable() {
                        @Override
                        public void run() {
                            getItems().remove(stationItem);
                            notifySelectionChanged();
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        }
                    });
                }
            }, AlertButton.ButtonType.POSITIVE))
                    .addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE));
            ErrorController.showError(notice);
        }
    }
}
