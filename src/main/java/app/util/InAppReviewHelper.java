/*
 * Decides whether an in-app review prompt may be shown, using a JSON campaign from
 * AppPreferences.getInAppReview() plus counters and timestamps also kept in AppPreferences. Each
 * static reader parses that JSON again on every call and logs and swallows JSONException.
 * isPromptEligible applies campaign, version and elapsed-time rules. requestReview later checks
 * the singleton's playback state and the stored prompt counter on the main thread.
 * markCampaignCompleted blocks the finished campaign id and zeroes that counter.
 */
package app.util;

import com.velrelor.aios.aci.AiosDevice;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.browse2.ViewHandlerProvider;
import analytics.AnalyticsEvent;
import analytics.CampaignEvent;
import app.analytics.Analytics;

/**
 * Only the instance field state is per-object; requestReview reads it through getInstance, every
 * other member is static.
 */
public class InAppReviewHelper {
    private static InAppReviewHelper instance;

    /**
     * Private so getInstance hands out the only instance and getState and setState always share
     * one field.
     */
    private InAppReviewHelper(){}

    /**
     * Starts at the EID_NOT_SET value; requestReview treats any other value as a playback error.
     * Being public, it can be written directly as well as through setState.
     */
    public int state = AiosDevice.ErrorType.EID_NOT_SET.getValue();

    /**
     * Returns the empty string when the stored text is not valid JSON or lacks campaign_id, since
     * the exception is only logged.
     */
    public static String getCampaignId() {
        String campaignId = "";
        try {
            String inAppReview = AppPreferences.getInAppReview();
            JSONObject jsonObject = new JSONObject(inAppReview);
            campaignId = jsonObject.getString("campaign_id");
        } catch (JSONException e) {
            AppLog.logMessage("heos_inapp_review", "getGoogleInAppReviewCampaignId - JSONException:", e);
        }
        return campaignId;
    }

    public static InAppReviewHelper getInstance(){
        if (instance == null) {
            instance = new InAppReviewHelper();
        }
        return instance;
    }

    /**
     * Falls back to 5 when parsing fails or min_prompt_count is missing or not an integer.
     */
    public static int getMinPromptCount(){
        int minimumPrompt = 5;
        try {
            String inAppReview = AppPreferences.getInAppReview();
            JSONObject inAppReviewJson = new JSONObject(inAppReview);
            minimumPrompt = inAppReviewJson.getInt("min_prompt_count");
        } catch (JSONException e) {
            AppLog.logMessage("heos_inapp_review", "JSONException:", e);
        }
        return minimumPrompt;
    }

    /**
     * Saving the id makes isPromptEligible reject this same campaign later, and zeroing the
     * counter makes a new campaign count from scratch. If the JSON cannot be read, neither
     * preference is written.
     */
    public static void markCampaignCompleted() {
        try {
            String inAppReview = AppPreferences.getInAppReview();
            JSONObject inAppReviewJson = new JSONObject(inAppReview);
            String campaignId = inAppReviewJson.getString("campaign_id");
            AppPreferences.setInAppReviewCampaign(campaignId);
            AppPreferences.setInAppReviewPromptCount(0);
            AppLog.logInfo("heos_inapp_review", "In App Review Campaign Finished ID:" + campaignId);
        } catch (JSONException e) {
            AppLog.logMessage("heos_inapp_review", "JSONException:", e);
        }
    }

    /**
     * A parse error or a missing request_prompt key yields false.
     */
    public static boolean isRequestPromptEnabled() {
        try {
            String inAppReview = AppPreferences.getInAppReview();
            JSONObject jsonObject = new JSONObject(inAppReview);
            String requestPrompt = jsonObject.getString("request_prompt");
            if (TextFormat.equalsIgnoreCaseNonEmpty(requestPrompt,"yes")) {
                return true;
            }
        } catch (JSONException e) {
            AppLog.logMessage("heos_inapp_review", "isRequestTobeReadyToPrompt - JSONException:", e);
        }
        return false;
    }

