/*
 * Tracks one player's firmware update as a list row, turning status and percent callbacks from the
 * player's FirmwareUpdateWrapper and device events from the registry into a status string, a
 * progress value and failure reports to the UpdateCallback. The constructor registers a
 * PlayerListener host and the item itself with DeviceRegistry, and initConfig attaches the item to
 * the player's update monitor; release undoes all three. An update moves through phases: download
 * percent, UPDATE_DONE or the player vanishing starting a reboot window, the player returning, and
 * finally setReadyTime. tickProgress must be called repeatedly from outside to advance the bar and
 * detect timeouts, and the saved firmware version codes decide success.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import static com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateStatus.UPDATE_CHECK_FAILED;
import static com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateStatus.UPDATE_COMPONENT_IN_PROGRESS;
import static com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateStatus.UPDATE_DOWNLOAD_FAILED;
import static com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateStatus.UPDATE_IN_PROGRESS;
import static com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateStatus.UPDATE_STATUS_UNKNOWN;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateLevel;
import com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateStatus;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceObserver;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.FirmwareUpdateWrapper;
import app.devices.HostProvider;
import app.ui.item.ListItem;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.devices.SoundbarDevice;

public class SystemUpdatePlayerItem extends ListItem implements DeviceObserver,
        FirmwareUpdateWrapper.UpdateListener {
    protected String playerName;
    protected int playerId;
    /**
     * Elapsed-realtime start of the reboot phase; 0 means not rebooting, and onProgressChanged
     * sets it back to 0.
     */
    protected long rebootStartTime;
    /**
     * Reboot window length in ms, taken from the monitor's install time in initConfig.
     */
    protected long rebootDuration;
    /**
     * Time of the last percent callback (or construction), used for the ten-minute download
     * timeout in tickProgress.
     */
    protected long lastProgressTime;
    /**
     * Time of the previous tickProgress call; the gap since then sets how far the reboot phase
     * advances the bar.
     */
    private long lastTickTime;
    protected FirmwareUpdateCapability.UpdateStatus updateStatus;
    private PlayerListener updateListener;
    protected SoundbarDevice player;
    protected FirmwareUpdateWrapper playerMonitor;
    /**
     * Tag lines for the row, holding the two MAC strings written by initConfig.
     */
    protected List<String> detailLines;
    /**
     * Current bar value from 0 to progressMax; setReadyTime forces it to progressMax.
     */
    protected int progress;
    protected int progressMax;
    /**
     * Last percent from onProgressChanged, scaled by tickProgress into the download or component
     * span.
     */
    protected int updatePercent;
    protected UpdateCallback callback;
    /**
     * Elapsed-realtime when the item was finalized; any value above 0 means ready, and the status
     * text then becomes complete or failed.
     */
    protected long readyTime;
    private final View.OnTouchListener touchListener;
    private String oldFirmwareVersion;
    private String newFirmwareVersion;

    /**
     * Parsed old and new firmware versions; success requires them to differ, and newVersionCode is
     * only set when the player reappears during the reboot phase.
     */
    private long oldVersionCode;
    private long newVersionCode;

    interface UpdateCallback {
        void onUpdateFinished(int releaseId, String installId, FirmwareUpdateCapability.UpdateStatus installStatus,
                              String installResult, String result);
    }

    /**
     * Host registered with HostProvider for CONFIG_IN and CONFIG_OUT events; it refreshes the item
     * only for events about this item's player, and its priority is the current player id, which
     * acceptsId and the UPDATE_CURRENT check compare against.
     */
    private class PlayerListener extends CapabilityProvider {
        @Override
        public int getEventMask() {
            return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
        }

        @Override
        public void handleEvent(int playerId, EventType event) {
            // The parameter shadows the outer field, so the outer instance is named explicitly.
            if (SystemUpdatePlayerItem.this.playerId == playerId) {
                refreshStatus(playerId);
            }
        }

        @Override
        public int getPriority() {
            return playerId;
        }

        @Override
        public String getName() {
            return toString();
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    }

    public SystemUpdatePlayerItem(int id, String name, UpdateCallback callback) {
        super(R.layout.item_systemupd_player);
        this.updateStatus = UPDATE_STATUS_UNKNOWN;
        this.detailLines = new ArrayList<String>();
        this.playerName = "";
        this.playerId = 0;
        // One listener instance reused on every bind so the bar ignores touches.
        this.touchListener = (v, event) -> consumeTouch(v, event);
        this.oldFirmwareVersion = "";
        this.newFirmwareVersion = "";
        this.oldVersionCode = 0;
        this.newVersionCode = 0;
        this.callback = callback;
        this.updateListener = new PlayerListener();
        HostProvider.registerHost(updateListener);
        DeviceRegistry.registerMacHost(this);
        // The bar maximum comes from an integer resource; all progress spans are fractions of it.
        this.progressMax = ResourceHelper.getResources().getInteger(
                R.integer.int_system_update_progress_max);
        // initConfig overwrites playerId and, when the device is found, playerName, so the
        // constructor arguments are only kept as-is when the lookup fails.
        initConfig(id);
        SoundbarDevice player = getPlayer();
        if (player == null) {
            this.playerName = name;
            this.playerId = id;
        } else {
            // The baseline version is read only here; if the player is unknown at construction
            // oldVersionCode stays 0.
            this.oldFirmwareVersion = player.getFirmwareVersion();
            this.oldVersionCode = SystemUpdateController.parseVersion(oldFirmwareVersion);
            AppLog.logDebug("Update", String.format(Locale.US,"FirmwareCheck: Old=%d", oldVersionCode));
        }

        // Both clocks start now, so the first tick's delta and the download timeout count from
        // construction.
        this.lastProgressTime = this.lastTickTime = SystemClock.elapsedRealtime();
    }

    protected void detachPlayer() {
        // Stops monitor callbacks to this item and drops the player; the monitor reference itself
        // is kept.
        FirmwareUpdateWrapper updateMonitor = this.playerMonitor;
        if (updateMonitor != null) {
            updateMonitor.removeListener(this);
        }
        this.player = null;
    }

    @Override
    public String getTitle() {
        return this.playerName;
    }

    @Override
    public void onDeviceEvent(int playerId, EventType event) {
        refreshStatus(playerId);
    }

    protected SoundbarDevice getPlayer() {
        return player;
    }

    @Override
    public void onStatusChanged(UpdateStatus newStatus, int priority) {
        String msg = String.format("%s.updateStatusChanged %s", getName(),
                newStatus.name());
        AppLog.logDebug("Update", msg);
        AppLog.logCrashlytics("Update", msg);
        // Text and status are captured before the change so the callback can report what the row
        // showed beforehand.
        String oldStatusText = getStatusText();
        FirmwareUpdateCapability.UpdateStatus oldStatus = updateStatus;
        long now = SystemClock.elapsedRealtime();

        this.updateStatus = newStatus;
        // Once updateStatus holds a failure state and readyTime is set, getStatusText returns the
        // failed string, so the callback fires for this case and the check-failed case.
        if (updateStatus == UpdateStatus.UPDATE_DOWNLOAD_FAILED) {
            setReadyTime(now);
            if (isFailedText(getStatusText())) {
                this.callback.onUpdateFinished(playerId, oldFirmwareVersion,
                        oldStatus, oldStatusText, "Update failed while downloading");
            }
        } else if (updateStatus == UpdateStatus.UPDATE_CHECK_FAILED) {
            setReadyTime(now);
            if (isFailedText(getStatusText())) {
                this.callback.onUpdateFinished(playerId, oldFirmwareVersion,
                        oldStatus, oldStatusText, "Update check failed");
            }
        } else if (updateStatus == UpdateStatus.UPDATE_CURRENT
                && priority == updateListener.getPriority()) {
            setReadyTime(now);
            if (isFailedText(getStatusText())) {
                this.callback.onUpdateFinished(playerId, oldFirmwareVersion,
                        oldStatus, oldStatusText, getResultMessage());
            }
        } else if (updateStatus == UpdateStatus.UPDATE_DONE) {
            // Starts the reboot window; isRebooting turns true once the clock passes this time and
            // stays so until onProgressChanged clears it.
            setRebootStartTime(now);
        }
    }

    @Override
    public void onLevelChanged(UpdateLevel level, int id) {
    }

    protected void initConfig(int newId) {
        // Detaching from the previous monitor first keeps this item from listening on two monitors
        // after the id changes.
        if (this.playerMonitor != null) {
            this.playerMonitor.removeListener(this);

        }

        this.playerId = newId;
        this.player = DeviceRegistry.getDevice(newId);
        AppLog.logDebug("Update", String.format("PlayerItem.initConfig(%s)", player));
        SoundbarDevice player = this.player;
        if (player != null) {
            this.playerMonitor = player
                    .getFirmwareUpdate();
            if (this.playerMonitor != null) {
                // shouldListen is overridable, so a subclass can show a player without receiving
                // update callbacks.
                if (shouldListen()){
                    this.playerMonitor.addListener(this);
                }

                this.playerName = getPlayerName(this.player);
                this.rebootDuration = this.playerMonitor.getInstallTimeMillis();
                // Cleared before adding because refreshStatus reruns initConfig on every device
                // event, which would otherwise pile up duplicate tags.
                detailLines.clear();

                this.detailLines.add(this.player.getDeviceMac(true));
                this.detailLines.add(this.player.getDeviceMac(false));
            }
        }
    }

    protected long getRebootDurationMillis() {
        return this.rebootDuration;
    }

    protected long getRebootDuration() {
        return this.rebootDuration;
    }

    @Override
    public List<String> getTags() {
        return this.detailLines;
    }

    protected String getPlayerName(SoundbarDevice dev) {
        return dev.getName();
    }

    public int getPlayerId() {
        return this.playerId;
    }

    @Override
    public boolean acceptsId(int id) {
        return this.updateListener.getPriority() == id;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public View bindView(View view) {
        TextView addr2View = view.findViewById(R.id.status);
        if (addr2View != null) {
            addr2View.setText(getStatusText());
        }
        SeekBar progressBar = view.findViewById(R.id.progress);
        if (progressBar != null) {
            progressBar.setOnTouchListener(touchListener);
            progressBar.setProgress(this.progress);
        }
        return super.bindView(view);
    }

    @Override
    public int getSortOrder() {
        return EventType.CONFIG_IN.getValue();
    }

    protected boolean isRebooting() {
        // The clock must be strictly past the start, so the phase never applies while
        // rebootStartTime is 0.
        return this.rebootStartTime > 0
                && SystemClock.elapsedRealtime() > this.rebootStartTime;
    }

    protected boolean hasPlayer() {
        return getPlayer() != null;
    }

    public boolean isReady() {
        return this.readyTime > 0;
    }

    public boolean isUpdateSuccessful() {
        // Success needs the item finalized, the player present and the two version codes
        // differing.
        return (isReady() && hasPlayer() && firmwareChanged());
    }

    @Override
    public View decorateView(View view) {
        return null;
    }

    // Swallows all touches so the progress bar cannot be dragged
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    private void refreshStatus(int playerId) {
        // Re-resolves the player on every event, so a vanished player leaves getPlayer null and a
        // returning one is picked up again.
        initConfig(playerId);
        long now = SystemClock.elapsedRealtime();
        SoundbarDevice device = getPlayer();
        if (device == null) {
            // A missing player counts as rebooting; each further event while it is gone moves the
            // start to that event's time.
            setRebootStartTime(now);
        } else {
            // The player is back during the reboot phase and not yet finalized: read its new
            // version, then finalize, reporting through the callback only if the result is failed.
            if (isRebooting() && !isReady()) {
                this.newFirmwareVersion = device.getFirmwareVersion();
                this.newVersionCode = SystemUpdateController.parseVersion(newFirmwareVersion);
                AppLog.logDebug("Update", String.format(Locale.US,"FirmwareCheck: New=%d", newVersionCode));
                String oldStatusText = getStatusText();
                setReadyTime(now);
                if (isFailedText(getStatusText())) {
                    this.callback.onUpdateFinished(
                            this.playerId,
                            oldFirmwareVersion,
                            updateStatus,
                            oldStatusText,
                            getResultMessage());
                }
            }
        }
        AppLog.logDebug("Update",
                String.format("[%s].found: %s", getName(), getPlayer() != null ? "Yes" : "No"));
    }

    private boolean firmwareChanged() {
        boolean changed = oldVersionCode != newVersionCode;
        AppLog.logDebug("Update", String.format(Locale.US, "fwChanged(%d vs %d)=%s", oldVersionCode, newVersionCode, changed));
        return changed;
    }

    private long getElapsedSinceReboot() {
        return SystemClock.elapsedRealtime() - rebootStartTime;
    }

    private String getResultMessage() {
        if (!hasPlayer()) {
            return "Update failed while rebooting";
        } else if (!firmwareChanged()) {
            return "Version did not change";
        }
        return "";
    }

    private String getStatusText() {
        if (isReady()) {
            // Shows complete only when ready, the player is present, the version changed and the
            // status is not a download or check failure.
            return ResourceHelper.getString(isUpdateSuccessful()
                    && updateStatus != UPDATE_CHECK_FAILED && updateStatus != UPDATE_DOWNLOAD_FAILED
                    && firmwareChanged()
                    ? R.string.complete : R.string.failed);
        }
        if (isRebooting()) {
            long ms = getRebootDuration();
            long elapsed = getElapsedSinceReboot();
            // The last 30 s of the window read as rebooting and earlier time as installing; with a
            // 120000 ms window, 60000 ms elapsed shows installing and 95000 ms shows rebooting,
            // and a window of 30000 ms or less shows rebooting throughout.
            return ResourceHelper.getString(elapsed > (ms - 30000L) ? R.string.rebooting : R.string.installing);
        }
        // Neither ready nor rebooting covers both the download and the component phase.
        return ResourceHelper.getString(R.string.downloading);
    }

    private boolean isFailedText(String text) {
        return TextFormat.equalsIgnoreCaseNonEmpty(text, ResourceHelper.getString(R.string.failed));
    }

    protected void setRebootStartTime(long time) {
        this.rebootStartTime = time;
    }

    protected void setReadyTime(long time) {
        readyTime = time;
        // Finishing always fills the bar, whether the result is success or failure.
        progress = this.progressMax;
        String sResult = "failed";
        // The logged result follows the same test getStatusText uses for complete.
        if (progress > 0 && updateStatus != UPDATE_CHECK_FAILED && updateStatus != UPDATE_DOWNLOAD_FAILED && firmwareChanged() && hasPlayer()) {
            sResult = "success";
        }
        final String msg = String.format("%s setReady as %s", getName(), sResult);
        AppLog.logDebug("Update",msg);
        AppLog.logCrashlytics("Update", msg);
    }

    public void tickProgress() {
        long now = SystemClock.elapsedRealtime();
        if (!isReady()) {
            if (isRebooting()) {
                long delta = now - lastTickTime;
                long rebootWindowMillis = getRebootDurationMillis();
                // Time left in the reboot window; it goes negative once the window has passed
                // without refreshStatus finalizing the item.
                long ms = rebootWindowMillis - (now - rebootStartTime);
                if (ms < 0) {
                    String oldStatusText = getStatusText();
                    setReadyTime(now);
                    if (TextFormat.equalsIgnoreCaseNonEmpty(getStatusText(), ResourceHelper.getString(R.string.failed))) {
                        callback.onUpdateFinished(playerId, oldFirmwareVersion, updateStatus, oldStatusText,
                                "Update failed while rebooting");
                    }
                }
                // Moves progress toward progressMax by the share of remaining reboot time that
                // passed since the last tick, e.g. 1000 ms elapsed of 4000 ms left with 60 steps
                // to go adds floor(60 * 25 / 100) = 15. The ratio is capped at 100%, which also
                // covers ms of 0 or less.
                double d = ms > 0 ? Math.min(100.0, (double) (delta * 100L) / ms) : 100.0;
                int i = progressMax - progress;
                progress += Math.floor(i * d / 100.0);
                AppLog.logDebug("Update", String.format(Locale.US, "timeRemain:%d", ms));
            } else {
                // Before the reboot phase the bar spans 0 to 60% of progressMax: 40% for download
                // percent, then 20% for component percent; with progressMax 100, 50% downloading
                // gives 20 and 50% component gives 40 + 10 = 50, rounding down. Other statuses
                // leave progress unchanged.
                int downloadSpan = progressMax * 40 / 100;
                if (updateStatus == UPDATE_IN_PROGRESS) {
                    progress = downloadSpan * updatePercent / 100;
                } else if (updateStatus == UPDATE_COMPONENT_IN_PROGRESS) {
                    int installSpan = progressMax * 20 / 100;
                    progress = downloadSpan + installSpan * updatePercent / 100;
                }

                // No percent callback for over ten minutes finalizes the item, and this path calls
                // the callback without checking the status text.
                if (SystemClock.elapsedRealtime() - lastProgressTime > 10 * 60 * 1000) {
                    String oldStatusText = getStatusText();
                    setReadyTime(now);
                    callback.onUpdateFinished(playerId, oldFirmwareVersion, updateStatus, oldStatusText,
                            "Update failed - Download timeout");
                }
            }
        }
        // Updated on every call, ready or not, so the next reboot delta only covers the time since
        // this tick.
        lastTickTime = now;
    }

    @Override
    public String getName() {
        return toString();
    }

    @Override
    public void onProgressChanged(int percent, int id) {
        String msg = String.format(Locale.US, "%s.updateProgress %d", getName(), percent);
        AppLog.logDebug("Update", msg);
        AppLog.logCrashlytics("Update", msg);
        // A percent report means download or install is still running, so any reboot window is
        // cancelled.
        this.rebootStartTime = 0;
        this.updatePercent = percent;
        lastProgressTime = SystemClock.elapsedRealtime();
    }

    public void release() {
        // Undoes the registrations made in the constructor and initConfig and drops the callback.
        this.updateStatus = UPDATE_STATUS_UNKNOWN;
        detachPlayer();
        HostProvider.unregisterHost(updateListener);
        this.updateListener = null;
        this.callback = null;
        DeviceRegistry.unregisterMacHost(this);
    }

    protected boolean shouldListen() {
        return true;
    }

    @Override
    public String toString() {
        // getName returns this, so every log line built from it computes the current status text.
        return "PlayerItem[" + getTitle() + ":" + getStatusText() + "]";
    }
}
