/*
 * Loads remote settings by key through the FeedbackService from DeviceController, stores most
 * responses in AppPreferences, and passes each received or fallback JSON to registered
 * SettingsListener objects together with the fetch's info code. Several fetchers substitute
 * bundled raw-resource JSON when the request fails or cannot be issued, while others only log. The
 * listener list is static shared state guarded by its own monitor, and listeners are called
 * directly on the main looper's thread or posted through UiThread.postOnMain from any other
 * thread. Static minimum OS and app versions start at built-in defaults, are replaced by
 * fetchMinimumSupportedVersions, and feed the two version checks, while isDeviceSupported parses
 * the stored troubleshooting JSON.
 */
package app.source;

import android.os.Looper;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.Metadata;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import analytics.AnalyticsEvent;
import analytics.EventParam;
import app.status.ErrorController;
import app.user.UserManager;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import feedback.SettingsObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Analytics;

public class FeedbackSettings {
    /**
     * Default minimum OS version, used until fetchMinimumSupportedVersions parses a response and
     * restored when that parse throws.
     */
    public static String minimumOsVersion = "4.0";
    /**
     * Default minimum app version, handled the same way as minimumOsVersion.
     */
    public static String minimumAppVersion = "9.9.9";
    /**
     * Set to true only after a response parses without a JSONException; a parse failure leaves it
     * as it was.
     */
    public static boolean minimumVersionLoaded = false;
    /**
     * Registered listeners; every read and write synchronizes on this list, so it can be touched
     * from any thread.
     */
    private static final List<SettingsListener> listeners = new ArrayList<>();
    /**
     * Static flag that stays set once the first logged-in isDeviceSupported call has reported its
     * analytics event.
     */
    private static boolean compatibilityChecked = false;

    /**
     * Drops every listener under the list's lock; later notifications reach only listeners added
     * afterwards.
     */
    public static void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * Issues nine settings requests in a fixed order, each method returning once its request is
     * issued and logged; responses reach listeners through each fetch's observer.
     * fetchMinimumSupportedVersions is not included and takes its own callback.
     */
    public static void fetchAllSettings() {
        fetchSupportedCountries();
        fetchLegalAgreements();
        fetchAnalyticsSampleRate();
        fetchTroubleshootingSettings();
        fetchCloudDiscoverySettings();
        fetchSelectModelSettings();
        fetchInAppReviewSettings();
        fetchCloudControlSurvey();
        fetchIncompatibleFirmwareSettings();
    }

    /**
     * Reduces Build.VERSION.RELEASE to major.minor and compares it, via
     * SystemUpdateController.parseVersion, with minimumOsVersion; an equal version counts as
     * supported. For example, a release of 10.0.1 becomes 10.0, and a bare 13 becomes 13.0 because
     * the minor part defaults to 0.
     */
    public static boolean isOsVersionSupported() {
        String[] osVersionStringParts = android.os.Build.VERSION.RELEASE.split("\\.");
        boolean osVersionSupported = true;
        if (osVersionStringParts.length > 0) {
            String majorVersion = osVersionStringParts[0];
            String minorVersion = osVersionStringParts.length > 1 ? osVersionStringParts[1] : "0";

            String osVersionString = String.format(Locale.US, "%s.%s", majorVersion, minorVersion);
            long currentVersion = SystemUpdateController.parseVersion(osVersionString);
            long minimumVersion = SystemUpdateController.parseVersion(minimumOsVersion);
            osVersionSupported = currentVersion >= minimumVersion;
        }
        return osVersionSupported;
    }

    /**
     * Compares the running app's version name with minimumAppVersion after both pass through
     * parseVersion; an equal version is supported.
     */
    public static boolean isAppVersionSupported() {
        long minimumVersion = SystemUpdateController.parseVersion(minimumAppVersion);
        long currentVersion = SystemUpdateController.parseVersion(AppInfo.getVersionName());
        return currentVersion >= minimumVersion;
    }

