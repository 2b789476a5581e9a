/*
 * Chooses the current player during startup from device events and a one-shot retry timer. The
 * monitor feeds player and config events into onPresenceEvent, which restores the saved player,
 * starts a timer to wait for it, or runs handleNoDevice. Timer expiry and a 10 second check both
 * lead back to handleNoDevice, which picks an eligible player itself, marks the choice as forced
 * and asks StartupController to schedule its monitor. All state is static; the timer task only
 * posts its work to the main thread.
 */
package app.startup;

import android.os.SystemClock;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.pages.BasePage;
import app.setup.WizardManager;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.UiThread;
import app.devices.SoundbarDevice;

public class PresenceController {
    /**
     * Non-null only while a wait is scheduled; startTimer treats null as "no timer running", so
     * cancelTimer must clear it.
     */
    private static Timer timer;

    /**
     * Set when handleNoDevice chose a player by itself; cleared only by clearForced.
     */
    private static boolean forced;
    /**
     * Counts timer expiries; with no players at all, waits at counts 0 and 1 use the
     * troubleshooting timeout and later ones 3 seconds.
     */
    private static int retryCount;

    private static class ResetTimerTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer thread. It hands the work to the main thread, which clears
            // the timer and counts the retry.
            UiThread.postOnMain(() -> {
                resetTimer();
                ++retryCount;
                onTimerFired();
            });
        }
    }

    /**
     * Visitor that keeps the id of the last visited player the registry knows and does not
     * exclude, or 0 if none qualifies.
     */
    private static class CurrentDeviceListener extends BasePage<PlayerController> {
        int deviceId;

        public int getDeviceId() {
            return deviceId;
        }

        @Override
        public void handle(PlayerController player) {
            SoundbarDevice device = DeviceRegistry.getDevice(player.getId());
            if (device != null && !device.isHeosSub()) {
                deviceId = player.getId();
                AppLog.logInfo("CurrentPlayer", String.format(Locale.US, "PresenceController: NewCurrent: %s", player));
            }
        }
    }

    /**
     * Posted 10 seconds after a long timer starts; if players exist but none is current by then,
     * it ends the wait early and runs the fallback.
     */
    private static Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.logInfo("CurrentPlayer", "PresenceController.checkIfFoundRun()");
            // With no players at all it leaves the timer running.
            if (!PlayerManager.hasNoPlayers() && !PlayerManager.hasCurrentPlayer()) {
                resetTimer();
                onTimerFired();
            }
        }
    };

    static void resetTimer() {
        cancelTimer();
    }

    static void onTimerFired() {
        handleNoDevice();
    }

    private static final CapabilityProvider monitor = new CapabilityProvider() {
        @Override
        public int getEventMask() {
            return EventType.PLAYER_ADD.getValue() | EventType.PLAYER_REMOVE.getValue() |
                    EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
        }

        @Override
        public void handleEvent(int id, EventType type) {
            if (type == EventType.CONFIG_IN) {
                // If the saved current player is a device of the excluded kind, the current player
                // is set to id 1 before evaluation.
                SoundbarDevice device = DeviceRegistry.getDevice(AppPreferences.getCurrentPlayerId());
                if (device != null && device.isHeosSub()) {
                    PlayerManager.setCurrentPlayer(1);
                }
            }
            AppLog.logInfo("CurrentPlayer", String.format(Locale.US, "PresenceController.IDeviceHost.update(%s sec)", type.name()));
            // Only config-in and player-add count as discovery; removals and config-out take the
            // other branch.
            onPresenceEvent(type == EventType.CONFIG_IN || type == EventType.PLAYER_ADD);
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getName() {
            return "CurrentPlayer.PresenceController.Monitor";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    };

    public static CapabilityProvider getMonitor() {
        return monitor;
    }

    public static boolean isTimerIdle() {
        return timer == null;
    }

    public static boolean isForced() {
        return forced;
    }

    private static void handleNoDevice() {
        AppLog.logInfo("CurrentPlayer", "PresenceController.noDeviceHandle()");
        checkCurrentDevice();

        StartupController.scheduleMonitor();
    }

    public static void onPresenceEvent(boolean isBeingDiscovered) {
        // Nothing happens while a current player exists or a setup wizard is showing.
        if (!PlayerManager.hasCurrentPlayer() && !WizardManager.isAnyWizardShowing()) {
            AppLog.logInfo("CurrentPlayer", String.format(Locale.US, "PresenceController.onEvent(%s)", isBeingDiscovered));
            int currentPlayerId = AppPreferences.getCurrentPlayerId();
            PlayerController current = PlayerManager.getPlayer(currentPlayerId);
            if (current != null) {
                cancelTimer();
                PlayerManager.setCurrentPlayer(current.getId());

                StartupController.scheduleMonitor();
            } else if (isBeingDiscovered) {
                if (currentPlayerId != 0) {
                    // More than 10 seconds after app start, a missing saved player is not waited
                    // for; e.g. at 12 s the fallback runs at once, at 4 s the troubleshooting
                    // timer starts.
                    if ((SystemClock.elapsedRealtime() - DeviceController.getAppStartTime()) > 10000L) {
                        // > 10 sec since app startup
                        cancelTimer();
                        handleNoDevice();
                    } else {
                        startTimer(AppPreferences.getTroubleshootingTimeoutMs()); // current not found yet, give it time to show up
                    }
                } else {
                    // No current player
                    cancelTimer();
                    handleNoDevice();
                }
            } else {
                if (currentPlayerId == 0) {
                    // No current player
                    cancelTimer();
                    handleNoDevice();
                } else { // current player not present, start the timer (if it's not already running)
                    if (PlayerManager.hasNoPlayers()) {
                        // startTimer ignores this while a timer is already running, so repeated
                        // events do not extend the wait.
                        startTimer(retryCount <= 1 ? AppPreferences.getTroubleshootingTimeoutMs() : 3000L);
                    } else {
                        startTimer(3000L);
                    }
                }
            }
        }
    }

    public static void clearForced() {
        forced = false;
    }

    private static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            AppLog.logInfo("CurrentPlayer", "PresenceController.resetTimer()");
        }
        timer = null;
    }

    private static void checkCurrentDevice() {
        CurrentDeviceListener page = new CurrentDeviceListener();
        PlayerManager.visitPlayers(page);
        int newId = page.getDeviceId();
        // 0 means no eligible player was visited, so the current player and forced flag stay
        // unchanged.
        if (newId != 0) {
            PlayerManager.setCurrentPlayer(newId);
            forced = true;
        }
    }

    private static void startTimer(long timeMs) {
        // A running timer or a non-positive delay makes this a no-op; each wait gets its own
        // Timer, and so its own background thread, until cancelled.
        if (isTimerIdle() && timeMs > 0) {
            timer = new Timer();
            timer.schedule(new ResetTimerTask(), timeMs);
            AppLog.logInfo("CurrentPlayer", String.format(Locale.US, "PresenceController.setTimer(%d sec)", timeMs));

            // Waits longer than 10 seconds also get an earlier check through checkRunnable.
            if (timeMs > 10000L) {
                UiThread.postOnMainDelayed(checkRunnable, 10000L);
            }
        }
    }
}
