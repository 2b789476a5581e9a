/*
 * Drives a settings page that configures, starts, watches and aborts a repeated discovery test
 * whose state lives in AppPreferences rather than in the view. The current-iteration preference
 * acts as the mode switch: a negative value means idle with editable inputs, zero means finished,
 * and a positive value is the number of iterations not yet counted as completed. startTest parses
 * the fields with defaults, writes every setting to preferences, creates the output folders on
 * external storage, hands off to DiscoveryTest.scheduleCheck and starts a five-second timer that
 * redraws the page on the main thread. The toggle button either resets the test through
 * DiscoveryTest or starts a new one, depending on that same value.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.DiscoveryTest;
import app.util.UiThread;

// Page view for configuring and running the discovery test
public class DiscoveryTestView extends BaseDataView {

    private CustomEditText iterationsField; // Total iterations
    /**
     * Restart delay typed in seconds; it is stored in preferences as milliseconds and shown back
     * divided by 1000.
     */
    private CustomEditText restartField;
    /**
     * Discovery window typed in seconds, saved as the shutdown time in milliseconds.
     */
    private CustomEditText discoverySecondsField;
    private CustomEditText speakersField;
    private CustomSwitch stopOnFailureSwitch;
    private CustomSwitch copyLogsSwitch;
    /**
     * May be absent from the layout, so every use of it is guarded by a null check.
     */
    private CustomEditText stopOnStageField;
    /**
     * Read-only display of fail and success counts; it is disabled in both idle and run states.
     */
    private CustomEditText summaryField;
    private TextView statusLabel;
    private AutoFitTextView toggleButton;
    /**
     * Cancelled when the iteration count reaches zero or below, and in onCancel.
     */
    Timer refreshTimer;

    public DiscoveryTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Renders the page from preferences alone, which is why the refresh timer can call it
     * repeatedly: when a test is running or finished it delegates to showRunState, otherwise it
     * clears the inputs and enables them for a new run.
     */
    private void showIdleState() {
        if ((AppPreferences.getDiscoveryTestCurrent() >= 0)) // running or finished
        {
            showRunState();
        } else {
            statusLabel.setText("Test not started ");
            toggleButton.setText("Start Test");

            iterationsField.setInputText("");
            iterationsField.setEnabled(true);
            restartField.setInputText("");
            restartField.setEnabled(true);
            discoverySecondsField.setInputText("");
            discoverySecondsField.setEnabled(true);
            speakersField.setInputText("");
            speakersField.setEnabled(true);
            // The switches show their stored preference values even when idle, because their
            // listeners write straight to preferences rather than waiting for startTest.
            stopOnFailureSwitch.setCheckedState(AppPreferences.getDiscoveryTestStopOnFailure());
            stopOnFailureSwitch.setEnabled(true);
            copyLogsSwitch.setCheckedState(AppPreferences.getDiscoveryCopyFailLogs());
            copyLogsSwitch.setEnabled(true);
            summaryField.setInputText("");
            // The summary stays disabled in every state; it only ever displays results.
            summaryField.setEnabled(false);
            if (stopOnStageField != null) {
                stopOnStageField.setInputText("");
                stopOnStageField.setEnabled(true);
            }
        }
    }

    /**
     * Each numeric field falls back to a default when its text does not parse, blank included: 10
     * iterations, 10 seconds restart, 60 seconds discovery and 16 speakers. For example a typed 5
     * in the restart field is stored as 5000 ms.
     */
    private void startTest() {
        int total_iterations = 10;
        try {
            total_iterations = Integer.parseInt(iterationsField.getInputText().toString());
        } catch (Throwable th) {

        }
        AppPreferences.setDiscoveryTestTotal(total_iterations);
        int time_to_restart = 10; // Seconds
        try {
            time_to_restart = Integer.parseInt(restartField.getInputText().toString());
        } catch (Throwable th) {

        }
        AppPreferences.setDiscoveryTestRestart(time_to_restart * 1000); // Miliseconds
        int time_to_discover = 60;
        try {
            time_to_discover = Integer.parseInt(discoverySecondsField.getInputText().toString());
        } catch (Throwable th) {

        }
        AppPreferences.setDiscoveryTestShutdown(time_to_discover * 1000); // Miliseconds
        int total_speakers = 16;
        try {
            total_speakers = Integer.parseInt(speakersField.getInputText().toString());
        } catch (Throwable th) {

        }
        AppPreferences.setDiscoveryTestTotalSpeaker(total_speakers);

        if (stopOnStageField != null) {
            // -1 is kept when the stage field is blank or not a number; showRunState treats any
            // negative value as unset and shows the field empty.
            int nStage = -1;
            try {
                nStage = Integer.parseInt(stopOnStageField.getInputText().toString());
            } catch (Throwable th) {

            }
            AppPreferences.setDiscoveryTestStopOnStageFailure(nStage);
        }

        // Setting current to the total switches the page into run mode: showRunState computes
        // completed as total minus current, which therefore starts at 0.
        AppPreferences.setDiscoveryTestCurrent(total_iterations);


        // Logs
        Locale us = Locale.US;
        AppLog.logInfo("DISCOVERYTEST", String.format(us, "Discovery Test Started: Total Iterations: %d Time To Restart: %d Discovery Time: %d Total Speakers: %d", total_iterations, time_to_restart, time_to_discover, total_speakers));
        Toast.makeText(ContextRegistry.getApplicationContext(), String.format(Locale.getDefault(), "Discovery Test Started. Total Iterations: %d", total_iterations), Toast.LENGTH_LONG).show();

        // Runs after the preferences are written, so the current >= 0 branch redraws the page
        // straight away in its disabled run state.
        showIdleState();
        AppPreferences.setScreenLock(true);
        ViewHandlerProvider.setTabBarVisible(true);

        // Create DiscoveryTesting root Directory
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dirRoot = String.format(us, "%s/DiscoveryTesting", dir);

        boolean success;
        try {

            File destinationRoot = new File(dirRoot);
            // File.mkdir returns false both when the folder already exists and when it cannot be
            // created; a false return is logged as the folder already existing.
            success = destinationRoot.mkdir();
            if (success) {
                AppLog.logInfo("DISCOVERYTEST", String.format(us, "DiscoveryTesting Root Directory created: %s", dirRoot));
            } else {
                AppLog.logInfo("DISCOVERYTEST", "DiscoveryTesting Root Directory Already Available");
            }
        } catch (Exception ex) {
            AppLog.logMessage("DISCOVERYTEST", "DiscoveryTesting Root Directory create Failed", ex);
        }


        //Create Test run directory
        Date now = new Date();
        // The run folder name carries the start time, e.g. Run_20240102_151505; HH is a 24-hour
        // clock, so a morning and an evening run get different hour digits.
        String runTimestamp =String.format(us,"Run_%s",(String) DateFormat.format("yyyyMMdd_HHmmss", now));

        // Built from the same storage path as dirRoot so the run folder sits inside it; File.mkdir
        // does not create missing parents, so this step relies on the root folder made above.
        String destination = String.format(us,"%s/DiscoveryTesting/%s", dir,runTimestamp);
        try {

            File destinationDicoveryDir = new File(destination);
            success =  destinationDicoveryDir.mkdir();
            if (success) {
                AppLog.logInfo("DISCOVERYTEST", String.format(us,"Run Directory created: %s", destination));
            } else {
                AppLog.logInfo("DISCOVERYTEST", "Run Directory creation Failed");
            }
        } catch (Exception ex) {
            AppLog.logMessage("DISCOVERYTEST", "Run Directory creation Failed", ex);
        }
        AppPreferences.setDiscoveryTestRunTimestamp(runTimestamp);
        // From here the view only redraws from preferences and DiscoveryTest counts; it does not
        // advance iterations itself.
        DiscoveryTest.scheduleCheck();
        startRefreshTimer();
    }

    /**
     * Cancels any earlier timer first so only one refresh loop runs; the first tick comes after
     * five seconds and then repeats every five seconds.
     */
    private void startRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        TimerTask tabUpdate = new TimerTask() {
            public void run() {

                // TimerTask runs on the timer's background thread, so the redraw is posted to the
                // main thread where the views are touched.
                Runnable uiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // onCancel nulls statusLabel, so a tick that lands after the page is torn
                        // down returns without touching any view.
                        if (statusLabel == null) {
                            return;
                        }
                        showIdleState();
                        if (refreshTimer != null) {
                            // Stops refreshing once the test is finished (0) or reset (negative);
                            // the redraw above still runs once so the final state is shown.
                            if (AppPreferences.getDiscoveryTestCurrent() <= 0) {
                                refreshTimer.cancel();
                            }
                        }
                    }
                };
                UiThread.postOnMain(uiRunnable);
            }
        };
        refreshTimer.schedule(tabUpdate, 5000, 5000);
    }


    /**
     * Example: with total 10 and current 7, completed is 3, the label reads Test Running : 4, and
     * with 1 failure the summary shows Fail: 1 and Success: 2.
     */
    private void showRunState() {

        int completed = AppPreferences.getDiscoveryTestTotal() - AppPreferences.getDiscoveryTestCurrent();
        if (AppPreferences.getDiscoveryTestCurrent() == 0) {
            statusLabel.setText("Test Finished ");
            toggleButton.setText("Reset");
        } else {
            statusLabel.setText(String.format(Locale.getDefault(), "Test Running : %d ", completed + 1));
            toggleButton.setText("Stop Test");
        }

        iterationsField.setInputText(Integer.toString(AppPreferences.getDiscoveryTestTotal()));
        iterationsField.setEnabled(false);
        // Preferences hold milliseconds, so a stored 10000 is shown as 10 sec.
        restartField.setInputText(String.format(Locale.getDefault(), "%d  %s", AppPreferences.getDiscoveryTestRestart() / 1000, "sec"));
        restartField.setEnabled(false);
        discoverySecondsField.setInputText(String.format(Locale.getDefault(), "%d  %s", AppPreferences.getDiscoveryTestShutdown() / 1000, "sec"));
        discoverySecondsField.setEnabled(false);
        // The found count is read live from DiscoveryTest on each redraw, so the periodic refresh
        // keeps it current while iterations run.
        speakersField.setInputText("Expected: " + Integer.toString(AppPreferences.getDiscoveryTestTotalSpeaker()) + "  Found: " + Integer.toString(DiscoveryTest.getFoundSpeakers()));
        speakersField.setEnabled(false);
        summaryField.setInputText("Fail: " + Integer.toString(AppPreferences.getDiscoveryTestFailTotal()) + "   Success: " + Integer.toString(completed - AppPreferences.getDiscoveryTestFailTotal()));
        summaryField.setEnabled(false);
        stopOnFailureSwitch.setCheckedState(AppPreferences.getDiscoveryTestStopOnFailure());
        stopOnFailureSwitch.setEnabled(false);
        copyLogsSwitch.setCheckedState(AppPreferences.getDiscoveryCopyFailLogs());
        copyLogsSwitch.setEnabled(false);
        if (stopOnStageField != null) {
            if (AppPreferences.getDiscoveryTestStopOnStageFailureValue() >= 0) {
                stopOnStageField.setInputText(Integer.toString(AppPreferences.getDiscoveryTestStopOnStageFailureValue()));
            } else {
                stopOnStageField.setInputText("");
            }
            stopOnStageField.setEnabled(false);
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
    }

    @Override
    public void onCancel() {
        // Nulling statusLabel is what makes a pending refresh tick return early; the timer is
        // cancelled below so no further ticks are scheduled.
        statusLabel = null;
        toggleButton = null;
        iterationsField = null;
        restartField = null;
        discoverySecondsField = null;
        speakersField = null;
        stopOnFailureSwitch = null;
        summaryField = null;
        if (stopOnStageField != null) {
            stopOnStageField = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        statusLabel = findViewById(R.id.test_status);
        toggleButton = findViewById(R.id.start_test);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-negative value, including 0 for a finished test, means the button reads
                // Stop Test or Reset, and both cases go through resetDiscoveryTest before
                // redrawing.
                if (AppPreferences.getDiscoveryTestCurrent() >= 0) {
                    DiscoveryTest.resetDiscoveryTest(); // abort test
                    showIdleState();
                } else {
                    startTest();
                }
            }
        });
        iterationsField = findViewById(R.id.totaliterations);
        restartField = findViewById(R.id.time_to_restart);
        discoverySecondsField = findViewById(R.id.time_to_shutdown);
        speakersField = findViewById(R.id.total_speakers);
        stopOnFailureSwitch = findViewById(R.id.stop_on_failure);
        copyLogsSwitch = findViewById(R.id.copy_failure_Logs);
        summaryField = findViewById(R.id.test_summary);
        copyLogsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The incoming isChecked is ignored; the new state is the inverse of the stored
                // preference, and both the switch and the preference are set to it.
                isChecked = !AppPreferences.getDiscoveryCopyFailLogs();
                copyLogsSwitch.setChecked(isChecked);
                AppPreferences.setDiscoveryCopyFailLogs(isChecked);
            }
        });

        stopOnFailureSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same toggle scheme as the copy-logs switch: the stored preference is inverted
                // and written back to the switch and to preferences.
                isChecked = !AppPreferences.getDiscoveryTestStopOnFailure();
                stopOnFailureSwitch.setChecked(isChecked);
                AppPreferences.setDiscoveryTestStopOnFailure(isChecked);
            }
        });
        stopOnStageField = findViewById(R.id.stop_on_stage);
        showIdleState();
        // A test still counting down when the page opens gets its refresh loop back; a finished
        // test (0) is drawn once by showIdleState and needs no timer.
        if (AppPreferences.getDiscoveryTestCurrent() > 0)// still running
        {
            startRefreshTimer();
        }
    }
}
