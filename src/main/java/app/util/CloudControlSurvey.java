/*
 * Decides whether to offer the user a survey from a cached JSON campaign list, builds the survey
 * link, shows the prompt, and records which campaign ids are done. findActiveSurvey walks the
 * campaigns stored in preferences. It checks each one against login, dates, platform, country,
 * language, app version, days since first run, URL and the completed list, and returns the first
 * id that passes. showSurveyPrompt marks that id completed before the dialog appears, and
 * openSurvey launches the link from buildSurveyUrl. Completed ids live in one ';'-separated
 * preference string, which recordCompletion appends to and flushSurveyStatus prunes.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.velrofen.heos.phone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.browse2.ViewHandlerProvider;
import app.devices.DeviceRegistry;
import app.user.UserManager;
import analytics.AnalyticsEvent;
import analytics.CampaignReport;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.analytics.Analytics;

public class CloudControlSurvey
{
    public static final String TAG = "heosCloudControlSurvey";

    /**
     * Stores the id as completed, then lets flushSurveyStatus prune the list if it has grown too
     * long; the id is appended even if it is already present.
     */
    public static void recordCompletion(String campaignId)
    {
        AppLog.logInfo(TAG, "Cloud Control Survey Finished ID:" + campaignId);
        // Appends with a leading separator, so an empty status "" plus "abc" becomes ";abc"; ids
        // are later matched as whole entries between separators.
        String campaignIds = String.format("%s;%s", AppPreferences.getCloudControlSurveyStatus(), campaignId);
        AppPreferences.setCloudControlSurveyStatus(campaignIds);

        AppLog.logInfo(TAG, "Final Survey Status ids: " + campaignIds);
        flushSurveyStatus(campaignIds);
    }

    /**
     * Acts only once the given list is longer than 4098 characters. It then rebuilds the stored
     * status so it keeps only ids that are in the cached campaign list and already completed,
     * which drops ids of campaigns no longer listed. The completed check reads the stored status,
     * not the argument, which recordCompletion saves first. On a JSON error the stored status is
     * left unchanged.
     */
    public static void flushSurveyStatus(String completedSurveyIdList)
    {
        if (completedSurveyIdList.length() > 4098) {
            AppLog.logInfo(TAG, "Flush the Survey Status String:");
            try {
                String surveyContent = AppPreferences.getCloudControlSurvey();
                JSONObject json = new JSONObject(surveyContent);
                JSONArray campaigns = json.getJSONArray("campaigns");

                // Starts empty, so the rebuilt list again begins with ';'; for example, completed
                // campaigns a and c give ';a;c'.
                String campaignIds = "";
                String currentIds = AppPreferences.getCloudControlSurveyStatus();
                for (int i = 0; i < campaigns.length(); i += 1) {
                    JSONObject campaign = campaigns.getJSONObject(i);
                    String id = campaign.getString("id");

                    // Whole-entry match, so an id contained in a longer completed id is not
                    // kept as completed.
                    if (isCompleted(currentIds, id)) {
                        campaignIds = String.format("%s;%s", campaignIds, id);
                    }

                }

                AppLog.logInfo(TAG, "Final Survey Status ids: " + campaignIds);
                AppPreferences.setCloudControlSurveyStatus(campaignIds);
            }catch (JSONException e){
                AppLog.logMessage(TAG, "JSONException:", e);
            }
        }
    }

    /**
     * Finds the campaign whose id matches case-insensitively and takes its survey link, then
     * appends user id, survey id, platform label, app version and the two device counts as query
     * parameters. If no campaign matches, the query is appended to an empty string, giving
     * '?id=...&sid=...', which has no scheme. Every JSON operation happens before the query is
     * added, so a JSON error returns ''.
     */
    public static String buildSurveyUrl(String id)
    {
        String url = "";
        try {
            String surveyContent = AppPreferences.getCloudControlSurvey();
            JSONObject json = new JSONObject(surveyContent);
            JSONArray campaigns = json.getJSONArray("campaigns");

            for (int index = 0; index < campaigns.length(); index += 1){
                JSONObject campaign = campaigns.getJSONObject(index);
                String idToTest = campaign.getString("id");
                if (TextFormat.equalsIgnoreCaseNonEmpty(id, idToTest)) {
                    url = campaign.getString("survey");
                    break;
                }
            }

            url = String.format(Locale.US, "%s?%s=%s", url, "id", UserManager.getUserId());
            url = String.format(Locale.US, "%s&%s=%s", url, "sid", id);

            // Kindle Fire devices report a different platform label string from other Android
            // devices.
            int platformStringId = AppInfo.isKindleFire() ? R.string.this_phone_kindle : R.string.this_phone_android;
            url = String.format(Locale.US, "%s&%s=%s", url, "p", ResourceHelper.getString(platformStringId));
            url = String.format(Locale.US, "%s&%s=%s", url, "asv", AppInfo.getVersionName());
            url = String.format(Locale.US, "%s&%s=%s", url, "ld", DeviceRegistry.countUnpaired());
            url = String.format(Locale.US, "%s&%s=%s", url, "cd", DeviceRegistry.countDiscoverable());
        }catch (JSONException e){
            AppLog.logMessage(TAG, "JSONException:", e);
        }

        return url;
    }

    /**
     * Opens the built link through an ACTION_VIEW intent in a new task; if buildSurveyUrl returned
     * '', the intent carries an empty URI.
     */
    public static void openSurvey(String id)
    {
        String url = buildSurveyUrl(id);
        AppLog.logInfo(TAG, "URL to open in browser : " + Uri.parse(url));

        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ViewHandlerProvider.dispatchIntent(activityIntent);
    }

    /**
     * Returns the id of the first campaign, in list order, that passes every check. It returns ''
     * when the user is not logged in, when no campaign passes, or when a JSON, parse or
     * null-pointer exception occurs. An exception in one campaign ends the whole walk, so later
     * campaigns are not checked.
     */
    public static String findActiveSurvey()
    {
        if (UserManager.isLoggedIn()) {
            try {
                String surveyContent = AppPreferences.getCloudControlSurvey();
                JSONObject json = new JSONObject(surveyContent);
                JSONArray campaigns = json.getJSONArray("campaigns");

                for (int index = 0; index < campaigns.length(); index += 1){
                    JSONObject campaign = campaigns.getJSONObject(index);
                    String id = campaign.getString("id");
                    AppLog.logInfo(TAG,
                            String.format(Locale.US, "---------------Cloud control Survey ID: %s--------------", id));

                    String surveyBegin = campaign.getString("start");
                    String surveyEnd = campaign.getString("end");

                    // Parses in the default time zone, so each date means midnight at the start of
                    // that day. Both comparisons are strict, so the window runs from just after
                    // midnight on the start day to midnight at the start of the end day, which
                    // leaves the whole end day outside it.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date surveyBeginDate = sdf.parse(String.format("%s", surveyBegin));
                    Date surveyEndDate = sdf.parse(String.format("%s", surveyEnd));
                    Date today = new Date(System.currentTimeMillis());
                    boolean isDatesWithInSurveyPeriod = today.after(surveyBeginDate) && today.before(surveyEndDate);
                    AppLog.logInfo(TAG, "Survey Start Date: " + surveyBeginDate + "   Survey End Date" + surveyEndDate);
                    AppLog.logInfo(TAG, "isDatesWithIn Survey Period: " + isDatesWithInSurveyPeriod);

                    String heosUserCountry = UserManager.getCountry();
                    boolean isCountryAvailable = false;
                    // optJSONArray returns null for a missing key, which is treated as no match.
                    JSONArray surveyCountries = campaign.optJSONArray("countries");
                    for (int i = 0; surveyCountries != null && i < surveyCountries.length(); i++) {
                        String surveyCountry = surveyCountries.optString(i);
                        if (TextFormat.equalsIgnoreCaseNonEmpty(surveyCountry, heosUserCountry)
                                || TextFormat.equalsIgnoreCaseNonEmpty(surveyCountry, "All")) {
                            isCountryAvailable = true;
                            break;
                        }
                    }
                    AppLog.logInfo(TAG, "isCountryAvailable: " + isCountryAvailable);

                    // Picks the app language: the system language if it is in the bundled
                    // supported list, otherwise 'en'. Each miss resets the value to 'en' and a hit
                    // breaks out. With a list of fr and de and a system language of de, the loop
                    // sets 'en' at fr and then keeps 'de'; with ja it ends at 'en'. An empty list
                    // leaves ''.
                    String temporaryLanguage = ResourceHelper.readRawResource(R.raw.android_supported_languges);
                    JSONObject heosLangJson = new JSONObject(temporaryLanguage);
                    JSONArray heosSupportedLanguages = heosLangJson.getJSONArray("heos_support_languages");
                    String androidSystemLanguage = Locale.getDefault().getLanguage();
                    String heosUserLanguage = "";
                    for (int i = 0; i < heosSupportedLanguages.length(); i += 1){
                        heosUserLanguage = heosSupportedLanguages.optString(i);
                        if (TextFormat.equalsIgnoreCaseNonEmpty(heosUserLanguage, androidSystemLanguage)){
                            break;
                        } else {
                            heosUserLanguage = "en";
                        }
                    }
                    AppLog.logInfo(TAG, "Android System Language :  " + androidSystemLanguage);
                    AppLog.logInfo(TAG, "Heos User Language :  " + heosUserLanguage);

                    boolean isLanguagesAvailable = false;
                    JSONArray surveyLanguages = campaign.optJSONArray("languages");
                    for (int i = 0; surveyLanguages != null && i < surveyLanguages.length(); i++) {
                        String surveyLanguage = surveyLanguages.optString(i);
                        if (TextFormat.equalsIgnoreCaseNonEmpty(surveyLanguage, heosUserLanguage)
                                || TextFormat.equalsIgnoreCaseNonEmpty(surveyLanguage, "All")) {
                            isLanguagesAvailable = true;
                            break;
                        }
                    }
                    AppLog.logInfo(TAG, "isLanguageAvailable: " + isLanguagesAvailable);

                    boolean isAndroidPlatform = false;
                    JSONArray surveyPlatforms = campaign.optJSONArray("platforms");
                    for (int i = 0; surveyPlatforms != null && i < surveyPlatforms.length(); i++) {
                        String surveyPlatform = surveyPlatforms.optString(i);
                        if (TextFormat.equalsIgnoreCaseNonEmpty(surveyPlatform, "Android")
                                || TextFormat.equalsIgnoreCaseNonEmpty(surveyPlatform, "All")) {
                            isAndroidPlatform = true;
                            break;
                        }
                    }
                    AppLog.logInfo(TAG, "isAndroidPlatform: " + isAndroidPlatform);

                    boolean isAppVersionSupported;
                    String surveyRevision = campaign.getString("min_app_version");
                    String appVersion= AppInfo.getVersionName();
                    AppLog.logInfo(TAG, String.format(Locale.US, "Cloud Control Revision: %s", surveyRevision));
                    AppLog.logInfo(TAG, String.format(Locale.US, "Current App Revison: %s", appVersion));
                    // Versions are compared as the numbers parseVersion returns, and an app
                    // version equal to the minimum passes.
                    long surveyVersionNumeric = SystemUpdateController.parseVersion(surveyRevision);
                    long appVersionNumeric = SystemUpdateController.parseVersion(appVersion);
                    isAppVersionSupported = appVersionNumeric >= surveyVersionNumeric;
                    AppLog.logInfo(TAG, "isAppVersion: " + isAppVersionSupported);

                    boolean isDaysSinceFirstRun;
                    // Requires the stored first-run date to fall on a calendar day strictly before
                    // today minus days_since_first_run. Both sides are formatted to yyyyMMdd and
                    // parsed back to midnight, so with a value of 7 the first run must be at least
                    // 8 days ago. With no stored date the check fails.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    String itemDate = AppPreferences.getCloudControlSurveySinceFirstRun();
                    AppLog.logInfo(TAG, String.format(Locale.US, "Pref First Run Date: %s",itemDate));
                    int daysSinceFirstRun = campaign.getInt("days_since_first_run");
                    AppLog.logInfo(TAG, String.format(Locale.US, "WS Days Since First Run: %d", daysSinceFirstRun));
                    if (!TextFormat.isEmpty(itemDate)) {
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -daysSinceFirstRun);
                        String daysBackdate = simpleDateFormat.format(cal.getTime());
                        Date dateDaysFirstRun = sdf.parse(String.format("%s", daysBackdate));
                        Date firstRunDate = sdf.parse(itemDate);
                        isDaysSinceFirstRun = (firstRunDate != null && firstRunDate.before(dateDaysFirstRun));
                    }else{
                        isDaysSinceFirstRun = false;
                    }

                    // A requirement of 0 passes even when no first-run date is stored.
                    if (daysSinceFirstRun == 0){
                        isDaysSinceFirstRun = true;
                    }

                    AppLog.logInfo(TAG, String.format(Locale.US, "isDaysSinceFirstRun: %b", isDaysSinceFirstRun));
                    // Rebuilt for each campaign from the same cached JSON. If the campaign has no
                    // survey link, buildSurveyUrl returns '' or a scheme-less query string, and
                    // isValidUrl fails.
                    String surveyUrl = buildSurveyUrl(id);
                    boolean isValidURL = URLUtil.isValidUrl(surveyUrl);
                    AppLog.logInfo(TAG, "Survey URL : " + surveyUrl);

                    // Uses the same whole-entry match as the completion record.
                    boolean isSurveyAvailable = !TextFormat.isEmpty(id) && (!isCompleted(AppPreferences.getCloudControlSurveyStatus(), id));
                    AppLog.logInfo(TAG, String.format(Locale.US, "isSurveyAvailable: %b", isSurveyAvailable));
                    // Not-completed, in-period and Android are gates checked first, and a campaign
                    // failing one is only logged, with priority in that order. A campaign that
                    // passes the gates but fails a later check is reported to analytics with the
                    // first failing reason from getSkipReason, and the walk moves on.
                    if (isSurveyAvailable && isDatesWithInSurveyPeriod && isAndroidPlatform){
                        if (isAppVersionSupported && isDaysSinceFirstRun && isCountryAvailable && isLanguagesAvailable && isValidURL){
                            AppLog.logInfo(TAG, "Active Survey id Found : " + id);
                            return id;
                        }else {
                            String reason = getSkipReason(isAppVersionSupported, isDaysSinceFirstRun, isCountryAvailable, isLanguagesAvailable, isValidURL);
                            AppLog.logInfo(TAG, "Log Reason:" + reason);

                            Context appContext = ContextRegistry.getApplicationContext();
                            CampaignReport report = new CampaignReport("Did not show prompt", reason, UserManager.getCountry().toUpperCase(Locale.US), id, "");
                            Analytics.logEvent(appContext, AnalyticsEvent.CLOUD_CONTROL_SURVEY, report);
                        }
                    }else if (!isSurveyAvailable) {
                        AppLog.logInfo(TAG, String.format(Locale.US, "Survey Already done for survey Id: %s", id));
                    }else if (!isDatesWithInSurveyPeriod) {
                        AppLog.logInfo(TAG, String.format(Locale.US, "Survey Period is not within Range: %s : %s", surveyBeginDate, surveyEndDate));
                    }else if (!isAndroidPlatform) {
                        AppLog.logInfo(TAG, String.format(Locale.US, "Survey Platform is not supported."));
                    }
                }
            }catch (JSONException | ParseException | NullPointerException e){
                AppLog.logMessage(TAG, "Exception:", e);
            }
        }

        return "";
    }

    /**
     * Records the id as completed before the prompt appears, so it is not offered again whatever
     * the user picks. The notice is built and shown on the main thread after a 500 ms delay. Each
     * of the three outcomes (start, decline, cancel) logs an analytics report, and only start
     * opens the survey.
     */
    public static void showSurveyPrompt(final String id)
    {
        recordCompletion(id);

        UiThread.postOnMainDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Notice notice = new Notice(
                        ResourceHelper.getString(R.string.cloud_control_survey_prompt_title),
                        ResourceHelper.getString(R.string.cloud_control_survey_prompt_message));

                notice.addAction(new AlertButton(
                        ResourceHelper.getString(R.string.cloud_control_survey_prompt_button_start_survey),
                        new AlertButton.ButtonListener()
                        {
                            @Override
                            public void onSelected()
                            {
                                AppLog.logInfo(TAG, "Dialog Dismissed - Take the Survey");
                                Context appContext = ContextRegistry.getApplicationContext();
                                CampaignReport report = new CampaignReport("Showed prompt", "", UserManager.getCountry().toUpperCase(Locale.US), id, "Launched survey");
                                Analytics.logEvent(appContext, AnalyticsEvent.CLOUD_CONTROL_SURVEY, report);
                                openSurvey(id);
                            }
                        },
                        AlertButton.ButtonType.POSITIVE));
                notice.addAction(new AlertButton(
                        ResourceHelper.getString(R.string.cloud_control_survey_prompt_button_cancel),
                        new AlertButton.ButtonListener()
                        {
                            @Override
                            public void onSelected()
                            {
                                AppLog.logInfo(TAG, "Dialog Dismissed - No Thanks");
                                Context appContext = ContextRegistry.getApplicationContext();
                                CampaignReport report = new CampaignReport("Showed prompt", "", UserManager.getCountry().toUpperCase(Locale.US), id, "Dismissed survey");
                                Analytics.logEvent(appContext, AnalyticsEvent.CLOUD_CONTROL_SURVEY, report);
                            }
                        },
                        AlertButton.ButtonType.NEGATIVE));

                notice.setTertiaryAction(new ChainRegistry.ChainedRunnable()
                {
                    @Override
                    public void run()
                    {
                        // dialog cancelled without choosing a button, reported as dismissed
                        AppLog.logInfo(TAG, "Dialog Cancelled");
                        Context appContext = ContextRegistry.getApplicationContext();
                        CampaignReport report = new CampaignReport("Showed prompt", "", UserManager.getCountry().toUpperCase(Locale.US), id, "Dismissed survey");
                        Analytics.logEvent(appContext, AnalyticsEvent.CLOUD_CONTROL_SURVEY, report);
                    }
                });

                ErrorController.showError(notice);

            }
        }, 500);
    }

    /**
     * Splits on ';' and matches whole entries exactly and case-sensitively, so for ';abc;abcd' the
     * id 'abc' matches but 'ab' does not. The leading empty entry would match only an empty id,
     * which findActiveSurvey excludes beforehand.
     */
    private static boolean isCompleted(String completedIds, String id)
    {
        return Arrays.asList(completedIds.split(";")).contains(id);
    }

    /**
     * Returns the reason for the first false flag, in the order version, days, country, language,
     * URL. findActiveSurvey calls this only when at least one of them is false, so 'Other error'
     * is not reached from there.
     */
    public static String getSkipReason(boolean isAppVersionSupported, boolean isDaysSinceFirstRun, boolean isCountryAvailable, boolean isLanguageSupported, boolean isValidURL)
    {
        if (!isAppVersionSupported) {
            return "App version not supported";
        } else if (!isDaysSinceFirstRun) {
            return "Days since first run not reached";
        } else if (!isCountryAvailable) {
            return "Country not supported";
        } else if (!isLanguageSupported) {
            return "Language not supported";
        } else if (!isValidURL) {
            return "Invalid URL";
        } else {
            return "Other error";
        }
    }
}
