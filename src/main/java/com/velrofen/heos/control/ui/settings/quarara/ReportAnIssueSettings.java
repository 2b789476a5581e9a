/*
 * Shows a web page for reporting a problem and uploads logs when that page navigates to a
 * configured submit address. Addresses and server settings come from a JSON config that is parsed
 * on first use from ReportConfig.configJson, with a bundled default resource as the fallback. The
 * shared web host builds the start URL through appendParams and intercepts navigations. On submit
 * it either posts the log content to a ticket-specific address and then asks the feedback service
 * to upload logs, or goes straight to the feedback service. Network work runs on new threads, and
 * results are posted to the main thread, where spinners are dismissed and the UploadListener, if
 * still set, hears the outcome.
 */
package com.velrofen.heos.control.ui.settings.quarara;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.webkit.WebView;

import app.browse2.ViewHandlerProvider;
import app.devices.DeviceRegistry;
import app.status.ErrorController;
import app.user.UserManager;
import app.theme.ThemeSettings;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.ButtonId;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiLabel;
import app.util.UiThread;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.LogUploadObserver;
import com.velrelor.aios.aci.Service;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.WebSettingsPage;
import com.velrofen.heos.phone.R;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ui.web.WebEnvironment;

public class ReportAnIssueSettings extends WebSettingsPage
{

    /**
     * Supplied by the constructor and read through getConfig. Holds the ticket number, the raw
     * config JSON, the log file name and content, and the origin flag.
     */
    private ReportConfig          reportConfig;
    /**
     * Set by setListener and cleared by cancel. Every callback checks it for null, so results that
     * arrive after cancel are dropped.
     */
    private UploadListener        listener;
    /**
     * Parsed config, built on first use by parseConfig. getConfigValue resets it to null after any
     * lookup failure, so the next lookup parses again.
     */
    private JSONObject            config;
    /**
     * One host serves every web view built by getView, because createWebClient returns this same
     * instance.
     */
    private BaseWebView.WebViewHost webViewClient = new BaseWebView.DefaultWebViewHost() {
        @Override
        public void onPageLoaded(String url)
        {
            AppLog.logInfo("Feedback", String.format(Locale.US, "handleUrlOnPageFinished: %s", url));
            // Takes the CLOSE_DONE spinner down once any page other than the submit address
            // finishes loading.
            if (!TextFormat.containsNonEmpty(url, getConfigValue("submitURL")))
            {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            }
        }

        @Override
        public void onPageStarted(String url)
        {
            AppLog.logInfo("Feedback", String.format(Locale.US, "handleUrlOnPageStarted: %s", url));
            // Raises the CLOSE_DONE spinner as soon as navigation to the submit address begins.
            if (TextFormat.containsNonEmpty(url, getConfigValue("submitURL")))
            {
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
            }
        }

        @Override
        public boolean shouldTrackPage() {
            return false;
        }

        @Override
        public String getUrl()
        {
            // Exactly one theme flag is passed. Example: dark theme with origin unsupported gives
            // lc, email, cc, tcn, devs, theme=darkTheme and origin, in that order; email is added
            // only when a user is known and cc only when a country is known.
            long params = ThemeSettings.isDarkTheme() ? PAR_DARK_THEME : PAR_LIGHT_THEME;
            if (getConfig().originUnsupported)
                return appendParams(getConfigValue("mainURL"), PAR_LOCALE | PAR_EMAIL | PAR_COUNTRY_CODE | PAR_TICKET | PAR_DEVICES | params | PAR_ORIGIN_UNSUPPORTED);
            else
                return appendParams(getConfigValue("mainURL"), PAR_LOCALE | PAR_EMAIL | PAR_COUNTRY_CODE | PAR_TICKET | PAR_DEVICES | params);
        }

        @Override
        public boolean shouldOverrideUrl(WebView view, String url)
        {
            AppLog.logInfo("Feedback", String.format(Locale.US, "OverrideUrlLoading: '%s'", url));

            // Submit and support addresses return true, so the web view does not load them. Any
            // other address returns false and loads normally.
            if (TextFormat.containsNonEmpty(url, getConfigValue("submitURL")))
            {
                // start the upload.
                AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsHelpReportAnIssueSubmit);
                // The analytics label is formatted with the country code in upper case.
                AnalyticsReporter.sendReportAnIssue(String.format(Locale.US, UiLabel.labelReportAnIssueSuccess.toString(), UserManager.getCountry().toUpperCase(Locale.US)));
                // The ticket is whatever follows the last '='. Example: "…/submit?ticket=123"
                // yields "123". When there is no '=', or the only '=' is at index 0, the parse
                // fails and control goes to the error branch.
                int location = url.lastIndexOf('=');
                if (location > 0)
                {
                    final String oracleTicket = url.substring(location + 1);
                    AppLog.logInfo("Feedback", String.format(Locale.US, "oracleTicket=%s", oracleTicket));

                    // Swap the submit spinner (CLOSE_DONE) for the upload spinner (CLOSE_SUCCESS).
                    // Both completion paths in uploadLogsToFeedbackService dismiss CLOSE_SUCCESS on success.
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_uploading_logs)));