    /**
     * Returns false without reading anything when no user is logged in. Otherwise the stored
     * troubleshooting JSON must list Android under platforms and either the user's country or all
     * under countries, each matched with TextFormat.equalsIgnoreCaseNonEmpty. For example,
     * platforms [iOS, Android] with countries [DE, all] passes for any logged-in country, while
     * platforms [iOS] fails before countries are read.
     */
    public static boolean isDeviceSupported() {

        boolean isCompatibleCountry = false;

        if (UserManager.isLoggedIn()) {
            String countryCode = UserManager.getCountry();

            String json = AppPreferences.getTroubleshootingJson();

            // Any failure here, including invalid JSON or a missing platforms or countries array
            // that optJSONArray returns as null, is logged and leaves the result false.
            try {

                JSONObject jsonObject = new JSONObject(json);
                JSONArray platformArray = jsonObject.optJSONArray("platforms");
                boolean isPlatformSupported = false;

                for (int i = 0; i < platformArray.length(); i++) {
                    String platform = platformArray.optString(i);
                    if (TextFormat.equalsIgnoreCaseNonEmpty(platform, "Android")) {
                        isPlatformSupported = true;
                        break;
                    }
                }

                // Countries are checked only once the platform matches; otherwise the result stays
                // false.
                if (isPlatformSupported) {
                    JSONArray supportedCountries = jsonObject.optJSONArray("countries");
                    for (int i = 0; i < supportedCountries.length(); i++) {
                        String country = supportedCountries.optString(i);
                        if (TextFormat.equalsIgnoreCaseNonEmpty(country, countryCode) || TextFormat.equalsIgnoreCaseNonEmpty(country, "all")) {
                            isCompatibleCountry = true;
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                AppLog.logMessage("heosDiscoveryTroubleshooting", "Error parsing.", e);
            }

            // The result is reported to analytics only on the first check.
            if (!compatibilityChecked) {
                compatibilityChecked = true;
                Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.D_T_SUPPORTED, EventParam.SUPPORTED, isCompatibleCountry ? 1 : 0);
            }

        }

        return isCompatibleCountry;
    }

    /**
     * On the main looper's thread listeners run at once; from any other thread dispatch is handed
     * to UiThread.postOnMain, with the code and json captured by the Runnable.
     */
    private static void notifySettingReceived(String code, String json) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            dispatchSettingReceived(code, json);
        } else {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    dispatchSettingReceived(code, json);
                }
            });
        }
    }

    /**
     * Copies the list under the lock and calls listeners outside it, so a listener may add or
     * remove listeners from its callback without affecting this pass, and no callback runs while
     * the lock is held. Null entries, which addListener can accept once, are skipped.
     */
    private static void dispatchSettingReceived(String code, String json) {

        List<SettingsListener> listenerListCopy;
        synchronized (listeners) {
            listenerListCopy = new ArrayList<>(listeners);
        }

        for (SettingsListener listener : listenerListCopy) {
            if (listener != null) {
                listener.onSettingReceived(code, json);
            }
        }

    }

    /**
     * Ignores a listener already present by equals, so each one is notified once per setting; a
     * null listener is stored but never called.
     */
    public static void addListener(SettingsListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Returns without notifying anyone if no FeedbackService exists. A received response is passed
     * on without being stored; on an observer failure the bundled default_ws_codd JSON is sent
     * instead.
     */
    public static void fetchCloudDiscoverySettings() {
        final String infoCode = "heosCloudDiscovery_U28.2";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        String json;
        int result = feedbackService.retrieveSettings(new SettingsObserver() {
            @Override
            public void onFailure(int resultCode, Metadata metadata) {
                super.onFailure(resultCode, metadata);
                String json = ResourceHelper.readRawResource(R.raw.default_ws_codd);
                notifySettingReceived(infoCode, json);
            }

            @Override
            public void onSettingsReceived(String json) {
                notifySettingReceived(infoCode, json);
            }
        }, infoCode);

        // Fall back to the bundled defaults when the request could not be issued.
        if (!ErrorController.isSuccess(result)) {
            json = ResourceHelper.readRawResource(R.raw.default_ws_codd);
            notifySettingReceived(infoCode, json);
        }

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveCODD() = %d", result));
    }

    /**
     * Stores and broadcasts the cloud control survey JSON and, on first success, records a
     * first-run date. An observer failure both stores and sends the bundled
     * default_ws_cloud_control_survey JSON, whereas an error result code from retrieveSettings
     * only sends it without storing.
     */
    public static void fetchCloudControlSurvey() {

        final String infoCode = "heosCloudControlSurvey_U29";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        int result = feedbackService.retrieveSettings(new SettingsObserver() {
            @Override
            public void onFailure(int resultCode, Metadata metadata) {
                super.onFailure(resultCode, metadata);
                AppPreferences.setCloudControlSurvey(ResourceHelper.readRawResource(R.raw.default_ws_cloud_control_survey));
                notifySettingReceived(infoCode, ResourceHelper.readRawResource(R.raw.default_ws_cloud_control_survey));
            }

            @Override
            public void onSettingsReceived(String json) {
                AppLog.logInfo("heosCloudControlSurvey", String.format(Locale.US, "Cloud Control survey Setting Received: %s", json));
                AppPreferences.setCloudControlSurvey(json);

                // The first-run date is recorded once, when none is stored yet, in yyyyMMdd form
                // such as 20240131.
                if (TextFormat.isEmpty(AppPreferences.getCloudControlSurveySinceFirstRun())) {
                    // SimpleDateFormat built from a pattern alone uses the device's default locale
                    // and time zone, so the date is the local calendar day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    String DaysSinceFirstRun = simpleDateFormat.format(new Date());
                    AppPreferences.setCloudControlSurveySinceFirstRun(DaysSinceFirstRun);
                    AppLog.logInfo("heosCloudControlSurvey", String.format(Locale.US, "Cloud Control Survey: Days Since First Run is set: %s", DaysSinceFirstRun));
                }

                notifySettingReceived(infoCode, json);
            }
        }, infoCode);

        if (!ErrorController.isSuccess(result)) {
            notifySettingReceived(infoCode, ResourceHelper.readRawResource(R.raw.default_ws_cloud_control_survey));
        }

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveCloudControlSurvey() = %d", result));
    }

    /**
     * Stores a received response with setEulaPpMappingList and broadcasts it under
     * heosLegalAgreements; this method sends no fallback, so listeners are not notified when the
     * request fails.
     */
    public static void fetchLegalAgreements() {
        final String infoCode = "heosLegalAgreements";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        int result = feedbackService.retrieveSettings(new SettingsObserver() {

            @Override
            public void onSettingsReceived(String json) {
                AppPreferences.setEulaPpMappingList(json);
                notifySettingReceived(infoCode, json);
            }

        }, infoCode);

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveEULAPPMappings() = %d", result));

    }

    /**
     * Saves the received JSON as-is with setGoogleAnalyticsSampleRate and broadcasts it; as with
     * the legal agreements, a failure sends nothing.
     */
    public static void fetchAnalyticsSampleRate() {
        final String infoCode = "heosAnalytics";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        final int result = feedbackService.retrieveSettings(new SettingsObserver() {
            @Override
            public void onSettingsReceived(String json) {
                AppPreferences.setGoogleAnalyticsSampleRate(json);
                notifySettingReceived(infoCode, json);
            }
        }, infoCode);

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveGoogleAnalyticsSampleRate() = %d", result));
    }

    /**
     * Stores and broadcasts the in-app review JSON, sending the bundled default_ws_inapp_review
     * JSON on an observer failure, where it is also stored, or on an error result code, where it
     * is not.
     */
    public static void fetchInAppReviewSettings() {
        final String infoCode = "googlePlayInAppReviews";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        int result = feedbackService.retrieveSettings(new SettingsObserver() {
            @Override
            public void onFailure(int resultCode, Metadata metadata) {
                super.onFailure(resultCode, metadata);
                AppPreferences.setInAppReview(ResourceHelper.readRawResource(R.raw.default_ws_inapp_review));
                notifySettingReceived(infoCode, ResourceHelper.readRawResource(R.raw.default_ws_inapp_review));
            }

            @Override
            public void onSettingsReceived(String json) {
                AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "Setting Received: %s", json));
                AppPreferences.setInAppReview(json);
                // Zero marks the first-run value as unset, so it is written only once; the value
                // saved is System.currentTimeMillis(), a millisecond timestamp rather than a day
                // count, unlike the yyyyMMdd date the survey keeps.
                if (AppPreferences.getInAppReviewDaysSinceFirstRun() == 0) {
                    long DaysSinceFirstRun = System.currentTimeMillis();
                    AppLog.logInfo("heos_inapp_review", String.format(Locale.US, "Days Since First Run is set: %d", DaysSinceFirstRun));
                    AppPreferences.setInAppReviewDaysSinceFirstRun(DaysSinceFirstRun);
                }
                notifySettingReceived(infoCode, json);
            }
        }, infoCode);

        if (!ErrorController.isSuccess(result)) {
            notifySettingReceived(infoCode, ResourceHelper.readRawResource(R.raw.default_ws_inapp_review));
        }

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveGoogleInAppReview() = %d", result));
    }

    /**
     * Saves the supported-countries JSON and broadcasts it under heosCountries; no fallback is
     * sent on failure.
     */
    public static void fetchSupportedCountries() {
        final String infoCode = "heosCountries";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        int result = feedbackService.retrieveSettings(new SettingsObserver() {
            @Override
            public void onSettingsReceived(String json) {
                AppPreferences.setSupportedCountriesList(json);
                notifySettingReceived(infoCode, json);
            }
        }, infoCode);

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveHeosSupportedCountriesList() = %d", result));
    }

    /**
     * Reads the settings key minimumSupportedOSVersion, using infoCode only as the log tag, and
     * sends nothing to listeners. The callback runs after each received response whether or not it
     * parsed, but only from onSettingsReceived, so not when no service exists.
     */
    public static void fetchMinimumSupportedVersions(final Runnable callback) {
        final String infoCode = "Feedback";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        int result = feedbackService.retrieveSettings(new SettingsObserver() {
            @Override
            public void onSettingsReceived(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString does not throw for a missing key, so only malformed JSON reaches
                    // the catch block.
                    minimumOsVersion = jsonObject.optString("android");
                    minimumAppVersion = jsonObject.optString("androidLastSupportedAppVersion");
                    minimumVersionLoaded = true;
                } catch (JSONException e) {
                    AppLog.logMessage(infoCode, "Parse Settings failed", e);
                    minimumOsVersion = "4.0";
                    minimumAppVersion = "9.9.9";
                }
                if (callback != null) {
                    callback.run();
                }
            }
        }, "minimumSupportedOSVersion");

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveSettings() = %d", result));
    }

    /**
     * Stores a received response with setMixedSetup; on an observer failure or an error result
     * code the bundled default_ws_mixed_setup JSON is only broadcast, never stored.
     */
    public static void fetchIncompatibleFirmwareSettings() {
        final String infoCode = "incompatibleFirmware";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        int result = feedbackService.retrieveSettings(new SettingsObserver() {
            @Override
            public void onFailure(int errorCode, Metadata metadata) {
                super.onFailure(errorCode, metadata);
                notifySettingReceived(infoCode, ResourceHelper.readRawResource(R.raw.default_ws_mixed_setup));
            }

            @Override
            public void onSettingsReceived(String json) {
                AppLog.logInfo(infoCode, String.format(Locale.US, "Setting Received: %s", json));
                AppPreferences.setMixedSetup(json);
                notifySettingReceived(infoCode, json);
            }
        }, infoCode);

        if (!ErrorController.isSuccess(result)) {
            notifySettingReceived(infoCode, ResourceHelper.readRawResource(R.raw.default_ws_mixed_setup));
        }

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveMixedSetup() = %d", result));
    }

    /**
     * On success stores and broadcasts the response; on an observer failure it rebroadcasts the
     * JSON currently returned by AppPreferences.getSelectModelJson instead of a bundled default.
     * An error result code from retrieveSettings sends nothing.
     */
    public static void fetchSelectModelSettings() {
        final String infoCode = "heosSelectModel_U26";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        int result = feedbackService.retrieveSettings(new SettingsObserver() {
            @Override
            public void onFailure(int errorCode, Metadata metadata) {
                super.onFailure(errorCode, metadata);
                notifySettingReceived(infoCode, AppPreferences.getSelectModelJson());
            }

            @Override
            public void onSettingsReceived(String json) {
                AppPreferences.setSelectModel(json);
                notifySettingReceived(infoCode, json);
            }
        }, infoCode);

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveEULAPPMappings() = %d", result));
    }

    /**
     * Saves the troubleshooting JSON that isDeviceSupported later parses and broadcasts it; this
     * method writes and sends nothing on failure.
     */
    public static void fetchTroubleshootingSettings() {
        final String infoCode = "heosDiscoveryTroubleshooting";
        FeedbackService feedbackService = DeviceController.getFeedbackService();

        if (feedbackService == null) {
            AppLog.logInfo(infoCode, "Error: Feedback service could not be found.");
            return;
        }

        int result = feedbackService.retrieveSettings(new SettingsObserver() {
            @Override
            public void onSettingsReceived(String json) {
                AppPreferences.setTroubleshootingJson(json);
                notifySettingReceived(infoCode, json);
            }
        }, infoCode);

        AppLog.logInfo(infoCode, String.format(Locale.US, "FeedbackService.retrieveTroubleshooting() = %d", result));
    }

    /**
     * Removes the first entry equal to the listener under the lock; an absent listener is ignored.
     */
    public static void removeListener(SettingsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Receives each broadcast setting: code is the info code of the fetch, such as heosCountries,
     * and json is the received or fallback text, delivered on the main looper's thread or through
     * UiThread.postOnMain.
     */
    public interface SettingsListener {
        void onSettingReceived(String code, String json);
    }

}
