/*
 * Drives a repeated cold-start test that checks whether device discovery finds the expected number
 * of speakers. The iteration counter, expected speaker count, failure total and option flags are
 * kept in AppPreferences, so they survive each restart. The found count, start time, restart flag
 * and pending alarm are static and last for one process only. markDiscoveryStart stamps the start
 * and discoveryListener counts added players. restartDiscovery then schedules a relaunch alarm,
 * waits the shutdown delay, scores the iteration and copies logs, and finally stops the test,
 * finishes it or exits the process so the alarm relaunches the app.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.Toast;

import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.CapabilityProvider;
import app.devices.EventType;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.LogUploadObserver;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Service;
import com.velrofen.heos.phone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

/**
 * DiscoveryTest is a helper object for testing Device Discovery.
 */
public class DiscoveryTest {

    /**
     * Set once a restart or check is scheduled and read through isRestarting; nothing here clears
     * it, so it stays true until the process exits.
     */
    private static boolean restarting = false;
    /**
     * Copy of the listener's running count, compared with the expected total when an iteration is
     * scored.
     */
    private static int foundSpeakers = 0;
    /**
     * Alarm target from the last scheduleRestart in this process; after a relaunch it starts out
     * null, so cancelRestartAlarm does nothing until a new alarm is scheduled.
     */
    private static PendingIntent restartIntent;
    /**
     * Wall-clock milliseconds set by markDiscoveryStart; the listener subtracts it from each add
     * time to get the display time.
     */
    public static long discoveryStartTime;

