/*
 * Shows a generated about report on a settings screen, and lets the user email it or upload the
 * device logs. Binding and pull-to-refresh both run refreshTask. It hides the two buttons, waits
 * 750 ms, asks AboutBuilder for the report and fills the text only if the view is still active.
 * The logs button writes the report as plain text to About.txt in the storage directory's logs
 * folder on a worker thread. It hands the file writer a runnable that starts a second thread,
 * which uploads the logs and, when a URL comes back, offers to email it. onCancel detaches the
 * listeners set in initViews and drops the view references.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.LogUploadObserver;
import com.velrelor.aios.aci.Service;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.quarara.HelpView;
import com.velrofen.heos.phone.R;

import java.io.File;
import java.util.Locale;

import analytics.AnalyticsScreen;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AboutBuilder;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppStorage;
import app.util.ButtonId;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;

/**
 * The view fields are assigned in initViews and nulled in onCancel, so refreshTask and the click
 * listeners depend on initViews having run first.
 */
public class AboutView extends BaseDataView {
    private AutoFitTextView emailButton;
    private AutoFitTextView logsButton;
    private TextView aboutText;
    private SwipeRefreshLayout swipeRefresh;

    public AboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        // The refresh runs as soon as the view is bound, and refreshTask uses aboutText and both
        // buttons straight away, so initViews must already have found them.
        refreshTask.run();
        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAbout);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAbout.getValue());
    }

    @Override
	public void onCancel() {
	    // Each listener is detached before its reference is dropped, so those views no longer call
	    // back into this instance; super.onCancel runs last.
	    aboutText = null;
        emailButton.setOnClickListener(null);
        emailButton = null;
        logsButton.setOnClickListener(null);
        logsButton = null;
        swipeRefresh.setOnRefreshListener(null);
        swipeRefresh = null;
        super.onCancel();
	}

    @Override
    public void initViews(int id) {
        super.initViews(id);
        addBackButton();
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        // A pull reruns the same refreshTask that bind uses; the spinner this starts is turned off
        // only in refreshTask's report callback, and only while the view is active.
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshTask.run();
                        AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsAboutRefresh);
                    }
                });
        aboutText = (TextView) findViewById(com.onesignal.R.id.text);

        emailButton =  (AutoFitTextView) findViewById(R.id.email);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same emailReport call as the Send button shown after an upload, but
                // with an empty string where that button passes the log URL.
                AboutBuilder.emailReport("", AboutBuilder.ReportType.SIMPLE);
            }
        });

        logsButton =  (AutoFitTextView) findViewById(R.id.logs);
        logsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a feedback service the tap is only logged; no progress overlay is raised
                // and no thread is created.
                final FeedbackService feedbackService = DeviceController.getFeedbackService();
                if(feedbackService == null) {
                    AppLog.logInfo("Feedback", "Feedback service could not be found.");
                    return;
                }

                // CLOSE_SUCCESS is dismissed on the upload URL callback; on the error paths the
                // error shown closes it.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                        .setMessage(ResourceHelper.getString(R.string.progress_uploading_logs)));

                // Created here but not started until About.txt has been written; generateLogId and
                // uploadLogs then run on this worker thread, not the main thread.
                final Thread uploadThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The same logId is passed to uploadLogs and written into both the failure
                        // and the result log lines, so those entries can be matched to one upload.
                        String logId = feedbackService.generateLogId();
                        int result = feedbackService.uploadLogs(new LogUploadObserver() {
                            @Override
                            public void onLogUploadUrl(final String logUrl) {
                                // Dismisses the overlay raised before the thread was built, then
                                // builds the notice inside post() so it runs on this view's UI
                                // thread.
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                                post(new Runnable() {
                                    public void run() {
                                        String message =
                                                String.format(ResourceHelper.getString(R.string.dev_upload_logs_complete),
                                                        logUrl);
                                        // Send emails the report together with the uploaded log
                                        // URL; Done is added with a null listener.
                                        final Notice notice =
                                                new Notice(message).addAction(new AlertButton(ResourceHelper.getString(R.string.send),
                                                        new AlertButton.ButtonListener() {
                                                            @Override
                                                            public void onSelected() {
                                                                AboutBuilder.emailReport(logUrl, AboutBuilder.ReportType.SIMPLE);
                                                            }
                                                        }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(R.string.done)
                                                        , null, AlertButton.ButtonType.NEGATIVE));
                                        ErrorController.showError(notice);;
                                    }
                                });
                            }

                            @Override
                            public void onLogUploadError(Service service, int status) {
                                AppLog.logInfo("Feedback", String.format(Locale.US,".uploadLogs(%s).failure(%d)", logId, status));
                                ErrorController.showError(ErrorController.createError(status));
                            }

                            @Override
                            public void onLogUploadComplete(Service service) {
                            }
                        }, logId);

                        // The returned status is checked separately from the observer: it is
                        // always logged, and a non-success value becomes its own error notice.
                        AppLog.logInfo("Feedback", String.format(Locale.US, ".uploadLogs(%s)=%d", logId, result));

                        if (!ErrorController.isSuccess(result)) {
                            ErrorController.showError(ErrorController.createError(result));
                        }
                    }
                });

                // Write About.txt into the logs folder, then start the upload.
                AboutBuilder.generate(new AboutBuilder.ReportCallback() {
                    @Override
                    public void onReportReady(String about) {
                        // The report path is <storage>/logs/About.txt; for example, a storage
                        // directory of /s gives /s/logs/About.txt.
                        File dir = AppStorage.getStorageDirectory();
                        if (dir != null) {
                            String logPath =  String.format(Locale.US, "%s/logs",dir.getAbsolutePath());
                            String aboutPath = String.format(Locale.US, "%s/About.txt", logPath);
                            File aboutFile = new File(aboutPath);
                            // The report arrives as HTML and is turned into plain text before it
                            // is written.
                            String text = TextFormat.fromHtml(about).toString();
                            // The file is written on its own thread, and the runnable given to
                            // AboutFileWriter names and starts uploadThread, so the upload is
                            // meant to follow the write.
                            new Thread(new HelpView.AboutFileWriter(aboutFile, text, new Runnable() {
                                @Override
                                public void run() {
                                    uploadThread.setName("AppController:Upload-Logs-Thread");
                                    uploadThread.start();
                                }
                            })).start();
                        }
                        else {
                            // With no storage directory, neither the write thread nor uploadThread
                            // is started, and only a generic failure notice is shown.
                            AppLog.logInfo("Feedback", "Error: No file storage found");
                            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_operation_failed_message)));
                        }
                    }

                    @Override
                    public boolean isReportEnabled() {
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Hides the buttons, then after 750 ms raises CLOSE_DONE and rebuilds the report. The same
     * task serves bind and pull-to-refresh.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // A placeholder shows until the report arrives, and both buttons stay hidden until
            // then, so no email or upload can start during a refresh.
            aboutText.setText(getResources().getString(R.string.in_progress));
            emailButton.setVisibility(GONE);
            logsButton.setVisibility(GONE);

            UiThread.postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.progress_refreshing)));
                    AboutBuilder.generate(new AboutBuilder.ReportCallback() {

                        @Override
                        public void onReportReady(String report) {
                            // The overlay is dismissed before the isActive check, so it closes
                            // even if the user has left the screen during the refresh.
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                            // isActive guards against writing to views whose references onCancel
                            // may already have set to null.
                            if (isActive()) {
                                aboutText.setText(TextFormat.fromHtml(report), TextView.BufferType.SPANNABLE);
                                emailButton.setVisibility(VISIBLE);
                                logsButton.setVisibility(VISIBLE);
                                // This also ends the swipe spinner; when the view is no longer
                                // active the spinner stays as it is.
                                swipeRefresh.setRefreshing(false);
                            }
                        }

                        @Override
                        public boolean isReportEnabled() {
                            return true;
                        }
                    });

                }
            }, 750);
        };
    };
}