    /**
     * Every key read below must exist with a usable type, even min_prompt_count, which is only
     * logged; otherwise JSONException makes the result false.
     */
    @SuppressWarnings("RedundantIfStatement")
    public static boolean isPromptEligible() {
        try {
            String inAppReview = AppPreferences.getInAppReview();
            JSONObject inAppReviewJson = new JSONObject(inAppReview);
            String active = inAppReviewJson.getString("active");
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "Campaign status: %s", active));

            String inAppRevison = inAppReviewJson.getString("app_version");
            String currAppRevison = AppInfo.getVersionName();
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "In App Revision: %s", inAppRevison));
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "currAppRevison: %s", currAppRevison));

            long inAppRevisonNumber = SystemUpdateController.parseVersion(inAppRevison);
            long currAppRevisonNumber = SystemUpdateController.parseVersion(currAppRevison);
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "In App Revison: %d", inAppRevisonNumber));
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "currAppRevison: %d", currAppRevisonNumber));

            int daysSinceFirstRun = inAppReviewJson.getInt("days_since_first_run");
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "WS Days Since First Run: %d", daysSinceFirstRun));
            boolean isDaysSinceFirstRun = false;
            long daysSinceFirstRunTime = AppPreferences.getInAppReviewDaysSinceFirstRun();
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "Pref Timestamp Since First Run: %d", daysSinceFirstRunTime));
            long currentTime = System.currentTimeMillis();
            // Days become milliseconds in long arithmetic: 7 days is 7 × 86,400,000 = 604,800,000
            // ms, which the time since the stored first-run timestamp must exceed. A stored 0
            // never passes this test.
            if (daysSinceFirstRunTime != 0 && (currentTime - daysSinceFirstRunTime) > ((daysSinceFirstRun * 24L * 1000L * 60L * 60L))) {
                isDaysSinceFirstRun = true;
            }
            // A required period of zero passes even when the stored timestamp is 0.
            if (daysSinceFirstRun == 0) {
                isDaysSinceFirstRun = true;
            }
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "isDaysSinceFirstRun: %b", isDaysSinceFirstRun));

            int minPromptCount = inAppReviewJson.getInt("min_prompt_count");
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "Min Prompt Count: %d", minPromptCount));

            int daysSinceTroubleShoot = inAppReviewJson.getInt("days_since_troubleshooting");
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "Days Since Troubleshooting: %d", daysSinceTroubleShoot));

            boolean isDaysMorethanLastTroubleshoot = false;
            long lastTroubleshootTime = AppPreferences.getInAppReviewLastDayTroubleshootInvoked();
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "lastTroubleShootTime: %d", lastTroubleshootTime));

            long currentTroubleShootTime = System.currentTimeMillis();
            // No zero guard here: a stored 0 makes the difference the whole current epoch time, so
            // it passes. With 3 required days, a troubleshoot 2 days ago gives 172,800,000 ms, not
            // above 259,200,000, so it fails.
            if ((currentTroubleShootTime - lastTroubleshootTime) > (daysSinceTroubleShoot * 24L * 1000L * 60L * 60L)) {
                isDaysMorethanLastTroubleshoot = true;
            }
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "isDaysMorethanLastTroubleshoot: %b",isDaysMorethanLastTroubleshoot));

            // The gate below needs Play services available, active matching "yes", and a non-empty
            // campaign_id different from the id saved by markCampaignCompleted; failing it returns
            // false with no Analytics event.
            String campaignId = inAppReviewJson.getString("campaign_id");
            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "Campaign ID: %s", campaignId));

            // 0 means Google Play services are available
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ContextRegistry.getApplicationContext()) == 0
                    && TextFormat.equalsIgnoreCaseNonEmpty(active, "yes")
                    && !campaignId.isEmpty()
                    && !campaignId.equals(AppPreferences.getInAppReviewCampaign())) {
                // Both strings go through SystemUpdateController.parseVersion and the running app
                // must be at or above the campaign's app_version.
                if (currAppRevisonNumber >= inAppRevisonNumber) {
                    // The first-run rule is tested before the troubleshooting rule, so only the
                    // first failing reason is reported.
                    if (!isDaysSinceFirstRun) {
                        AppLog.logInfo("heos_inapp_review", String.format(Locale.US, " %s - Failed", "Days since first run not reached"));
                        Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.ANDROID_RATING_TRIGGERED, new CampaignEvent("Days since first run not reached", campaignId));
                    } else if (!isDaysMorethanLastTroubleshoot) {
                        AppLog.logInfo("heos_inapp_review", String.format(Locale.US, " %s - Failed", "Troubleshooting was invoked"));
                        Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.ANDROID_RATING_TRIGGERED, new CampaignEvent("Troubleshooting was invoked", campaignId));
                    } else {
                        return true;
                    }
                } else {
                    AppLog.logInfo("heos_inapp_review", String.format(Locale.US, " %s - Failed", "App version not supported"));
                    Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.ANDROID_RATING_TRIGGERED, new CampaignEvent("App version not supported", campaignId));
                }
            }
        } catch (JSONException e) {
            AppLog.logMessage("heos_inapp_review", "JSON Exception:", e);
        }
        return false;
    }

    /**
     * The checks run 3000 ms later on the main thread, so state, pause flag and preferences are
     * read then, not at call time.
     */
    public static void requestReview(){
        UiThread.postOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                final int state = InAppReviewHelper.getInstance().getState();
                final String campaignId = InAppReviewHelper.getCampaignId();
                // Either condition stops the request before the prompt counter is touched.
                if (state != AiosDevice.ErrorType.EID_NOT_SET.getValue() || InterruptManager.isPaused()) {
                    AppLog.logInfo("heos_inapp_review", String.format(Locale.US, " %s - Failed", "Playback error occurred"));
                    Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.ANDROID_RATING_TRIGGERED, new CampaignEvent("Playback error occurred", campaignId));
                } else {
                    final int minPromptCount = getMinPromptCount();
                    int promptCount = AppPreferences.getInAppReviewPromptCount();

                    AppLog.logInfo("heos_inapp_review", "In App Review WS Minimum Prompt count:" + minPromptCount);
                    AppLog.logInfo("heos_inapp_review", "In App Review Pref Minimum Prompt count:" + promptCount);

                    // With a minimum of 5 and a counter at 0, calls one to five raise it to 5 and
                    // report failure; the sixth passes. The counter stops rising here and stays
                    // until markCampaignCompleted resets it.
                    if (promptCount >= minPromptCount) {
                        if (isRequestPromptEnabled()) {
                            // isPromptEligible is not consulted on this path; only the counter and
                            // request_prompt are checked.
                            ViewHandlerProvider.refreshPlayer();
                        } else {
                            AppLog.logInfo("heos_inapp_review", String.format(Locale.US, " %s - Failed", "Request prompt disabled"));
                            Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.ANDROID_RATING_TRIGGERED, new CampaignEvent("Request prompt disabled", campaignId));
                        }
                    } else {
                        promptCount += 1;
                        AppPreferences.setInAppReviewPromptCount(promptCount);
                        AppLog.logInfo("heos_inapp_review", String.format(Locale.US, " %s - Failed", "Minimum prompt count not reached"));
                        Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.ANDROID_RATING_TRIGGERED, new CampaignEvent("Minimum prompt count not reached", campaignId));
                    }
                }
            }
        }, 3000L);
    }

    public int getState() {
        return state;
    }

    /**
     * Any value other than the EID_NOT_SET value makes the next requestReview run report a
     * playback error.
     */
    public void setState(int state) {
        this.state = state;
    }
}