    /**
     * Restarts The Application.
     */
    public static void restartDiscovery() {
        // A counter of zero or below, including the -1 written by resetDiscoveryTest, means no
        // test is running, so the call does nothing.
        if (hasIterationsLeft()) {
            // The counter runs down from the total, so this turns it into a 1-based number: with a
            // total of 5, a current value of 5 gives iteration 1 and a current value of 1 gives
            // iteration 5.
            int currentDiscoveryTestIteration = (AppPreferences.getDiscoveryTestTotal() - AppPreferences.getDiscoveryTestCurrent() + 1);

            AppLog.logInfo("DISCOVERYTEST", String.format(Locale.US, "Restarted Discovery Process: %s", currentDiscoveryTestIteration));

            // The shutdown delay is stored in milliseconds, so it is divided by 1000 for the
            // toast.
            Toast.makeText(ContextRegistry.getApplicationContext(), String.format(Locale.US, "App Restarts in %d secs - Iteration: %d", (AppPreferences.getDiscoveryTestShutdown() / 1000), currentDiscoveryTestIteration), Toast.LENGTH_LONG).show();

            restarting = true;

            AppPreferences.setScreenLock(true);

            ViewHandlerProvider.setTabBarVisible(true);

            // The alarm fires after the shutdown delay plus the restart delay, so the relaunch
            // lands after the process exits: with restart 10000 and shutdown 5000, the app exits
            // at about 5 s and is relaunched at about 15 s.
            scheduleRestart(AppPreferences.getDiscoveryTestRestart() + AppPreferences.getDiscoveryTestShutdown());

            // Runs on the main thread once the shutdown delay has passed, which gives discovery
            // that long to report players before the count is scored.
            UiThread.postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the test may have been reset during the delay.
                    if (hasIterationsLeft()) {
                        // Decremented before the branches below, so a value of zero here means
                        // this was the last iteration.
                        AppPreferences.setDiscoveryTestCurrent(AppPreferences.getDiscoveryTestCurrent() - 1);

                        boolean copy_logs = false;
                        // A speaker count mismatch counts as a failure.
                        if (foundSpeakers != AppPreferences.getDiscoveryTestTotalSpeaker()) {
                            AppPreferences.setDiscoveryTestFailTotal(AppPreferences.getDiscoveryTestFailTotal() + 1);
                            copy_logs = true;
                        } 

                        // With the fail-only option set, logs are copied only for a mismatched
                        // iteration; otherwise every iteration's logs are copied.
                        if (AppPreferences.getDiscoveryCopyFailLogs()) {
                            if (copy_logs) {
                                copyLogs();
                            } 
                        } else {
                            copyLogs();
                        }

                        // Stopping on the final count applies only when no stage-failure value is
                        // set (-1); any other value skips this branch.
                        if (AppPreferences.getDiscoveryTestStopOnFailure() && AppPreferences.getDiscoveryTestStopOnStageFailureValue() == -1
                                && foundSpeakers != AppPreferences.getDiscoveryTestTotalSpeaker()) {
                            // Stop the test on a speaker count mismatch.
                            String text = String.format(Locale.US, "Discovery Test Failed - Mismatch Speaker total. Speakers Found: %d  Speakers Expected: %d", foundSpeakers, AppPreferences.getDiscoveryTestTotalSpeaker());
                            AppLog.logInfo("DISCOVERYTEST", text);
                            // Reset writes -1 to the counter and cancels the alarm, so no later
                            // iteration runs; the logs are then uploaded with the failure text.
                            resetDiscoveryTest();
                            uploadLogs(text);
                        } else if (AppPreferences.getDiscoveryTestCurrent() == 0) {
                            // Last iteration: the relaunch alarm is dropped, and the screen lock
                            // and tab bar set at the start are turned back.
                            cancelRestartAlarm();
                            AppPreferences.setScreenLock(false);
                            ViewHandlerProvider.setTabBarVisible(false);
                        } else {
                            // Ends the process; the alarm set above relaunches the app for the
                            // next iteration.
                            System.exit(0);
                        }
                    }
                }
            }, AppPreferences.getDiscoveryTestShutdown());
        }
    }

    /**
     * Marks the test as restarting right away, then after 5 seconds exits the app if iterations
     * are still left.
     */
    public static void scheduleCheck() {
        restarting = true;

        UiThread.postOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasIterationsLeft()) {
                    ViewHandlerProvider.exitApp();
                }
            }
        }, 5000);
    }

    /**
     * Cancels both the PendingIntent and any alarm holding it; with no intent from this process it
     * does nothing.
     */
    public static void cancelRestartAlarm() {
        if (restartIntent != null) {
            restartIntent.cancel();

            AlarmManager alarmManager = (AlarmManager) ContextRegistry.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(restartIntent);
        }
    }

    /**
     * Copies a file, or a directory tree depth-first, creating each destination directory with a
     * single mkdir, so the parent of dest must already exist. Streams are closed even if a read or
     * write throws.
     */
    public static void copyRecursive (File src, File dest) throws IOException
    {
        if (src.isDirectory()){
            // if directory is not exists, create it
            if (!dest.exists()){
                dest.mkdir();
            }
            // list all of the files and folder within the directory
            String files[] = src.list();

            for (int i=0; i<src.listFiles().length; i++){
                // construct the src and dest file structure
                File srcFile = new File(src, files[i]);
                File destFile = new File(dest, files[i]);
                // recursive copy
                copyRecursive(srcFile, destFile);
            }

        } else {
            // if file, then copy it
            // Use bytes stream to support all file types
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dest);
                try {
                    // Copies in 1 KB chunks until read reports the end of the stream.
                    byte[] buffer = new byte[1024];

                    int length;
                    // copy the file content in bytes
                    while ((length = in.read(buffer)) > 0){
                        out.write(buffer, 0, length);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }

    }

    /**
     * Copies the app's logs directory into a folder under the current run's folder on external
     * storage. The folder name is Log_ followed by the current time as yyyyMMdd_HHmmss, so each
     * call gets its own folder unless two calls run within the same second.
     */
    public static void copyLogs() {
        String timestamp = (String) DateFormat.format("yyyyMMdd_HHmmss",new Date());

        String input = String.format(Locale.US, "%s/logs", AppStorage.getStorageDirectory().getAbsolutePath());
        String output = String.format(Locale.US, "%s/DiscoveryTesting/%s/Log_%s", Environment.getExternalStorageDirectory().getAbsolutePath(), AppPreferences.getDiscoveryTestRunTimestamp(), timestamp);

        File logsDirectory = new File(input);
        File outputDirectory = new File(output);

        try {
            copyRecursive(logsDirectory, outputDirectory);
            AppLog.logInfo("DISCOVERYTEST", String.format(Locale.US, "Successfully Log Copied: %s--->%s", input, output));
        } catch (IOException e) {
            // A copy failure is logged and swallowed, so scoring and restarting go on.
            AppLog.logMessage("DISCOVERYTEST", "Copying Logs Failed", e);
        }
    }

    public static int getFoundSpeakers() {
        return foundSpeakers;
    }

    public static boolean isRestarting() {
        return restarting;
    }

    public static boolean hasIterationsLeft() {
        return (AppPreferences.getDiscoveryTestCurrent() > 0);
    }

    /**
     * Puts the test into its idle state: the counter at -1 makes hasIterationsLeft false, and the
     * options go back to stop flags off, fail-only copying on, a zero fail total and an empty run
     * timestamp.
     */
    public static void resetDiscoveryTest() {
        AppLog.logInfo("DISCOVERYTEST", "Reset Discovery Test");
        AppPreferences.setDiscoveryTestCurrent(-1);
        AppPreferences.setDiscoveryTestRunTimestamp("");
        AppPreferences.setDiscoveryTestStopOnFailure(false);
        AppPreferences.setDiscoveryTestStopOnStageFailure(-1);
        AppPreferences.setDiscoveryTestFailTotal(0);
        AppPreferences.setDiscoveryCopyFailLogs(true);

        cancelRestartAlarm();
    }

    /**
     * messageInterval is a delay in milliseconds from now.
     */
    public static void scheduleRestart(int messageInterval) {
        // Relaunches through the package's launch intent; NEW_TASK is required to start an
        // activity from the application context, and CLEAR_TOP clears activities above the target.
        Intent mStartActivity = ContextRegistry.getApplicationContext().getPackageManager().getLaunchIntentForPackage(AppInfo.getAppPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 13 with FLAG_CANCEL_CURRENT replaces any earlier pending intent with the
        // same code, so at most one restart stays pending.
        restartIntent = PendingIntent.getActivity(ContextRegistry.getApplicationContext(), 13, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) ContextRegistry.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so on a sleeping device the
        // relaunch waits until the device wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + messageInterval, restartIntent);
    }

    /**
     * Opens a chooser of email apps with the failure text as the body; the bare mailto: URI leaves
     * the recipient empty.
     */
    public static void emailDiagnostics(String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));

        intent.putExtra(Intent.EXTRA_SUBJECT, "Discovery Test Failed");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        ViewHandlerProvider.dispatchIntent(Intent.createChooser(intent, ResourceHelper.getString(R.string.send_diagnostics_by_email)));
    }

    /**
     * Provider for player-add events that keeps its own count, copies it into foundSpeakers on
     * every counted event and logs timings measured from discoveryStartTime.
     */
    public static CapabilityProvider discoveryListener = new CapabilityProvider() {
        /** Control Variable: The Number of Found Speakers */
        public int x;

        /**
         * Returns the mask of the events this provider handles.
         *
         * @return The event mask.
         * @see EventType
         */
        @Override
        public int getEventMask() {
            // Only the PLAYER_ADD bit is set, so only add events reach handleEvent.
            return EventType.PLAYER_ADD.getValue();
        }

        /**
         * Returns the name of this provider.
         * @return The name of this provider.
         */
        @Override
        public String getName() {
            return "DiscoveryTest:Logs";
        }

        /**
         * Handles an event.
         *
         * @param player The player id.
         * @param event  The event type to handle.
         */
        @Override
        public void handleEvent(int player, EventType event) {
            long utc = System.currentTimeMillis();

            PlayerController pc = PlayerManager.getPlayerController(player);
            AiosDeviceWrapper aiosDevice = AiosDeviceManager.getDevice(player);
            // Counts a player only if it has a controller and is not a group leader, or has no
            // device entry at all; every such event adds one, with no check for repeated ids.
            if (pc != null && (aiosDevice == null || !aiosDevice.isGroupLeader())) {
                x++;

                MediaPlayer mp = pc.getPlayer();
                AppLog.logDebug("UI", String.format(Locale.US, "[%.3f]AutoDiscoveryTest: add player <ACPMediaPlayer: 0x7b1d8a30><id:%d, isAiosDevice:%d name:'%s', deviceName:'%s', deviceModel:'%s', deviceModelNumber:'%s'>", (utc / 1000.0), mp.getId(), (mp.isAiosDevice() ? 1 : 0), mp.getName(MediaPlayer.NameOption.NAME_DEVICE), mp.getDeviceName(), mp.getDeviceModelName(), mp.getDeviceModelNumber()));
                // Seconds since discovery start; an add 2345 ms after markDiscoveryStart logs
                // 2.345.
                float displayTime = (utc - discoveryStartTime) / 1000.0f;
                AppLog.logDebug("UI", String.format(Locale.US, "[%.3f]AutoDiscoveryTest: display player - display time : %.3f, displayed speakers = %d, room = %s, id = %d, name = %s", (utc / 1000.0), displayTime, x, pc.getDeviceName(), player, pc.getDeviceName()));

                foundSpeakers = x;
                AppLog.logDebug("UI", String.format(Locale.US, "[%.3f]AutoDiscoveryTest: found %d players", (utc / 1000.0), x));

                // Equality rather than at-least, so the completion lines are logged once, on the
                // event that reaches the expected total, and not for extra players after it.
                if (x == AppPreferences.getDiscoveryTestTotalSpeaker()) {
                    AppLog.logDebug("UI", String.format(Locale.US, "[%.3f]AutoDiscoveryTest: found all players", (utc / 1000.0)));

                    displayTime = (utc - discoveryStartTime) / 1000.0f;
                    AppLog.logDebug("UI", String.format(Locale.US, "[%.3f]AutoDiscoveryTest: discovery time : %.3f", (utc / 1000.0), displayTime));
                    AppLog.logDebug("UI", String.format(Locale.US, "[%.3f]AutoDiscoveryTest: display player - complete - display time : %.3f, displayed speakers = %d, discovery complete UTC = %.6f, room = %s, id = %d, name = %s", (utc / 1000.0), displayTime, x, (utc / 1000.0 / 1000.0), pc.getDeviceName(), player, pc.getDeviceName()));
                }

            }
        }

        /**
         * Returns the priority of this provider.
         * @return The priority level.
         */
        @Override
        public int getPriority() {
            return 0;
        }

        /**
         * Defines whether a user can select this provider.
         *
         * @return false, this provider is not selectable.
         */
        @Override
        public boolean isUserSelectable() {
            return false;
        }
    };

    public static void onDiscoveryEvent(int numDiscoveredPlayers, int totalNumPlayers, String range, String networkType, String subprovider) {
        if (AppPreferences.getDiscoveryTestStopOnFailure() && AppPreferences.getDiscoveryTestStopOnStageFailureValue() != -1) {

        }
    }

    /**
     * Stamps the start time that handleEvent measures display times from.
     */
    public static void markDiscoveryStart() {
        long utc = System.currentTimeMillis();
        AppLog.logDebug("UI", String.format(Locale.US, "[%.3f]AutoDiscoveryTest: cold start, discovery start UTC = %.6f", (utc / 1000.0), (utc / 1000000.0)));

        discoveryStartTime = System.currentTimeMillis();
    }

    /**
     * Asks the feedback service to upload logs under a freshly generated id. On success, the id is
     * shown in a notice with a button that emails the message and the id.
     */
    public static void uploadLogs(final String message) {
        try {
            FeedbackService fService = DeviceController.getFeedbackService();
            if(fService != null){
                int req = fService.uploadLogs(new LogUploadObserver() {
                    @Override
                    public void onLogUploadComplete(Service service) {

                    }

                    @Override
                    public void onLogUploadUrl(final String logId) {
                        // The notice is built and shown on the main thread.
                        UiThread.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                final String text = String.format("%s - Uploaded Logs with ID: %s", message, logId);

                                ErrorController.showError(new Notice(text).addAction(new AlertButton("Email Info", new AlertButton.ButtonListener() {
                                    @Override
                                    public void onSelected() {
                                        emailDiagnostics(text);
                                    }
                                }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.NEUTRAL)));
                            }
                        });

                    }

                    @Override
                    public void onLogUploadError(Service service, int error) {
                        ErrorController.showError(new Notice("Discovery Test Failed - Upload Logs Failed"));
                    }
                }, fService.generateLogId());

                // A failed request code means the upload did not start, so the same failure notice
                // is shown here.
                if(!ErrorController.isSuccess(req)) {
                    ErrorController.showError(new Notice("Discovery Test Failed - Upload Logs Failed"));
                }
            }else{
                AppLog.logInfo("DISCOVERYTEST", "Feedback service could not be found.");
            }
        }catch (Exception e) {
            ErrorController.showError(new Notice("Discovery Test Failed - Upload Logs Failed"));
        }
    }
}
