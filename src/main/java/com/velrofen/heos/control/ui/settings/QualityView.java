/*
 * Shows a two-option setting, normal or high quality, for the device at the page's quality
 * position, and writes the choice to the device's transcode status. A status of true means normal.
 * Each option runs a QualityChangeTask, which applies the choice to the main player and then to
 * its leader. The ticks are updated from the device's reply, and a prompt asks to stop playback if
 * a player is running. The view re-reads the status on UI resume, and when it is recycled it logs
 * an analytics event if the quality differs from the last value read.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import analytics.AnalyticsEvent;
import analytics.QualityInfo;

import app.browse2.BrowseItem;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.settings.QualityPage;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.util.ContextRegistry;
import app.util.InterruptManager;
import app.util.ResourceHelper;
import app.util.TextFormat;

import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.analytics.Analytics;
import app.devices.SoundbarDevice;

public class QualityView extends BaseDataListView implements InterruptManager.InterruptListener {
    /**
     * Labels are resolved once, when the class loads, and are shared by every instance.
     */
    private static String normalQualityLabel = ResourceHelper.getString(R.string.normal);
    private static String highQualityLabel = ResourceHelper.getString(R.string.high);
    /**
     * Static, so it is shared across instances. It is set by refreshQualityState and compared in
     * notifyQualityChanged to decide whether a change event is logged.
     */
    private static String currentQualityLabel;

    private IconItem normalOption;
    private IconItem highOption;

    /**
     * After a successful change, offers to stop the player at the quality position; nothing is
     * shown if there is no such player or it is already stopped.
     */
    private void confirmStopPlayback() {

        final PlayerController playerController = PlayerManager.getPlayer(getSource().getQualityPosition());

        if (playerController != null && playerController.getPlayerState() != MediaPlayer.PlayerState.STOPPED) {
            Notice closeAppNotice = new Notice(ResourceHelper.getString(R.string.quality_stop_message));

            closeAppNotice.addAction(
                    new AlertButton(
                            ResourceHelper.getString(R.string.yes),
                            new AlertButton.ButtonListener() {
                                @Override
                                public void onSelected() {
                                    super.onSelected();
                                    // Only the positive button stops playback; the negative one is
                                    // added with no listener, so it just closes the notice.
                                    playerController.stop();
                                }
                            },
                            AlertButton.ButtonType.POSITIVE));
            closeAppNotice.addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE));

            ErrorController.showNotice(closeAppNotice);
        }
    }

    /**
     * Reads the device's transcode status into the ticks and records the matching label as the
     * baseline for notifyQualityChanged; with no registered device, neither is touched.
     */
    private void refreshQualityState() {
        SoundbarDevice deviceController = DeviceRegistry.getDevice(getSource().getQualityPosition());
        if (deviceController != null) {
            boolean isNormal = deviceController.getTranscodeStatus();
            updateOptionSelection(isNormal);
            currentQualityLabel = isNormal ? normalQualityLabel : highQualityLabel;
        }
    }

    private void notifyQualityChanged() {
        SoundbarDevice deviceController = DeviceRegistry.getDevice(getSource().getQualityPosition());
        if (deviceController != null) {
            String newQuality = deviceController.getTranscodeStatus() ? normalQualityLabel : highQualityLabel;
            // An event is logged only when the label at recycle time differs from the one recorded
            // at the last refresh. For example, normal read at bind and high read at recycle gives
            // one event carrying the high label.
            if (!TextFormat.equalsIgnoreCaseNonEmpty(currentQualityLabel, newQuality)) {
                QualityInfo info = new QualityInfo(getSource().getQualityPosition(), newQuality);
                Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, info);
            }
        }
    }

    /**
     * Writes the choice to one device. Only calls for the device at the quality position move the
     * ticks: they go to the chosen option on success and fall back to normal on an error result or
     * a missing device. A failure on the leader shows a notice but leaves the ticks alone.
     */
    private void setQualityForDevice(int deviceId, boolean isNormal) {
        SoundbarDevice deviceController = DeviceRegistry.getDevice(deviceId);

        if (deviceController != null) {
            int result = deviceController.setTranscodeStatus(isNormal);

            if (!ErrorController.isSuccess(result)) {
                ErrorController.showNotice(ErrorController.createNotice(result));

                if (deviceId == getSource().getQualityPosition()) {
                    updateOptionSelection(true);
                }
            } else {
                if (deviceId == getSource().getQualityPosition()) {
                    updateOptionSelection(isNormal);
                    // The stop prompt follows only a successful change on the device at the
                    // quality position.
                    confirmStopPlayback();
                }
            }
        } else {
            ErrorController.showNotice(ErrorController.createNotice(Status.Result.INVALID_NULL_ARG.getValue()));

            if (deviceId == getSource().getQualityPosition()) {
                updateOptionSelection(true);
            }

        }
    }

    /**
     * Puts the tick icon on exactly one option and clears the other's (icon 0). Both options must
     * exist, so this only works between initViews and onCancel.
     */
    private void updateOptionSelection(boolean isNormal) {
        normalOption.setIconRes(isNormal ?
                                R.drawable.cell_background_selected_tick
                                                :
                                                0);
        normalOption.setSelected(isNormal);

        highOption.setIconRes(isNormal ?
                                      0
                                                 :
                                                 R.drawable.cell_background_selected_tick);
        highOption.setSelected(!isNormal);

        // The items were already added to the list, so the list is told to redraw their new icons.
        onVarietyChanged();
    }

    public QualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final BrowseItem item) {
        // The option items are built in initViews, so that must run first or null items would be
        // added here.
        super.bind(item);

        addItem(normalOption);
        addItem(highOption);

        onVarietyChanged();

        refreshQualityState();

        // Registers for interrupts so that a UI resume re-reads the status; the matching removal
        // is in onRecycled.
        InterruptManager.addListener(this);
    }

    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event) {
        if (event == InterruptManager.InterruptEvent.UI_RESUME) {
            refreshQualityState();
        }
    }

    @Override
    public QualityPage getSource() {
        return (QualityPage) super.getSource();
    }

    @Override
    public void onCancel() {
        normalOption = null;
        highOption = null;
        super.onCancel();
    }

    @Override
    public void initViews(int flags) {
        super.initViews(flags);

        addBackButton();

        normalOption = (IconItem) new IconItem(normalQualityLabel, 0)
                .setLayoutRes(R.layout.item_icon_simple_right)
                .setAction(new QualityChangeTask(true));

        highOption = (IconItem) new IconItem(highQualityLabel, 0)
                .setLayoutRes(R.layout.item_icon_simple_right)
                .setAction(new QualityChangeTask(false));
    }

    @Override
    public void onRecycled() {
        // The listener is removed first, so a late resume cannot refresh a view that is being torn
        // down.
        InterruptManager.removeListener(this);
        clearItems();
        notifyQualityChanged();

        super.onRecycled();
    }

    /**
     * Click action for one option, holding which quality it sets.
     */
    private class QualityChangeTask implements Runnable {
        private boolean isNormal;

        public QualityChangeTask(boolean isNormal) {
            this.isNormal = isNormal;
        }

        @Override
        public void run() {
            PlayerController mainDevice = PlayerManager.getPlayer(getSource().getQualityPosition());
            if (mainDevice != null) {
                setQualityForDevice(mainDevice.getPlayerId(), isNormal);

                PlayerController leader = mainDevice.getLeader();
                // The leader gets the same setting only when it is a different player, so a player
                // that leads itself is not written twice.
                if (leader != null && leader.getPlayerId() != mainDevice.getPlayerId()) {
                    setQualityForDevice(leader.getPlayerId(), isNormal);
                }
            }
        }
    }
}