                    // The literal "email", in any case, skips the ticket post and goes straight to
                    // the feedback service.
                    if (TextFormat.isEmpty(oracleTicket) || TextFormat.equalsIgnoreCaseNonEmpty(oracleTicket, "email"))
                    {
                        uploadLogsToFeedbackService();
                    }
                    else
                    {
                        // Example: prefix "p/", ticket "123" and postfix "/x" give "p/123/x". A
                        // missing key contributes "" because getConfigValue returns "" on failure.
                        final String uploadUrl = String.format(Locale.US, "%s%s%s", getConfigValue("aboutPostURLPrefix"), oracleTicket,
                            getConfigValue("aboutPostURLPostfix"));
                        AppLog.logInfo("Feedback", String.format(Locale.US, "URL Upload:%s", uploadUrl));
                        final ReportConfig config = getConfig();
                        // The feedback service upload runs only after this post reports success,
                        // so the two uploads happen one after the other.
                        LogUploadTask uploadRequest = new LogUploadTask(uploadUrl, config.fileName, config.logContent)
                        {
                            // Runs on the main thread, since LogUploadTask posts it there.
                            @Override
                            public void onUploadComplete(boolean uploaded)
                            {
                                if (uploaded)
                                {
                                    uploadLogsToFeedbackService();
                                }
                                else
                                {
                                    if (listener != null)
                                    {
                                        listener.onUploadFailure();
                                    }
                                }
                            }
                        };

                        // The post runs on its own thread, so this callback returns true at once.
                        new Thread(uploadRequest).start();
                    }

                }
                else
                {
                    // No upload spinner is raised on this path; the listener is told of the
                    // failure directly.
                    AppLog.logInfo("Feedback", "Error parsing incident ticket");
                    if (listener != null)
                    {
                        listener.onUploadFailure();
                    }
                }

            }
            else if (TextFormat.containsNonEmpty(url, getConfigValue("supportURL")))
            {
                // Open browser and quit application
                String theUrl = getConfigValue("heosSupportURL");
                // Hands the configured support page to an external viewer, then asks the app to
                // exit.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(theUrl));
                ViewHandlerProvider.dispatchIntent(i);
                ViewHandlerProvider.tryExit();
            }
            else
            {
                return false;
            }
            return true;
        }
    };

    /**
     * This uploads the logs through the feedback service on a worker thread, tagged with the
     * configured ticket number. Every listener callback is posted to the main thread. When no
     * service is found, the failure is logged, the upload spinner is dismissed and the listener
     * is told of the failure.
     */
    private void uploadLogsToFeedbackService()
    {
        // The ticket comes from ReportConfig, not from the one parsed out of the submit URL. It
        // tags the upload request and the log lines.
        final String ticketNumber = getConfig().ticketNumber;
        // The service lookup and the uploadLogs call run on a named worker thread. Every outcome
        // reaches the UI through UiThread.postOnMain.
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Failure found here rather than by the observer: no service, or a failing return code.
                final Runnable uploadFailed = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_ERROR);
                        if (listener != null)
                        {
                            listener.onUploadFailure();
                        }
                    }
                };
                FeedbackService svc = DeviceController.getFeedbackService();
                if (svc != null)
                {
                    // uploadLogs returns a status code right away; the final outcome arrives later
                    // through this observer.
                    final int msgId = svc.uploadLogs(new LogUploadObserver()
                    {
                        @Override
                        public void onLogUploadComplete(Service service)
                        {
                        }

                        @Override
                        public void onLogUploadError(Service service, final int errorCode)
                        {
                            UiThread.postOnMain(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AppLog.logInfo("Feedback", String.format(Locale.US, "Error: uploadLogs(%s).failure(%d)", ticketNumber, errorCode));
                                    // Error paths dismiss CLOSE_ERROR, while the success path
                                    // dismisses CLOSE_SUCCESS, the one raised before the upload.
                                    ProgressRequest.dismiss(ProgressRequest.CLOSE_ERROR);
                                    if (listener != null)
                                    {
                                        listener.onUploadFailure();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLogUploadUrl(final String url)
                        {
                            UiThread.postOnMain(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AppLog.logInfo("Feedback", String.format(Locale.US, "uploadLogs(%s).success(%s)", ticketNumber, url));
                                    ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                                    if (listener != null)
                                    {
                                        listener.onUploadSuccess();
                                    }
                                }
                            });
                        }
                    }, ticketNumber);

                    AppLog.logInfo("Feedback", String.format(Locale.US, "uploadLogs(%s)=%d", ticketNumber, msgId));
                    // A failing return code goes through uploadFailed, the same path used when no
                    // service is found.
                    if (!ErrorController.isSuccess(msgId))
                    {
                        UiThread.postOnMain(uploadFailed);
                    }
                }
                else
                {
                    AppLog.logInfo("Feedback", "Error: Feedback service could not be found.");
                    UiThread.postOnMain(uploadFailed);
                }
            }

        });

        thread.setName("DenonController:Upload-Logs-Thread");
        thread.start();
    }

    /**
     * Both callbacks fire on the main thread. onUploadSuccess follows an upload URL from the
     * feedback service. onUploadFailure follows a ticket parse error, a failed ticket post, a
     * missing service, a failing return code or a service error.
     */
    public interface UploadListener
    {
        public void onUploadSuccess();

        public void onUploadFailure();
    }

    /**
     * The config is kept by reference; getConfig returns this same object.
     */
    public ReportAnIssueSettings(ReportConfig config)
    {
        super();
        reportConfig = config;
    }

    /**
     * Does work only while config is null, so a parsed config is reused. If the supplied JSON
     * fails to parse, the bundled default is read instead, and a JSONException from that default
     * propagates to the caller.
     */
    public void parseConfig() throws JSONException
    {
        boolean setDefaults = false;
        if (config == null)
        {
            try
            {
                config = new JSONObject(getConfig().configJson);
            }
            catch (JSONException e)
            {
                AppLog.logMessage("Feedback", "parsing config failed", e);
                setDefaults = true;
                config = null;
            }
        }

        if (setDefaults)
        {
            // Gives the page addresses and server settings even when the supplied JSON is invalid.
            config = new JSONObject(ResourceHelper.readRawResource(R.raw.default_report_an_issue));
        }
    }

    public ReportConfig getConfig()
    {
        return reportConfig;
    }

    @Override
    public ReportProblemWebView getView()
    {
        // The inner BaseWebView gets the shared host before it is attached to the outer view.
        BaseWebView webView = (BaseWebView) createInflater().inflate(R.layout.settings_view_services_webview, null);
        webView.setBackgroundColor(ResourceHelper.getColor(R.color.defaultBackgroundColor));
        webView.setHost(createWebClient());

        // WebEnvironment is set up before the outer view is inflated and wired.
        WebEnvironment.initialize();
        ReportProblemWebView view =  (ReportProblemWebView) createInflater().inflate(getSimpleWebLayout(), null);
        view.setWebView(webView);
        view.initViews(getSimpleWebLayout());
        return view;
    }

    public void setListener(UploadListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void cancel()
    {
        // The listener is cleared before the base cancel runs, so any upload still in flight
        // reports to nobody.
        listener = null;
        super.cancel();
    }

    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.report_an_issue);
    }

    @Override
    public BaseWebView.WebViewHost createWebClient()
    {
        return webViewClient;
    }

    /**
     * Each flag in the bit mask adds one query parameter, in a fixed order. The first one added
     * gets '?' and the rest get '&'. For example, flags LOCALE|TICKET with ticket "42" on "u"
     * gives "u?lc=en_us&tcn=42". Only the email value is URL-encoded. The input is assumed to have no query
     * string of its own.
     */
    public String appendParams(String baseUrl, final long flags)
    {
        String url = baseUrl;

        boolean first = true;
        if ((flags & PAR_LOCALE) == PAR_LOCALE)
        {
            Locale locale = Locale.getDefault();
            String localeStr;
            // From Lollipop on, the full language tag is used, so a script or variant can appear;
            // "en-US" becomes "en_us". Older versions join the language and the country, also
            // giving "en_us".
            if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
            {
                localeStr = locale.toLanguageTag().toLowerCase(Locale.US).replace('-', '_');
            }
            else
            {
                localeStr = String.format(Locale.US, "%s_%s", locale.getLanguage().toLowerCase(Locale.US), locale.getCountry().toLowerCase(Locale.US));
            }

            // The locale is always the first parameter when it is requested, so '?' is used here
            // without checking first.
            url = String.format(Locale.US, "%s?%s=%s", url, PAR_KEY_LOCALE, localeStr);
            first = false;
        }
        if ((flags & PAR_EMAIL) == PAR_EMAIL)
        {
            User user = UserManager.getUser();
            // With no user, the email parameter is left out and the '?' passes to the next
            // parameter added.
            if (user != null)
            {
                String email = user.getMetadata(User.UserAttrs.USER_EMAIL);
                url = String.format(Locale.US, "%s%s%s=%s", url, first ? "?" : "&", PAR_KEY_EMAIL, Uri.encode(email));
                first = false;
            }
        }
        if ((flags & PAR_COUNTRY_CODE) == PAR_COUNTRY_CODE)
        {
            String countryCode = UserManager.getCountry();
            // An empty country leaves the cc parameter out.
            if (!TextFormat.isEmpty(countryCode))
            {
                url = String.format(Locale.US, "%s%s%s=%s", url, first ? "?" : "&", PAR_KEY_COUNTRY_CODE, countryCode);
                first = false;
            }
        }
        if ((flags & PAR_TICKET) == PAR_TICKET)
        {
            // The ticket is appended as it stands, without encoding.
            url = String.format(Locale.US, "%s%s%s=%s", url, first ? "?" : "&", PAR_KEY_TICKET, getConfig().ticketNumber);
            first = false;
        }
        if ((flags & PAR_DEVICES) == PAR_DEVICES)
        {
            // The device count from DeviceRegistry.countAll is written in decimal, for example
            // "devs=3".
            url = String.format(Locale.US, "%s%s%s=%d", url, first ? "?" : "&", PAR_KEY_DEVICES, DeviceRegistry.countAll());
            first = false;
        }

        // Light wins if both theme bits are set, so at most one theme parameter is added.
        if ((flags & PAR_LIGHT_THEME) == PAR_LIGHT_THEME)
        {
            url = String.format(Locale.US, "%s%s%s=%s", url, first ? "?" : "&", PAR_KEY_THEME, "whiteTheme");
            first = false;
        }
        else if ((flags & PAR_DARK_THEME) == PAR_DARK_THEME)
        {
            url = String.format(Locale.US, "%s%s%s=%s", url, first ? "?" : "&", PAR_KEY_THEME, "darkTheme");
            first = false;
        }


        // This is the last parameter, so first is not updated.
        if ((flags & PAR_ORIGIN_UNSUPPORTED) == PAR_ORIGIN_UNSUPPORTED)
        {
            url = String.format(Locale.US, "%s%s%s=%s", url, first ? "?" : "&", PAR_KEY_ORIGIN, PAR_VALUE_ORIGIN_UNSUPPORTED);
        }

        return url;
    }

    /**
     * Never throws: any parse or lookup error is logged and "" is returned. Because config is then
     * set to null, a missing key forces a full reparse on the next call.
     */
    public String getConfigValue(String key)
    {
        try
        {
            parseConfig();
            return config.getString(key);
        }
        catch (JSONException e)
        {
            AppLog.logMessage("Feedback", String.format(Locale.US, "get config value by '%s' failed", key), e);
            config = null;
            return "";
        }
    }

    @Override
    public int getSimpleWebLayout()
    {
        return R.layout.settings_report_problem;
    }

    /**
     * Posts the file name and Base64 content as JSON to one URL with Basic authentication built
     * from the serverUsername and serverPassword config values. It then reports the result through
     * onUploadComplete on the main thread.
     */
    private abstract class LogUploadTask implements Runnable
    {
        private String  content;
        private String  fileName;
        private boolean uploaded;
        private String  url;

        public LogUploadTask(String url, String fileName, String content)
        {
            super();
            this.url = url;
            this.fileName = fileName;
            this.content = content;
        }

        @Override
        public void run()
        {
            try
            {
                // The JSON body is built by hand. The content is Base64 of its default-charset
                // bytes, kept on a single line by NO_WRAP.
                String jsonMessage = "{\r\n" + String.format(Locale.US, "\"fileName\":\" %s \",", fileName) + "\r\n"
                        + String.format(Locale.US, "\"data\":\" %s\"", Base64.encodeToString(content.getBytes(), Base64.NO_WRAP)) + "\r\n}";

                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Content-Length", String.format(Locale.US, "%d", jsonMessage.getBytes().length));
                conn.setRequestProperty("Authorization",
                    "Basic " + Base64.encodeToString(
                        String.format(Locale.US, "%s:%s", ReportAnIssueSettings.this.getConfigValue("serverUsername"), ReportAnIssueSettings.this.getConfigValue("serverPassword"))
                            .getBytes(), Base64.NO_WRAP));
                DataOutputStream output = null;
                try
                {
                    output = new DataOutputStream(conn.getOutputStream());
                    output.writeBytes(jsonMessage);
                    output.flush();
                    // Reading the response code completes the request; the code is only logged.
                    int response = conn.getResponseCode();
                    AppLog.logInfo("Feedback", String.format(Locale.US, "Upload response: %d", response));
                }
                finally
                {
                    if (output != null)
                    {
                        output.close();
                    }
                    // The stream is closed and the connection dropped even when writing throws.
                    conn.disconnect();
                }
                // Set to true whenever no exception was thrown, whatever status the server
                // returned.
                uploaded = true;
            }
            catch (Exception e)
            {
                AppLog.logMessage("Feedback", "upload error", e);
                uploaded = false;
            }
            // Posting moves onUploadComplete onto the main thread, where the listener callbacks
            // are made.
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    onUploadComplete(uploaded);
                }
            });
        }

        public abstract void onUploadComplete(boolean success);
    }

    /**
     * Bit flags for appendParams, one per query parameter. Their order here matches the order in
     * which the parameters are appended.
     */
    private static final long PAR_LOCALE              = 1 << 0;
    private static final long PAR_EMAIL               = 1 << 1;
    private static final long PAR_COUNTRY_CODE        = 1 << 2;
    private static final long PAR_TICKET              = 1 << 3;
    private static final long PAR_DEVICES             = 1 << 4;
    private static final long PAR_LIGHT_THEME         = 1 << 5;
    private static final long PAR_DARK_THEME          = 1 << 6;
    private static final long PAR_ORIGIN_UNSUPPORTED  = 1 << 7;

    /**
     * Query keys paired with the flags above.
     */
    private static final String PAR_KEY_LOCALE = "lc";
    private static final String PAR_KEY_EMAIL = "email";
    private static final String PAR_KEY_TICKET                 = "tcn";
    private static final String PAR_KEY_DEVICES                = "devs";
    private static final String PAR_KEY_COUNTRY_CODE           = "cc";
    private static final String PAR_KEY_THEME                  = "theme";
    private static final String PAR_KEY_ORIGIN                 = "origin";

    private static final String PAR_VALUE_ORIGIN_UNSUPPORTED  = "codd_feature_not_supported";


    /**
     * Filled in by callers in this package and read by the page through getConfig.
     * originUnsupported adds the origin parameter to the start URL.
     */
    public static class ReportConfig
    {
        String  ticketNumber     = "";
        String  configJson       = "";
        String  logContent       = "";
        String  fileName        = "";
        boolean originUnsupported;
    }

}
