/*
 * Holds the app's settings as static fields that mirror a private SharedPreferences file, plus a
 * second private file for the local media server name and exposure flag. loadPreferences must run
 * once an application context is registered: it reads the stored keys into the fields, creates a
 * device id on first run, and repairs duplicate tile orders. Most getters return only the cached
 * field, and most setters compare against the cache, update it, then commit synchronously. Several
 * string settings hold JSON documents or colon-separated counters that getters parse, falling back
 * to bundled raw resources or zeros when parsing fails. resetPreferences empties the main file and
 * restores defaults while carrying a few values across.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.browse2.ViewHandlerProvider;
import app.mediaserver.LocalMediaServer;
import app.source.ServiceWrapper;
import app.user.UserManager;

import com.velrelor.aios.aci.AiosController;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by the whole process, and no method here synchronizes. Callers
 * that touch the same setting from several threads must coordinate themselves, because each setter
 * reads, compares and writes a field in separate steps.
 */
public class AppPreferences {
    /**
     * Each constant's ordinal selects one colon-separated part of troubleshootingExposed. The
     * default string has four parts, so ordinals 0 to 3 (AUTO through NO_DEVICE) each have a slot
     * there.
     */
    public enum ExposureSlot {
        AUTO, ROOMS, CODD, NO_DEVICE, MAX_VALUE
    }

    /**
     * Three numbers that are persisted together as one "major:minor:build" string. getCacheNumbers
     * fills an instance only when all three parts parse as integers.
     */
    public static class CacheNumbers {
        public int major;
        public int minor;
        public int build;
    }

    private static boolean translateEnabled;
    private static String translateTarget = "en";
    private static String translateSource = "";
    /**
     * The no-password marker is null. Reading the key with this default returns null when it is
     * absent, and passing null to putString on Android removes the key rather than storing a
     * value.
     */
    private static final String noPassword = null;
    /**
     * Raw int of LOCAL_ONLY. It is used when no option is stored, on reset, and it matches the
     * enum that getDeviceControlOptions returns for unrecognised values.
     */
    private static final int defaultDeviceControl = AiosController.DeviceControl.LOCAL_ONLY.getValue();
    private static String token = "";
    private static String userName = "";
    private static String userId = "";
    private static int currentPlayerId = 0;
    private static boolean thisPhone = true;
    private static boolean showSpotifyHelper = true;
    private static boolean showQqMusicHelper = true;
    private static boolean skipXimalayaLogin = false;
    private static int volumeStep = 2;
    private static boolean bypassUpdateV2 = false;
    private static boolean screenLock = false;
    private static boolean uiLogDirect = false;
    private static boolean wifiLock = true;
    private static boolean writePcm = false;
    private static boolean oldAndroidSuppressMessage = false;
    private static long oldAndroidMessageTime = 0;
    private static boolean userRestricted = false;
    private static String userRestrictPassword = noPassword;
    private static long homeCinemaConfigProposed = 0;
    private static long systemUpdateProposed = 0;
    private static boolean allowEthernet = true;
    private static boolean showRoomsSurroundHelper = true;
    private static int screenOrientation = 2;
    private static boolean amazonDontShowAgain = false;
    private static boolean jukeDontShowAgain = false;
    private static boolean quickSelectTip = true;
    /**
     * Raw int form of the device-control choice. getDeviceControlOptions maps it back to the enum,
     * so any int can be stored here without validation.
     */
    private static int deviceControlOptions = defaultDeviceControl;
    private static int discoveryTestTotal = 10;
    private static int discoveryTestFailTotal = 0;
    private static boolean discoveryCopyFailLogs = true;
    /**
     * -1 is the value used both here and by loadPreferences and resetPreferences when nothing is
     * stored.
     */
    private static int discoveryTestCurrent = -1;
    private static int discoveryTestRestart = 10000;
    private static int discoveryTestShutdown = 60000;
    private static int discoveryTestTotalSpeaker = 16;
    private static String discoveryTestRunTimestamp = "";
    private static boolean discoveryTestStopOnFailure = false;
    private static int discoveryTestStopOnStageFailure = -1;

    private static String supportedCountriesList = "";
    private static String eulaPpMappingList = "";
    private static String inAppReview = "";
    private static String inAppReviewCampaign = "";
    private static long inAppReviewDaysSinceFirstRun = 0;
    private static long inAppReviewLastDayTroubleshootInvoked = 0;
    private static int inAppReviewPromptCount = 0;
    private static String googleAnalyticsSampleRate = "50";
    private static String troubleshootingJson = "";
    private static boolean heosWsCodd = false;
    private static boolean heosLocalCodd = false;
    private static int troubleshootingSelected = 0;
    private static int troubleshootingSelectedCode = 0;
    /**
     * Four "~" parts mean that no counter has been written yet. A "~" fails integer parsing, so
     * getExposure and incrementExposure treat it as 0.
     */
    private static String troubleshootingExposed = "~:~:~:~";
    /**
     * Three "~" parts, so getCacheNumbers returns null until setCacheNumbers stores real numbers.
     */
    private static String troubleshootingCacheNumbers = "~:~:~";
    /**
     * -1 is the "none" value that both loadPreferences and resetTroubleshootingNumber fall back
     * to.
     */
    private static int troubleshootingNumber = -1;
    private static String tipsPages = "";
    private static String whatsNewPages = "";
    private static boolean fixTileOrder = true;

    private static String cloudControlSurvey = "";
    private static String cloudControlSurveyStatus = "";
    private static String cloudControlSurveySinceFirstRun = "";
    private static String firebaseInstallationId = "";
    private static String firebaseCloudMessagingId = "";
    private static String oneSignalPlayerId = "";
    /**
     * Set only in loadPreferences, from whether the raw build-type resource text contains "china".
     */
    private static boolean chinaBuild;
    private static String productName = "Sample-Android-Controller";
    private static EnvironmentType buildType = EnvironmentType.DEV;
    private static boolean localMediaServerExposed = LocalMediaServer.getDefaultExposed();
    private static String localMediaServerName = LocalMediaServer.getDeviceName();
    private static String deviceId = "";
    private static String selectModel = "";
    private static boolean updatePartitionPromptSeen = false;
    private static boolean introduceNewUi = true;
    private static boolean introduceNewUiDev = false;
    private static String themePref = "light";
    private static String mixedSetup = "";
    private static String mixedSetupLastCheckSession = "none";
    private static long mixedSetupLastCheckTime = 0;
    /**
     * "nil" marks an unknown country. hasUserCountryCache tests against it, and resetUserCountry
     * writes it back.
     */
    private static String userCountryCache = "nil";
    private static long discoverySessionId = 0;
    private static int discoverySessionNum = 1;
    private static long discoverySessionStart = 0;
    private static long discoverySessionEnd = 0;
    private static boolean discoverySessionDemo = false;
    private static int discoverySessionEndReason = 0;
    /**
     * Stays 0 until loadPreferences runs. After that, a missing key loads as Long.MAX_VALUE.
     */
    private static long sourceVisibility;
    /**
     * Tile order per service, keyed by ServiceType ordinal. It is filled by loadTileOrders,
     * resetTileOrders and setTileOrder, and read through getTileOrder, which maps missing or
     * negative entries to 666.
     */
    private static SparseIntArray tileOrders = new SparseIntArray();
    private static boolean heos30Enabled;
    /**
     * Null until loadPreferences sets it; an absent key then loads as "".
     */
    private static String homePlaylistCache;

    public static boolean getDiscoveryTestStopOnFailure() {
        return discoveryTestStopOnFailure;
    }

    /**
     * Parses only to validate the JSON; the parsed object is discarded and the stored text is
     * returned. Null or empty text skips the check and comes back unchanged. Non-empty text that
     * fails to parse is replaced by the bundled default resource. The default is not written back,
     * so every call on bad text logs and reads the resource again.
     */
    public static String getTipsPages() {
        String json = tipsPages;
        if (json != null && json.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(json);
            } catch (Exception ex) {
                AppLog.logMessage("PrefProvider - Tips", "Loading heosTips Defaults. JSON Error: ", ex);
                json = ResourceHelper.readRawResource(R.raw.default_ws_heostips);
            }
        }
        return json;
    }

    /**
     * Setter pattern used throughout the class: return early when unchanged, update the cache,
     * then commit synchronously. When getEditor returns null, only the cache changes, and the next
     * loadPreferences restores the old value from disk.
     */
    public static void setDiscoverySessionId(long value) {
        if (value != discoverySessionId) {
            discoverySessionId = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("discovery_session_id", discoverySessionId).commit();
            }
        }
    }

    /**
     * Updates the in-memory order before trying to persist, so getTileOrder sees the new value
     * even when there is no editor, the service has no key, or the commit fails. Those failures
     * are only logged. Unlike most setters, it writes even when the order is unchanged.
     */
    public static void setTileOrder(ServiceWrapper.ServiceType service, int order) {
        tileOrders.append(service.ordinal(), order);
        SharedPreferences.Editor pref = getEditor();
        String tag = getTileOrderKey(service);
        AppLog.logInfo("MusicTileOrder", String.format(Locale.US, "Set Tile order %s: %d", service.name(), order));
        if (pref == null || TextFormat.isEmpty(tag) || !pref.putInt(tag, order).commit()) {
            AppLog.logInfo("MusicTileOrder", String.format(Locale.US, "Failed to write persistent data for %s: %d", service.name(), order));
        }
    }

    public static int getDiscoveryTestStopOnStageFailureValue() {
        return discoveryTestStopOnStageFailure;
    }

    public static String getToken() {
        return token;
    }

    public static void setDiscoverySessionNum(int value) {
        if (value != discoverySessionNum) {
            discoverySessionNum = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("discovery_session_num", discoverySessionNum).commit();
            }
        }
    }

    /**
     * String setters decide "unchanged" through TextFormat.equalsIgnoreCaseNonEmpty instead of
     * String.equals. When that helper reports a match, neither the cache nor the file is touched.
     */
    public static void setTipsPages(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, tipsPages)) {
            tipsPages = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_tips_pages", tipsPages).commit();
            }
        }
    }

    public static int getDiscoveryTestTotal() {
        return discoveryTestTotal;
    }

    /**
     * Unlike getTipsPages, there is no empty check. An empty stored string fails JSONObject
     * parsing, so this returns the bundled default until a valid troubleshooting document has been
     * saved.
     */
    public static String getTroubleshootingJson() {
        String json = troubleshootingJson;
        try {
            JSONObject obj = new JSONObject(json);
        } catch (Exception ex) {
            json = ResourceHelper.readRawResource(R.raw.default_ws_troubleshooting);
        }
        return json;
    }

    public static void setDiscoverySessionStart(long value) {
        if (value != discoverySessionStart) {
            discoverySessionStart = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("discovery_session_start", discoverySessionStart).commit();
            }
        }
    }

    public static void setToken(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, token)) {
            token = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("Token", token).commit();
            }
        }
    }

    public static int getDiscoveryTestTotalSpeaker() {
        return discoveryTestTotalSpeaker;
    }

    /**
     * Returns null unless the stored string splits into at least three parts whose first three
     * parse as integers; every exception is swallowed. Example: "3:1:42" gives major 3, minor 1,
     * build 42, while the default "~:~:~" gives null because "~" is not a number.
     */
    public static CacheNumbers getCacheNumbers() {
        String[] numbers = troubleshootingCacheNumbers.split(":");
        CacheNumbers nums = null;
        try {
            int major = Integer.valueOf(numbers[0]);
            int minor = Integer.valueOf(numbers[1]);
            int build = Integer.valueOf(numbers[2]);
            nums = new CacheNumbers();
            nums.major = major;
            nums.minor = minor;
            nums.build = build;
        } catch (Exception ex) {
        }
        return nums;
    }

    public static void setDiscoveryTestCurrent(int value) {
        if (discoveryTestCurrent != value) {
            discoveryTestCurrent = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("discovery-test-current", discoveryTestCurrent).commit();
            }
        }
    }

    public static void setTroubleshootingJson(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, troubleshootingJson)) {
            troubleshootingJson = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_troubleshooting", troubleshootingJson).commit();
            }
        }
    }

    public static int getDiscoveryTestRestart() {
        return discoveryTestRestart;
    }

    /**
     * Looks up one counter by the slot's ordinal. A "~" part, or an ordinal past the last part,
     * ends in the caught exception and returns 0. Example: for "~:2:~:~", ROOMS (ordinal 1) gives
     * 2 and AUTO gives 0.
     */
    public static int getExposure(ExposureSlot slot) {
        String[] numbers = troubleshootingExposed.split(":");
        int num = 0;
        try {
            num = Integer.valueOf(numbers[slot.ordinal()]);
        } catch (Exception ex) {
        }
        return num;
    }

    public static void setDiscoveryTestFailTotal(int value) {
        if (discoveryTestFailTotal != value) {
            discoveryTestFailTotal = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("discovery-test-fail-total", discoveryTestFailTotal).commit();
            }
        }
    }

    /**
     * nums must not be null, since its fields are read before any check. Formatting uses
     * Locale.US, so the digits and separators stay parseable by getCacheNumbers; for example 3, 1,
     * 42 becomes "3:1:42".
     */
    public static void setCacheNumbers(CacheNumbers nums) {
        String cacheNumbers = String.format(Locale.US, "%d:%d:%d", nums.major, nums.minor, nums.build);
        if (!TextFormat.equalsIgnoreCaseNonEmpty(troubleshootingCacheNumbers, cacheNumbers)) {
            troubleshootingCacheNumbers = cacheNumbers;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_troubleshooting_cache_numbers", troubleshootingCacheNumbers).commit();
            }
        }
    }

    public static int getDiscoveryTestShutdown() {
        return discoveryTestShutdown;
    }

    public static int getTroubleshootingNumber() {
        return troubleshootingNumber;
    }

    public static void setDiscoveryTestStopOnFailure(boolean value) {
        if (discoveryTestStopOnFailure != value) {
            discoveryTestStopOnFailure = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("discovery-test-stop-on-failure", discoveryTestStopOnFailure).commit();
            }
        }
    }

    public static void setTroubleshootingNumber(int value) {
        if (value != troubleshootingNumber) {
            troubleshootingNumber = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("heos_troubleshooting_number", troubleshootingNumber).commit();
            }
        }
    }

    /**
     * Expects the mapping list to be a JSON object that holds an "eula" object, and looks up key
     * inside it. An empty or malformed list, a missing "eula" object and a missing key all end in
     * the caught JSONException and return "". Example: with {"eula":{"k":"v"}}, getEula("k")
     * returns "v".
     */
    public static String getEula(String key) {
        String value = "";
        try {
            JSONObject obj = new JSONObject(eulaPpMappingList);
            JSONObject subObj = obj.getJSONObject("eula");
            value = subObj.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    public static int getTroubleshootingSelectedCode() {
        return troubleshootingSelectedCode;
    }

    public static void setDiscoveryTestStopOnStageFailure(int value) {
        if (discoveryTestStopOnStageFailure != value) {
            discoveryTestStopOnStageFailure = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("discovery-test-stop-on-stage-failure", discoveryTestStopOnStageFailure).commit();
            }
        }
    }

    public static void setTroubleshootingSelectedCode(int value) {
        if (value != troubleshootingSelectedCode) {
            troubleshootingSelectedCode = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("heos_troubleshooting_selected_code", troubleshootingSelectedCode).commit();
            }
        }
    }

    /**
     * Returns null when no application context is registered or when opening the file throws;
     * every caller checks for null before writing. Each call yields a new Editor on the same file
     * that getPreferences reads, so puts must be committed on the editor they were made on.
     */
    public static SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor pref = null;
        try {
            Context c = ContextRegistry.getApplicationContext();
            if (c != null) {
                SharedPreferences preferences = c.getSharedPreferences("Denon_Control_Preferences", Context.MODE_PRIVATE);
                if (preferences != null) {
                    pref = preferences.edit();
                }
            }
        } catch (Exception e) {
        }
        return pref;
    }

    public static int getTroubleshootingSelected() {
        return troubleshootingSelected;
    }

    public static void setDiscoveryTestTotal(int value) {
        if (discoveryTestTotal != value) {
            discoveryTestTotal = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("discovery-test-total", discoveryTestTotal).commit();
            }
        }
    }

    public static void setTroubleshootingSelected(int value) {
        if (value != troubleshootingSelected) {
            troubleshootingSelected = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("heos_troubleshooting_selected", troubleshootingSelected).commit();
            }
        }
    }

    public static String getInAppReview() {
        return inAppReview;
    }

    /**
     * Reads "timeout" in seconds from the troubleshooting JSON, defaulting to 10 when absent and
     * raising anything below 3 to 3, then converts it to milliseconds. Examples: missing gives
     * 10000, 1 gives 3000, 30 gives 30000. The initial 10000 survives only if parsing throws,
     * which can happen only when the bundled default itself is not valid JSON.
     */
    public static long getTroubleshootingTimeoutMs() {
        long value = 10000;
        try {
            JSONObject obj = new JSONObject(getTroubleshootingJson());
            long timeout = obj.optInt("timeout", 10);
            if (timeout < 3) {
                timeout = 3;
            }
            value = timeout * 1000;
        } catch (Exception e) {
        }
        return value;
    }

    public static void setDiscoveryTestTotalSpeaker(int value) {
        if (discoveryTestTotalSpeaker != value) {
            discoveryTestTotalSpeaker = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("discovery-test-total-speaker", discoveryTestTotalSpeaker).commit();
            }
        }
    }

    public static void setUiLogDirect(boolean value) {
        if (uiLogDirect != value) {
            uiLogDirect = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("UILogDirect", uiLogDirect).commit();
            }
        }
    }

    public static String getInAppReviewCampaign() {
        return inAppReviewCampaign;
    }

    public static boolean getUiLogDirect() {
        return uiLogDirect;
    }

    public static void setDiscoveryTestRestart(int value) {
        if (discoveryTestRestart != value) {
            discoveryTestRestart = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("discovery-test-restart", discoveryTestRestart).commit();
            }
        }
    }

    public static void setUserCountryCache(String country) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(country, userCountryCache)) {
            userCountryCache = country;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("user_country_cache", userCountryCache).commit();
            }
        }
    }

    public static boolean getTranslateEnabled() {
        return translateEnabled;
    }

    public static String getUserCountryCache() {
        return userCountryCache;
    }

    public static void setDiscoveryTestShutdown(int value) {
        if (discoveryTestShutdown != value) {
            discoveryTestShutdown = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("discovery-test-shutdown", discoveryTestShutdown).commit();
            }
        }
    }

    /**
     * Stores one flag per page type and name under a formatted key; for example pageType 2 with
     * the name "Kitchen" gives "whats_new_message_read_2_Kitchen". The getPreferences check only
     * confirms that a context exists before editing. clearWhatsNewMessagesRead removes these keys
     * by their shared prefix.
     */
    public static void setWhatsNewMessageRead(int pageType, String friendlyName, boolean read) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean(String.format(Locale.US, "whats_new_message_read_%s_%s", pageType, friendlyName), read).commit();
            }
        }
    }

    public static String getTranslateSource() {
        return translateSource;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setEulaPpMappingList(String list) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(list, eulaPpMappingList)) {
            eulaPpMappingList = list;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_eula_pp_mapping_list", eulaPpMappingList).commit();
            }
        }
    }

    public static void setUserRestricted(boolean value) {
        if (userRestricted != value) {
            userRestricted = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("UserRestricted", userRestricted).commit();
            }
        }
    }

    public static String getTranslateTarget() {
        return translateTarget;
    }

    /**
     * Builds the same key as setWhatsNewMessageRead, so the two format strings must stay
     * identical. Returns false when the flag was never set or when no context is registered.
     */
    public static boolean isWhatsNewMessageRead(int pageType, String friendlyName) {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            return prefs.getBoolean(String.format(Locale.US, "whats_new_message_read_%s_%s", pageType, friendlyName), false);
        }
        return false;
    }

    /**
     * The key appends ServiceType.joinNames() to "fixTileOrder", so each distinct result of
     * joinNames gets its own flag, and that flag reads as true until written. loadPreferences
     * clears it before running the duplicate repair, so the repair runs once per key.
     */
    public static void setFixTileOrder(boolean value) {
        if (fixTileOrder != value) {
            fixTileOrder = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean(String.format(Locale.US, "%s_%s", "fixTileOrder", ServiceWrapper.ServiceType.joinNames()), fixTileOrder).commit();
            }
        }
    }

    public static void setUserRestrictPassword(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, userRestrictPassword)) {
            userRestrictPassword = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("UserRestrictPassword", userRestrictPassword).commit();
            }
        }
    }

    public static boolean getHeos30Enabled() {
        return heos30Enabled;
    }

    public static boolean getUserRestricted() {
        return userRestricted;
    }

    /**
     * Takes a JSON document rather than the rate itself, and keeps only its
     * "googleAnalyticsSampleRateForProduction" string. A parse failure or a missing field logs and
     * falls back to "50", which is then stored like any other value. Example:
     * {"googleAnalyticsSampleRateForProduction":"25"} stores "25".
     */
    public static void setGoogleAnalyticsSampleRate(String value) {
        String rate;
        try {
            JSONObject obj = new JSONObject(value);
            rate = obj.getString("googleAnalyticsSampleRateForProduction");
        } catch (JSONException e) {
            AppLog.logMessage("google_analytics_sample_rate", "Parse GA Sample Rate failed", e);
            rate = "50";
        }
        if (!TextFormat.equalsIgnoreCaseNonEmpty(rate, googleAnalyticsSampleRate)) {
            googleAnalyticsSampleRate = rate;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("google_analytics_sample_rate", googleAnalyticsSampleRate).commit();
            }
        }
    }

    public static void setOldAndroidSuppressMessage(boolean value) {
        if (oldAndroidSuppressMessage != value) {
            oldAndroidSuppressMessage = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("OldAndroidSupressMessage", oldAndroidSuppressMessage).commit();
            }
        }
    }

    public static String getSupportedCountriesList() {
        return supportedCountriesList;
    }

    public static String getUserRestrictPassword() {
        return userRestrictPassword;
    }

    public static void setInAppReview(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, inAppReview)) {
            inAppReview = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_in_app_review", inAppReview).commit();
            }
        }
    }

    public static void setOldAndroidMessageTime(long value) {
        if (oldAndroidMessageTime != value) {
            oldAndroidMessageTime = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("OldAndroidMessageTime", oldAndroidMessageTime).commit();
            }
        }
    }

    public static String getHomePlaylistCache() {
        return homePlaylistCache;
    }

    public static boolean getOldAndroidSuppressMessage() {
        return oldAndroidSuppressMessage;
    }

    public static void setInAppReviewCampaign(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, inAppReviewCampaign)) {
            inAppReviewCampaign = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_in_app_review_campaign", inAppReviewCampaign).commit();
            }
        }
    }

    /**
     * refreshUserId runs whether or not the name changed, so every call also brings the cached
     * user id in line with UserManager.
     */
    public static void setUserName(String newUserName) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(newUserName, userName)) {
            userName = newUserName;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("UName", userName).commit();
            }
        }
        refreshUserId();
    }

    /**
     * Returns the saved device id.
     *
     * @return - device id
     */
    public static String getDeviceId() {
        return deviceId;
    }

    public static long getOldAndroidMessageTime() {
        return oldAndroidMessageTime;
    }

    public static void setTranslateEnabled(boolean value) {
        if (value != translateEnabled) {
            translateEnabled = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("GoogleTranslateMLEnabled", translateEnabled).commit();
            }
        }
    }

    public static void setVolumeStep(int value) {
        if (volumeStep != value) {
            volumeStep = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("VolumeStep", volumeStep).commit();
            }
        }
    }

    public static boolean getIntroduceNewUi() {
        return introduceNewUi;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setTranslateSource(String value) {
        if (value != translateSource) {
            translateSource = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("GoogleTranslateMLSource", translateSource).commit();
            }
        }
    }

    /**
     * Logs only when the value actually changes. The matching getter logs on every read.
     */
    public static void setWsCloudDiscovery(boolean bool) {
        if (bool != heosWsCodd) {
            heosWsCodd = bool;
            AppLog.logInfo("Device_Control", "setWSCloudDiscovery - WS Device Control: " + heosWsCodd);
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("heos_ws_codd", heosWsCodd).commit();
            }
        }
    }

    public static boolean getIntroduceNewUiDev() {
        return introduceNewUiDev;
    }

    public static int getVolumeStep() {
        return volumeStep;
    }

    public static void setTranslateTarget(String value) {
        if (value != translateTarget) {
            translateTarget = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("GoogleTranslateMLTarget", translateTarget).commit();
            }
        }
    }

    public static void setWhatsNewPages(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, whatsNewPages)) {
            whatsNewPages = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_whatsnew_pages", whatsNewPages).commit();
            }
        }
    }

    public static boolean getJukeDontShowAgain() {
        return jukeDontShowAgain;
    }

    /**
     * Logs on each call, so reading this in a loop fills the log.
     */
    public static boolean getWsCloudDiscovery() {
        AppLog.logInfo("Device_Control", "getWSCloudDiscovery - WS Device Control: " + heosWsCodd);
        return heosWsCodd;
    }

    public static void setHeos30Enabled(boolean value) {
        if (value != heos30Enabled) {
            heos30Enabled = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("HEOS3_0Enabled", heos30Enabled).commit();
            }
        }
    }

    public static void setWifiLock(boolean bool) {
        if (wifiLock != bool) {
            wifiLock = bool;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("WifiLock3", wifiLock).commit();
            }
        }
    }

    public static long getInAppReviewLastDayTroubleshootInvoked() {
        return inAppReviewLastDayTroubleshootInvoked;
    }

    /**
     * Uses the same check as getTipsPages: empty text is returned as it is, and only non-empty
     * invalid JSON falls back to the bundled default, which is not saved.
     */
    public static String getWhatsNewJson() {
        String json = whatsNewPages;
        if (json != null && json.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(json);
            } catch (Exception ex) {
                AppLog.logMessage("PrefProvider - WhatsNew", "Loading heosWhatsNew Defaults. JSON Error: ", ex);
                json = ResourceHelper.readRawResource(R.raw.default_ws_heoswhatsnew);
            }
        }
        return json;
    }

    public static void setSupportedCountriesList(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, supportedCountriesList)) {
            supportedCountriesList = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_supported_countries_list", supportedCountriesList).commit();
            }
        }
    }

    public static void setWritePcm(boolean bool) {
        if (writePcm != bool) {
            writePcm = bool;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("WritePCM", writePcm).commit();
            }
        }
    }

    public static boolean getLocalDeviceControl() {
        AppLog.logInfo("Device_Control", "getLocalDeviceControl - Local Device Control: " + heosLocalCodd);
        return heosLocalCodd;
    }

    public static boolean getWifiLock() {
        return wifiLock;
    }

    /**
     * value must not be null, because equals is called on it. The comparison is String.equals, so
     * it is case-sensitive, unlike the string setters that use TextFormat.
     */
    public static void setHomePlaylistCache(String value) {
        if (!value.equals(homePlaylistCache)) {
            homePlaylistCache = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("HomePlaylistCache", homePlaylistCache).commit();
            }
        }
    }

    /**
     * Pulls the id from UserManager and persists it only when it differs from the cached one.
     * setUserName and setThemePref both call this after their own write.
     */
    public static void refreshUserId() {
        String uid = UserManager.getUserId();
        if (!TextFormat.equalsIgnoreCaseNonEmpty(uid, userId)) {
            userId = uid;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("UId", userId).commit();
            }
        }
    }

    /**
     * Returns the shared preferences for local media server.
     *
     * @return - SharedPreferences object
     */
    public static SharedPreferences getLocalMediaServerSettings() {
        // This is a separate private file from the main preferences, so the clear in
        // resetPreferences leaves the values stored here intact. Returns null when no context is
        // registered.
        Context c = ContextRegistry.getApplicationContext();
        if (c != null) {
            return c.getSharedPreferences("DenonLocalMediaServerSettings", Context.MODE_PRIVATE);
        }
        return null;
    }

    public static boolean getWritePcm() {
        return writePcm;
    }

    /**
     * Private, so the id changes only at first load, when one is generated, and when
     * resetPreferences writes it back. The parameter shadows the field, which is why the field is
     * qualified with the class name.
     */
    private static void setDeviceId(String deviceId) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(deviceId, AppPreferences.deviceId)) {
            AppPreferences.deviceId = deviceId;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("install-deviceId", deviceId).commit();
            }
        }
    }

    public static int getInAppReviewPromptCount() {
        return inAppReviewPromptCount;
    }

    /**
     * True once any counter has been written, because the stored string then differs from the
     * all-"~" default. resetTroubleshootingExposed makes it false again.
     */
    public static boolean hasTroubleshootingExposed() {
        return !TextFormat.equalsIgnoreCaseNonEmpty("~:~:~:~", troubleshootingExposed);
    }

    public static void setIntroduceNewUi(boolean value) {
        if (value != introduceNewUi) {
            introduceNewUi = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("introduceNewUI", value).commit();
            }
        }
    }

    /**
     * No empty check here: an empty stored config fails to parse, so the bundled default is
     * returned and the error is logged on every call until valid JSON is saved.
     */
    public static String getMixedSetupJson() {
        String json = mixedSetup;
        try {
            JSONObject obj = new JSONObject(json);
        } catch (Exception ex) {
            AppLog.logMessage("MixedSetup", "Error parsing config, fallback to default", ex);
            json = ResourceHelper.readRawResource(R.raw.default_ws_mixed_setup);
        }
        return json;
    }

    /**
     * True whenever the cache holds anything other than the "nil" marker, which is the load
     * default and what resetUserCountry writes.
     */
    public static boolean hasUserCountryCache() {
        return !TextFormat.equalsIgnoreCaseNonEmpty("nil", getUserCountryCache());
    }

    public static void setIntroduceNewUiDev(boolean value) {
        if (value != introduceNewUiDev) {
            introduceNewUiDev = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("introduceNewUIDev", value).commit();
            }
        }
    }

    public static String getMixedSetupLastCheckSession() {
        return mixedSetupLastCheckSession;
    }

    public static boolean isChina() {
        return chinaBuild;
    }

    public static void setJukeDontShowAgain(boolean value) {
        if (jukeDontShowAgain != value) {
            jukeDontShowAgain = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("JukeDontShowAgain", jukeDontShowAgain).commit();
            }
        }
    }

    /**
     * Parses the slot's part, with "~" counting as 0, replaces it with the next number, and
     * rejoins all parts with ':'. Example: "~:~:~:~" with ROOMS becomes "~:1:~:~", and a second
     * call makes "~:2:~:~". The slot's ordinal must index an existing part, since only the parse
     * sits inside the try.
     */
    public static void incrementExposure(ExposureSlot slot) {
        String[] numbers = troubleshootingExposed.split(":");
        int num = 0;
        try {
            num = Integer.valueOf(numbers[slot.ordinal()]);
        } catch (Exception ex) {
        }
        numbers[slot.ordinal()] = Integer.toString(num + 1);
        // The join starts from part 0 and adds every later part, so the number of parts is kept
        // and the other counters, including "~" placeholders, pass through unchanged.
        String exposed = numbers[0];
        for (int i = 1; i < numbers.length; ++i) {
            exposed = String.format(Locale.US, "%s:%s", exposed, numbers[i]);
        }
        if (!TextFormat.equalsIgnoreCaseNonEmpty(troubleshootingExposed, exposed)) {
            troubleshootingExposed = exposed;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_troubleshooting_exposed", troubleshootingExposed).commit();
            }
        }
    }

    public static long getMixedSetupLastCheckTime() {
        return mixedSetupLastCheckTime;
    }

    /**
     * Always returns false.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    public static void setInAppReviewLastDayTroubleshootInvoked(long value) {
        if (value != inAppReviewLastDayTroubleshootInvoked) {
            inAppReviewLastDayTroubleshootInvoked = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("heos_in_app_review_last_day_troubleshoot_invoked", inAppReviewLastDayTroubleshootInvoked).commit();
            }
        }
    }

    /**
     * Repeats passes over ServiceType.values() until a pass finds no two services sharing a stored
     * order. Within a pass, a service whose value is already taken is moved up by one, committed,
     * and recorded at its new value, so a later service may then clash with it. Example in enum
     * order: A=3, B=3, C=4; pass one moves B to 4 and then C to 5, and pass two finds no clash.
     * Returns whether anything was rewritten.
     */
    private static boolean fixDuplicateTileOrders(SharedPreferences pref) {
        boolean changed = false;
        SharedPreferences.Editor editor = getEditor();
        if (editor == null) {
            AppLog.logInfo("MusicTileOrder", "Fix duplicates: Failed to get Editor");
            return changed;
        }
        // count starts at 1 only so that the first pass runs. Each pass resets it, and the loop
        // stops after a pass with no shifts.
        int count = 1;
        SparseArray<ServiceWrapper.ServiceType> order = new SparseArray<>();
        while (count > 0) {
            order.clear();
            count = 0;
            AppLog.logInfo("MusicTileOrder", "Fix duplicates: New iteration");
            ServiceWrapper.ServiceType[] services = ServiceWrapper.ServiceType.values();
            for (ServiceWrapper.ServiceType s : services) {
                if (s != ServiceWrapper.ServiceType.UNKNOWN) {
                    int value = -1;
                    String tag = getTileOrderKey(s);
                    // Services without a stored key keep -1 and are skipped by the value check
                    // below. loadPreferences runs loadTileOrders first, which writes defaults for
                    // missing keys, so normally every service is seen.
                    if (!TextFormat.isEmpty(tag) && pref.contains(tag)) {
                        value = pref.getInt(tag, defaultTileOrder(s));
                    }
                    AppLog.logInfo("MusicTileOrder", String.format(Locale.US, "Fix duplicates: Read %s(%s) order = %d", tag, s.name(), value));
                    if (value >= 0) {
                        // Reads go through pref while writes go through a separate editor. Android
                        // hands out one in-memory SharedPreferences object per file name in a
                        // process, so the committed shift is visible to the next pass's reads.
                        if (order.get(value) != null) {
                            ++count;
                            ++value;
                            boolean success = editor.putInt(tag, value).commit();
                            AppLog.logInfo("MusicTileOrder", String.format(Locale.US, "Fix duplicates: Shift %s from %d to %d = %s", s.name(), value - 1, value, success));
                            changed = true;
                        }
                        order.put(value, s);
                    }
                }
            }
        }
        return changed;
    }

    public static boolean getLocalMediaServerExposed() {
        return localMediaServerExposed;
    }

    /**
     * Load persisted preferences.
     */
    public static void loadPreferences() {
        // Build type, product name and chinaBuild come from raw resources before the preference
        // file is opened, so they are set whether or not the main file can be read.
        String type = ResourceHelper.readRawResource(R.raw.buildtype);
        buildType = EnvironmentType.fromString(type);
        chinaBuild = type.contains("china");
        productName = ResourceHelper.readRawResourceWithDefault(R.raw.productname, "Sample-Android-Controller");
        // Everything in this block runs only when the main file opens. Otherwise the fields keep
        // their initial values from the declarations.
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            token = pref.getString("Token", "");
            userName = pref.getString("UName", "");
            userId = pref.getString("UId", "");
            currentPlayerId = pref.getInt("currentPlayerId", 0);
            thisPhone = pref.getBoolean("ThisPhone", true);
            showSpotifyHelper = pref.getBoolean("ShowSpotifyHelper", true);
            showQqMusicHelper = pref.getBoolean("ShowQQMusicHelper", true);
            skipXimalayaLogin = pref.getBoolean("SkipXimalayaLogin", false);
            volumeStep = pref.getInt("VolumeStep", 2);
            EnvironmentType buildType = EnvironmentType.DEV;
            bypassUpdateV2 = pref.getBoolean("BypassUpdateV2", false);
            screenLock = pref.getBoolean("ScreenLock", false);
            uiLogDirect = pref.getBoolean("UILogDirect", false);
            wifiLock = pref.getBoolean("WifiLock3", true);
            writePcm = pref.getBoolean("WritePCM", false);
            oldAndroidSuppressMessage = pref.getBoolean("OldAndroidSupressMessage", false);
            oldAndroidMessageTime = pref.getLong("OldAndroidMessageTime", 0);
            userRestricted = pref.getBoolean("UserRestricted", false);
            userRestrictPassword = pref.getString("UserRestrictPassword", noPassword);
            homeCinemaConfigProposed = pref.getLong("HomeCinemaConfigProposed", 0);
            systemUpdateProposed = pref.getLong("SystemUpdateProposed", 0);
            allowEthernet = pref.getBoolean("AllowEthernet", true);
            showRoomsSurroundHelper = pref.getBoolean("ShowRoomsSurroundHelper", true);
            // The default orientation is computed only when no value is stored, so a saved choice
            // always wins.
            screenOrientation = pref.getInt("Screen.Orientation", defaultScreenOrientation());
            amazonDontShowAgain = pref.getBoolean("AmazonDontShowAgain", false);
            jukeDontShowAgain = pref.getBoolean("JukeDontShowAgain", false);
            quickSelectTip = pref.getBoolean("quickSelectTip", true);
            discoveryTestTotal = pref.getInt("discovery-test-total", 10);
            discoveryTestFailTotal = pref.getInt("discovery-test-fail-total", 0);
            discoveryTestCurrent = pref.getInt("discovery-test-current", -1);
            discoveryTestRestart = pref.getInt("discovery-test-restart", 10000);
            discoveryTestShutdown = pref.getInt("discovery-test-shutdown", 60000);
            discoveryTestTotalSpeaker = pref.getInt("discovery-test-total-speaker", 16);
            discoveryTestRunTimestamp = pref.getString("discovery-test-run-timestamp", "");
            discoveryTestRunTimestamp = pref.getString("discovery-test-run-timestamp", "");
            discoveryTestStopOnFailure = pref.getBoolean("discovery-test-stop-on-failure", false);

            discoveryTestStopOnStageFailure = pref.getInt("discovery-test-stop-on-stage-failure", -1);

            discoveryCopyFailLogs = pref.getBoolean("discovery-copy-fail-logs", true);
            // A missing key falls back to the LOCAL_ONLY value.
            deviceControlOptions = pref.getInt("device_control_options", defaultDeviceControl);
            supportedCountriesList = pref.getString("heos_supported_countries_list", "");
            eulaPpMappingList = pref.getString("heos_eula_pp_mapping_list", "");
            inAppReview = pref.getString("heos_in_app_review", "");
            inAppReviewCampaign = pref.getString("heos_in_app_review_campaign", "");
            inAppReviewDaysSinceFirstRun = pref.getLong("heos_in_app_review_days_since_first_run", 0);
            inAppReviewLastDayTroubleshootInvoked = pref.getLong("heos_in_app_review_last_day_troubleshoot_invoked", 0);
            inAppReviewPromptCount = pref.getInt("heos_in_app_review_prompt_count", 0);
            troubleshootingJson = pref.getString("heos_troubleshooting", "");
            heosWsCodd = pref.getBoolean("heos_ws_codd", false);
            heosLocalCodd = pref.getBoolean("heos_local_codd", false);
            troubleshootingSelected = pref.getInt("heos_troubleshooting_selected", 0);
            troubleshootingSelectedCode = pref.getInt("heos_troubleshooting_selected_code", 0);
            troubleshootingExposed = pref.getString("heos_troubleshooting_exposed", "~:~:~:~");
            troubleshootingCacheNumbers = pref.getString("heos_troubleshooting_cache_numbers", "~:~:~");
            troubleshootingNumber = pref.getInt("heos_troubleshooting_number", -1);
            tipsPages = pref.getString("heos_tips_pages", "");
            whatsNewPages = pref.getString("heos_whatsnew_pages", "");
            googleAnalyticsSampleRate = pref.getString("google_analytics_sample_rate", "50");
            cloudControlSurvey = pref.getString("heos_cloud_control_survey", "");
            cloudControlSurveyStatus = pref.getString("heos_cloud_control_survey_status", "");
            cloudControlSurveySinceFirstRun = pref.getString("heos_cloud_control_survey_since_first_run", "");
            translateEnabled = pref.getBoolean("GoogleTranslateMLEnabled", false);
            translateTarget = pref.getString("GoogleTranslateMLTarget", "en");
            translateSource = pref.getString("GoogleTranslateMLSource", "");
            firebaseInstallationId = pref.getString("heos_firebase_installation_id", "");
            firebaseCloudMessagingId = pref.getString("heos_firebase_cloud_messaging_id", "");
            oneSignalPlayerId = pref.getString("heos_one_signal_player_id", "");
            heos30Enabled = pref.getBoolean("HEOS3_0Enabled", false);
            homePlaylistCache = pref.getString("HomePlaylistCache", "");
            // A missing key loads as Long.MAX_VALUE rather than the field's initial 0.
            sourceVisibility = pref.getLong("SOURCE_VISIBILITY", Long.MAX_VALUE);
            deviceId = pref.getString("install-deviceId", "");
            // An empty or missing install id is replaced by a fresh random UUID and persisted, so
            // the id stays stable across launches. resetPreferences writes it back after clearing
            // the file.
            if (TextFormat.isEmpty(deviceId)) {
                setDeviceId(generateDeviceId());
            }
            selectModel = pref.getString("selectModel", "");
            updatePartitionPromptSeen = pref.getBoolean("updatePartitionPromptSeen", false);
            introduceNewUi = pref.getBoolean("introduceNewUI", true);
            introduceNewUiDev = pref.getBoolean("introduceNewUIDev", false);
            themePref = pref.getString("themePref", "light");
            mixedSetup = pref.getString("MixedSetup", "");
            mixedSetupLastCheckSession = pref.getString("MixedSetup.LastCheckSession", "none");
            mixedSetupLastCheckTime = pref.getLong("MixedSetup.LastCheckTime", 0);
            userCountryCache = pref.getString("user_country_cache", "nil");
            discoverySessionId = pref.getLong("discovery_session_id", 0);
            discoverySessionNum = pref.getInt("discovery_session_num", 1);
            discoverySessionStart = pref.getLong("discovery_session_start", 0);
            discoverySessionEnd = pref.getLong("discovery_session_end", 0);
            discoverySessionDemo = pref.getBoolean("discovery_session_demo", false);
            discoverySessionEndReason = pref.getInt("discovery_session_end_reason", 0);
            // loadTileOrders also writes default orders for missing keys, which gives the
            // duplicate repair a stored value for every service.
            loadTileOrders(pref);
            fixTileOrder = pref.getBoolean(String.format(Locale.US, "%s_%s", "fixTileOrder", ServiceWrapper.ServiceType.joinNames()), true);
            // The flag is cleared before the repair so the repair runs once per flag key. Orders
            // are reloaded only when the repair rewrote something, because tileOrders otherwise
            // already matches the file.
            if (fixTileOrder) {
                setFixTileOrder(false);
                if (fixDuplicateTileOrders(pref)) {
                    loadTileOrders(pref);
                }
            }
        }
        // The local media server values come from their own file and fall back to
        // LocalMediaServer's defaults when it cannot be opened or a key is missing.
        pref = getLocalMediaServerSettings();
        if (pref != null) {
            localMediaServerExposed = pref.getBoolean("DenonLocalMediaServer_IS_EXPOSED", LocalMediaServer.getDefaultExposed());
            localMediaServerName = pref.getString("DenonLocalMediaServer_NAME", LocalMediaServer.getDeviceName());
        }
    }

    /**
     * Logs only when the value changes, while getLocalDeviceControl logs on every read.
     */
    public static void setLocalDeviceControl(boolean bool) {
        if (bool != heosLocalCodd) {
            heosLocalCodd = bool;
            AppLog.logInfo("Device_Control", "setLocalDeviceControl - Local Device Control: " + heosLocalCodd);
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("heos_local_codd", heosLocalCodd).commit();
            }
        }
    }

    /**
     * UUID.randomUUID yields a random version-4 UUID, so two installs get the same id only by
     * chance.
     */
    private static String generateDeviceId() {
        return UUID.randomUUID().toString();
    }

    public static String getLocalMediaServerName() {
        return localMediaServerName;
    }

    /**
     * Rebuilds tileOrders from disk for every service except UNKNOWN. A service whose key is
     * missing gets its default order, which is also written back so later loads and the duplicate
     * repair read it. A service with no key uses its default without writing anything. The editor
     * is fetched once and may be null, in which case missing defaults are only logged.
     */
    private static void loadTileOrders(SharedPreferences pref) {
        tileOrders.clear();
        SharedPreferences.Editor editor = getEditor();
        ServiceWrapper.ServiceType[] services = ServiceWrapper.ServiceType.values();
        for (ServiceWrapper.ServiceType s : services) {
            if (s != ServiceWrapper.ServiceType.UNKNOWN) {
                int order = -1;
                String tag = getTileOrderKey(s);
                if (!TextFormat.isEmpty(tag)) {
                    if (pref.contains(tag)) {
                        order = pref.getInt(tag, defaultTileOrder(s));
                    } else {
                        order = defaultTileOrder(s);
                        if (editor == null || !editor.putInt(tag, order).commit()) {
                            AppLog.logInfo("MusicTileOrder", String.format(Locale.US, "Failed to write persistent data for %s: %d", s.name(), order));
                        }
                    }
                } else {
                    order = defaultTileOrder(s);
                }
                AppLog.logInfo("MusicTileOrder", String.format(Locale.US, "Read Tile order %s: %d", s.name(), order));
                // Ordinals arrive in increasing order, which is the case SparseIntArray.append
                // handles by adding at the end.
                tileOrders.append(s.ordinal(), order);
            }
        }
    }

    public static void setInAppReviewPromptCount(int value) {
        if (value != inAppReviewPromptCount) {
            inAppReviewPromptCount = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("heos_in_app_review_prompt_count", inAppReviewPromptCount).commit();
            }
        }
    }

    /**
     * Opens the same file that getEditor writes. Returns null when no application context is
     * registered.
     */
    public static SharedPreferences getPreferences() {
        Context c = ContextRegistry.getApplicationContext();
        if (c != null) {
            return c.getSharedPreferences("Denon_Control_Preferences", Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Same lookup as getEula, but in the "privacyPolicy" object; any JSON failure, including an
     * empty list, returns "".
     */
    public static String getPrivacyPolicy(String key) {
        String value = "";
        try {
            JSONObject obj = new JSONObject(eulaPpMappingList);
            JSONObject subObj = obj.getJSONObject("privacyPolicy");
            value = subObj.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Clear all persisted preferences.
     */
    public static void resetPreferences() {
        // Empties the main file first, then brings the cache back to defaults with the assignments
        // below. Fields not assigned here keep their cached values in memory until the next
        // loadPreferences, which then reads defaults from the emptied file.
        SharedPreferences.Editor pref = getEditor();
        if (pref != null) {
            pref.clear().commit();
        }
        token = "";
        userName = "";
        userId = "";
        currentPlayerId = 0;
        thisPhone = true;
        showSpotifyHelper = true;
        showQqMusicHelper = true;
        skipXimalayaLogin = false;
        volumeStep = 2;
        EnvironmentType buildType = EnvironmentType.DEV;
        bypassUpdateV2 = false;
        screenLock = false;
        uiLogDirect = false;
        wifiLock = true;
        writePcm = false;
        oldAndroidSuppressMessage = false;
        oldAndroidMessageTime = 0;
        homeCinemaConfigProposed = 0;
        systemUpdateProposed = 0;
        allowEthernet = true;
        showRoomsSurroundHelper = true;
        screenOrientation = defaultScreenOrientation();
        amazonDontShowAgain = false;
        jukeDontShowAgain = false;
        quickSelectTip = true;
        discoveryTestTotal = 10;
        discoveryTestFailTotal = 0;
        discoveryTestCurrent = -1;
        discoveryTestRestart = 10000;
        discoveryTestShutdown = 60000;
        discoveryTestRunTimestamp = "";
        discoveryTestStopOnFailure = false;
        discoveryTestStopOnStageFailure = -1;
        discoveryCopyFailLogs = true;
        deviceControlOptions = defaultDeviceControl;
        userRestricted = false;
        userRestrictPassword = noPassword;
        translateEnabled = false;
        translateTarget = "en";
        translateSource = "";
        heos30Enabled = false;
        // These two live in the separate local media server file, which the clear above does not
        // touch. Only the cache returns to the defaults here, and the next load reads the stored
        // values back.
        localMediaServerExposed = LocalMediaServer.getDefaultExposed();
        localMediaServerName = LocalMediaServer.getDeviceName();
        googleAnalyticsSampleRate = "50";
        troubleshootingSelected = 0;
        troubleshootingSelectedCode = 0;
        troubleshootingExposed = "~:~:~:~";
        troubleshootingCacheNumbers = "~:~:~";
        troubleshootingNumber = -1;
        heosWsCodd = false;
        if (!EnvironmentType.isProduction(getBuildType())) {
            clearWhatsNewMessagesRead();
        }
        // deviceId still holds the value from before the clear. The cached field is emptied first
        // so the setter sees a change and writes the value back.
        String savedDeviceId = deviceId;
        deviceId = "";
        setDeviceId(savedDeviceId);
        // The cached value is emptied first as well, so the setter writes it back to disk.
        String savedSinceFirstRun = cloudControlSurveySinceFirstRun;
        cloudControlSurveySinceFirstRun = "";
        setCloudControlSurveySinceFirstRun(savedSinceFirstRun);
        cloudControlSurveyStatus = "";
        selectModel = "";
        updatePartitionPromptSeen = false;
        // Set to true first so that setIntroduceNewUi(false) sees a change and persists false.
        // After a reset, the flag is false both in memory and on disk.
        introduceNewUi = true;
        setIntroduceNewUi(false);
        introduceNewUiDev = false;
        themePref = "light";
        mixedSetup = "";
        mixedSetupLastCheckSession = "none";
        mixedSetupLastCheckTime = 0;
        userCountryCache = "nil";
        // resetTileOrders writes every default order back into the emptied file, and applyTheme
        // then passes the reset "light" theme on.
        resetTileOrders();
        applyTheme();
    }

    public static void setMixedSetup(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, mixedSetup)) {
            mixedSetup = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("MixedSetup", mixedSetup).commit();
            }
        }
    }

    public static boolean getAllowEthernet() {
        return allowEthernet;
    }

    public static boolean getUpdatePartitionPromptSeen() {
        return updatePartitionPromptSeen;
    }

    // Passes the stored theme preference on to the navigation handler.
    private static void applyTheme() {
        ViewHandlerProvider.setNavTag(themePref);
    }

    public static void setMixedSetupLastCheckSession(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, mixedSetupLastCheckSession)) {
            mixedSetupLastCheckSession = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("MixedSetup.LastCheckSession", mixedSetupLastCheckSession).commit();
            }
        }
    }

    public static boolean getAmazonDontShowAgain() {
        return amazonDontShowAgain;
    }

    public static String getThemePref() {
        return themePref;
    }

    /**
     * Replaces every in-memory order with its service's default and writes each one to disk,
     * logging any service whose write fails or which has no key. The fixTileOrder flag is left as
     * it is.
     */
    public static void resetTileOrders() {
        AppLog.logInfo("MusicTileOrder", "Reset Tile order");
        tileOrders.clear();
        SharedPreferences.Editor editor = getEditor();
        ServiceWrapper.ServiceType[] services = ServiceWrapper.ServiceType.values();
        for (ServiceWrapper.ServiceType s : services) {
            if (s != ServiceWrapper.ServiceType.UNKNOWN) {
                int order = defaultTileOrder(s);
                tileOrders.append(s.ordinal(), order);
                String tag = getTileOrderKey(s);
                if (editor == null || TextFormat.isEmpty(tag) || !editor.putInt(tag, order).commit()) {
                    AppLog.logInfo("MusicTileOrder", String.format(Locale.US, "Failed to write persistent data for %s: %d", s.name(), order));
                }
            }
        }
    }

    public static void setMixedSetupLastCheckTime(long value) {
        if (value != mixedSetupLastCheckTime) {
            mixedSetupLastCheckTime = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("MixedSetup.LastCheckTime", mixedSetupLastCheckTime).commit();
            }
        }
    }

    public static EnvironmentType getBuildType() {
        return buildType;
    }

    public static String getFirebaseCloudMessagingId() {
        return firebaseCloudMessagingId;
    }

    /**
     * Writes the file first, then resets the cache even when there is no editor, so
     * getCacheNumbers returns null afterwards either way.
     */
    public static void resetTroubleshootingCacheNumbers() {
        SharedPreferences.Editor pref = getEditor();
        if (pref != null) {
            pref.putString("heos_troubleshooting_cache_numbers", "~:~:~").commit();
        }
        troubleshootingCacheNumbers = "~:~:~";
    }

    /**
     * Persists to the local media server file through that file's own editor instead of getEditor,
     * which only reaches the main file.
     */
    public static void setLocalMediaServerExposed(boolean value) {
        if (localMediaServerExposed != value) {
            localMediaServerExposed = value;
            SharedPreferences pref = getLocalMediaServerSettings();
            if (pref != null) {
                SharedPreferences.Editor editor = pref.edit();
                if (editor != null) {
                    editor.putBoolean("DenonLocalMediaServer_IS_EXPOSED", localMediaServerExposed).commit();
                }
            }
        }
    }

    public static boolean getBypassUpdateV2() {
        return bypassUpdateV2;
    }

    public static String getFirebaseInstallationId() {
        return firebaseInstallationId;
    }

    /**
     * Like resetTroubleshootingCacheNumbers, this resets the cache even without an editor, so
     * hasTroubleshootingExposed becomes false immediately.
     */
    public static void resetTroubleshootingExposed() {
        SharedPreferences.Editor pref = getEditor();
        if (pref != null) {
            pref.putString("heos_troubleshooting_exposed", "~:~:~:~").commit();
        }
        troubleshootingExposed = "~:~:~:~";
    }

    /**
     * Writes to the local media server file, so resetPreferences does not erase the stored name.
     */
    public static void setLocalMediaServerName(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(localMediaServerName, value)) {
            localMediaServerName = value;
            SharedPreferences pref = getLocalMediaServerSettings();
            if (pref != null) {
                SharedPreferences.Editor editor = pref.edit();
                if (editor != null) {
                    editor.putString("DenonLocalMediaServer_NAME", localMediaServerName).commit();
                }
            }
        }
    }

    public static String getCloudControlSurvey() {
        return cloudControlSurvey;
    }

    public static String getOneSignalPlayerId() {
        return oneSignalPlayerId;
    }

    /**
     * Same order as the other reset helpers: disk write when possible, then an unconditional cache
     * reset to -1.
     */
    public static void resetTroubleshootingNumber() {
        SharedPreferences.Editor pref = getEditor();
        if (pref != null) {
            pref.putInt("heos_troubleshooting_number", -1).commit();
        }
        troubleshootingNumber = -1;
    }

    public static void setUpdatePartitionPromptSeen(boolean value) {
        if (value != updatePartitionPromptSeen) {
            updatePartitionPromptSeen = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("updatePartitionPromptSeen", value).commit();
            }
        }

    }

    public static String getCloudControlSurveySinceFirstRun() {
        return cloudControlSurveySinceFirstRun;
    }

    /**
     * Maps each service to its persistent key. UNKNOWN, and any constant without a case, returns
     * "", which callers treat as "do not persist". Keys must stay fixed: renaming one orphans the
     * stored order, and the service falls back to its default on the next load.
     */
    private static String getTileOrderKey(ServiceWrapper.ServiceType service) {
        String tag = "";
        switch (service) {
            case AVRINPUTS:
                tag = "ORDER_ID_AVR_INPUTS";
                break;
            case QUICKSELECTS:
                tag = "ORDER_ID_AVR_QUICK_SELECT";
                break;
            case PANDORA:
                tag = "ORDER_ID_PANDORA";
                break;
            case SPOTIFY:
                tag = "ORDER_ID_SPOTIFY";
                break;
            case TUNEIN:
                tag = "ORDER_ID_TUNEIN";
                break;
            case AMAZON:
                tag = "ORDER_ID_AMAZON";
                break;
            case DEEZER:
                tag = "ORDER_ID_DEEZER";
                break;
            case NAPSTER:
                tag = "ORDER_ID_NAPSTER";
                break;
            case IHEART:
                tag = "ORDER_ID_IHEART";
                break;
            case TELDAVIA:
                tag = "ORDER_ID_TELDAVIA";
                break;
            case SOUNDCLOUD:
                tag = "ORDER_ID_SOUNDCLOUD";
                break;
            case TIDAL:
                tag = "ORDER_ID_TIDAL";
                break;
            case WIMP:
                tag = "ORDER_ID_WIMP";
                break;
            case RDIO:
                tag = "ORDER_ID_RDIO";
                break;
            case RHAPSODY:
                tag = "ORDER_ID_RHAPSODY";
                break;
            case DRALERIX:
                tag = "ORDER_ID_DRALERIX";
                break;
            case ELDANIX:
                tag = "ORDER_ID_ELDANIX";
                break;
            case JUKE:
                tag = "ORDER_ID_JUKE";
                break;
            case AWA:
                tag = "ORDER_ID_AWA";
                break;
            case QQMUSIC:
                tag = "ORDER_ID_QQMUSIC";
                break;
            case XIMALAYA:
                tag = "ORDER_ID_XIMALAYA";
                break;
            case TV:
                tag = "ORDER_ID_TV";
                break;
            case THIS_PHONE:
                tag = "ORDER_ID_THIS_PHONE";
                break;
            case LOCAL:
                tag = "ORDER_ID_LOCAL";
                break;
            case USB:
                tag = "ORDER_ID_USB";
                break;
            case PLAYLIST:
                tag = "ORDER_ID_PLAYLIST";
                break;
            case HISTORY:
                tag = "ORDER_ID_HISTORY";
                break;
            case AUX:
                tag = "ORDER_ID_AUX";
                break;
            case FAVOURITES:
                tag = "ORDER_ID_FAVOURITES";
                break;
            case HIFICD:
                tag = "ORDER_ID_HIFICD";
                break;
            case HIFITUNER:
                tag = "ORDER_ID_HIFI_TUNER";
                break;
            case BLUETOOTH:
                tag = "ORDER_ID_BLUETOOTH";
                break;
            case AIRPLAY:
                tag = "ORDER_ID_AIRPLAY";
                break;
            case SIRI:
                tag = "ORDER_ID_SIRI";
                break;
            case ALEXA:
                tag = "ORDER_ID_ALEXA";
                break;
            case UNKNOWN:
                break;
        }
        return tag;
    }

    /**
     * Writing "nil" makes hasUserCountryCache return false until a real country is stored.
     */
    public static void resetUserCountry() {
        setUserCountryCache("nil");
    }

    /**
     * Only stores the preference. applyTheme, which passes it on to the navigation handler, is
     * called only from resetPreferences in this class.
     */
    public static void setThemePref(String value) {
        if (value != themePref) {
            themePref = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("themePref", themePref).commit();
            }
        }
        refreshUserId();
    }

    public static String getCloudControlSurveyStatus() {
        return cloudControlSurveyStatus;
    }

    public static int getCurrentPlayerId() {
        return currentPlayerId;
    }

    /**
     * The cache is reset only inside the editor check, so with no context both fields keep their
     * values. Passing the null marker to putString removes the password key instead of storing a
     * value.
     */
    public static void clearUserRestriction() {
        SharedPreferences.Editor pref = getEditor();
        if (pref != null) {
            pref.putString("UserRestrictPassword", noPassword).commit();
            pref.putBoolean("UserRestricted", false).commit();
            userRestricted = false;
            userRestrictPassword = noPassword;
        }
    }

    public static void setFirebaseCloudMessagingId(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, firebaseCloudMessagingId)) {
            firebaseCloudMessagingId = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_firebase_cloud_messaging_id", firebaseCloudMessagingId).commit();
            }
        }
    }

    /**
     * LOCAL_ONLY maps to option 1, CLOUD_ONLY to option 2, and anything else, including BOTH, to
     * option 3.
     */
    public static String getDeviceControlOptionName(AiosController.DeviceControl control) {
        int resId = control == AiosController.DeviceControl.LOCAL_ONLY
                ? R.string.cloud_discovery_option_1
                : control == AiosController.DeviceControl.CLOUD_ONLY
                ? R.string.cloud_discovery_option_2
                : R.string.cloud_discovery_option_3;
        return ResourceHelper.getResources().getString(resId);
    }

    public static String getProductName() {
        return productName;
    }

    /**
     * Removals are queued on the editor and applied only after the loop, so the map being iterated
     * does not change while it is walked.
     */
    public static void clearWhatsNewMessagesRead() {
        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                // common prefix of all "whats new" read flags
                String prefix = "whats_new_message_read_%s_%s".substring(0, 23);
                for (String key : prefs.getAll().keySet()) {
                    if (key.startsWith(prefix)) {
                        pref.remove(key);
                    }
                }
                pref.apply();
                pref.commit();
            }
        }
    }

    public static void setFirebaseInstallationId(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, firebaseInstallationId)) {
            firebaseInstallationId = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_firebase_installation_id", firebaseInstallationId).commit();
            }
        }
    }

    public static long getHomeCinemaConfigProposed() {
        return homeCinemaConfigProposed;
    }

    public static boolean getQuickSelectTip() {
        return quickSelectTip;
    }

    public static void setAllowEthernet(boolean value) {
        if (allowEthernet != value) {
            allowEthernet = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("AllowEthernet", allowEthernet).commit();
            }
        }
    }

    public static void setOneSignalPlayerId(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, oneSignalPlayerId)) {
            oneSignalPlayerId = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_one_signal_player_id", oneSignalPlayerId).commit();
            }
        }
    }

    public static boolean getDiscoveryCopyFailLogs() {
        return discoveryCopyFailLogs;
    }

    // Returns the stored index for the id, assigning the next free one if none is stored yet.
    public static int getRoIndex(int index) {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            // Example: with RO_MAX 0 and no RO_7 key, getRoIndex(7) stores RO_7=0 and RO_MAX=1 and
            // returns 0. getRoIndex(9) then returns 1, and getRoIndex(7) again returns 0. Without
            // a context the result is -1.
            int max = pref.getInt("RO_MAX", 0);
            int value = pref.getInt(String.format(Locale.US, "RO_%d", index), -1);
            if (value < 0) {
                // Both keys go into a single commit, so the assigned index and the raised counter
                // are saved together.
                SharedPreferences.Editor edit = pref.edit();
                edit.putInt(String.format(Locale.US, "RO_%d", index), max);
                edit.putInt("RO_MAX", max + 1);
                edit.commit();
            } else {
                max = value;
            }
            return max;
        }
        return -1;
    }

    public static void setAmazonDontShowAgain(boolean value) {
        if (amazonDontShowAgain != value) {
            amazonDontShowAgain = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("AmazonDontShowAgain", amazonDontShowAgain).commit();
            }
        }
    }

    public static void setCurrentPlayerId(int value) {
        if (currentPlayerId != value) {
            currentPlayerId = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("currentPlayerId", currentPlayerId).commit();
            }
        }
    }

    public static String getDiscoveryTestRunTimestamp() {
        return discoveryTestRunTimestamp;
    }

    public static boolean getScreenLock() {
        return screenLock;
    }

    public static void setBypassUpdateV2(boolean value) {
        if (bypassUpdateV2 != value) {
            bypassUpdateV2 = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("BypassUpdateV2", bypassUpdateV2).commit();
            }
        }
    }

    public static void setQuickSelectTip(boolean value) {
        if (quickSelectTip != value) {
            quickSelectTip = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("quickSelectTip", quickSelectTip).commit();
            }
        }
    }

    public static long getInAppReviewDaysSinceFirstRun() {
        return inAppReviewDaysSinceFirstRun;
    }

    public static int getScreenOrientation() {
        return screenOrientation;
    }

    public static void setCloudControlSurvey(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, cloudControlSurvey)) {
            cloudControlSurvey = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_cloud_control_survey", cloudControlSurvey).commit();
            }
        }
    }

    /**
     * Stores the index for this id directly and leaves RO_MAX unchanged. Without a context it does
     * nothing.
     */
    public static void setRoIndex(int index, int value) {
        SharedPreferences pref = getPreferences();
        if (pref != null) {
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(String.format(Locale.US, "RO_%d", index), value);
            edit.commit();
        }
    }

    /**
     * Defaults: the first group of services takes 0 to 20, BLUETOOTH takes 24, and the remaining
     * inputs take 667 to 679. All are distinct, so a fresh set of defaults gives
     * fixDuplicateTileOrders nothing to repair. UNKNOWN and any constant without a case get 666,
     * the same value getTileOrder uses as its fallback.
     */
    private static int defaultTileOrder(ServiceWrapper.ServiceType service) {
        int order = 666;
        switch (service) {
            case AVRINPUTS:
                order = 0;
                break;
            case QUICKSELECTS:
                order = 1;
                break;
            case PANDORA:
                order = 2;
                break;
            case SPOTIFY:
                order = 3;
                break;
            case TUNEIN:
                order = 4;
                break;
            case AMAZON:
                order = 5;
                break;
            case DEEZER:
                order = 6;
                break;
            case NAPSTER:
                order = 7;
                break;
            case IHEART:
                order = 8;
                break;
            case TELDAVIA:
                order = 9;
                break;
            case SOUNDCLOUD:
                order = 10;
                break;
            case TIDAL:
                order = 11;
                break;
            case WIMP:
                order = 12;
                break;
            case RDIO:
                order = 13;
                break;
            case RHAPSODY:
                order = 14;
                break;
            case DRALERIX:
                order = 15;
                break;
            case ELDANIX:
                order = 16;
                break;
            case JUKE:
                order = 17;
                break;
            case AWA:
                order = 18;
                break;
            case QQMUSIC:
                order = 19;
                break;
            case XIMALAYA:
                order = 20;
                break;
            case TV:
                order = 667;
                break;
            case THIS_PHONE:
                order = 668;
                break;
            case LOCAL:
                order = 669;
                break;
            case USB:
                order = 670;
                break;
            case PLAYLIST:
                order = 671;
                break;
            case HISTORY:
                order = 672;
                break;
            case AUX:
                order = 673;
                break;
            case FAVOURITES:
                order = 674;
                break;
            case HIFICD:
                order = 675;
                break;
            case HIFITUNER:
                order = 676;
                break;
            case BLUETOOTH:
                order = 24;
                break;
            case AIRPLAY:
                order = 677;
                break;
            case SIRI:
                order = 678;
                break;
            case ALEXA:
                order = 679;
                break;
            case UNKNOWN:
                break;
        }
        return order;
    }

    /**
     * Large-screen devices get 3 from JELLY_BEAN_MR2 on and 2 on older releases, and all other
     * devices get 0. This is used at load when no orientation is stored, and on reset.
     */
    private static int defaultScreenOrientation() {
        return (ResourceHelper.getResources().getBoolean(R.bool.is_large_screen_device) ? (AppInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2) ? 3 : 2) : 0);
    }

    public static void setCloudControlSurveySinceFirstRun(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, cloudControlSurveySinceFirstRun)) {
            cloudControlSurveySinceFirstRun = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_cloud_control_survey_since_first_run", cloudControlSurveySinceFirstRun).commit();
            }
        }
    }

    public static void setScreenLock(boolean value) {
        if (screenLock != value) {
            screenLock = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("ScreenLock", screenLock).commit();
            }
        }
    }

    /**
     * A stored int that matches neither BOTH nor CLOUD_ONLY, including any unrecognised value,
     * yields LOCAL_ONLY. Logs the raw value on each call.
     */
    public static AiosController.DeviceControl getDeviceControlOptions() {
        AppLog.logInfo("Device_Control", "getDeviceControlOptions - DeviceControlOption: " + deviceControlOptions);
        if (deviceControlOptions == AiosController.DeviceControl.BOTH.getValue()) {
            return AiosController.DeviceControl.BOTH;
        } else if (deviceControlOptions == AiosController.DeviceControl.CLOUD_ONLY.getValue()) {
            return AiosController.DeviceControl.CLOUD_ONLY;
        }
        return AiosController.DeviceControl.LOCAL_ONLY;
    }

    /**
     * An empty stored model string fails to parse, so the bundled select_model resource is
     * returned until valid JSON has been saved with setSelectModel.
     */
    public static String getSelectModelJson() {
        String json = selectModel;
        try {
            JSONObject jsonObject = new JSONObject(json);
        } catch (Exception ex) {
            json = ResourceHelper.readRawResource(R.raw.select_model);
        }
        return json;
    }

    public static void setCloudControlSurveyStatus(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, cloudControlSurveyStatus)) {
            cloudControlSurveyStatus = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("heos_cloud_control_survey_status", cloudControlSurveyStatus).commit();
            }
        }
    }

    public static void setScreenOrientation(int value) {
        if (screenOrientation != value) {
            screenOrientation = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("Screen.Orientation", screenOrientation).commit();
            }
        }
    }

    public static boolean getDiscoverySessionDemo() {
        return discoverySessionDemo;
    }

    public static boolean getShowQqMusicHelper() {
        return showQqMusicHelper;
    }

    public static void setHomeCinemaConfigProposed(long value) {
        if (homeCinemaConfigProposed != value) {
            homeCinemaConfigProposed = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("HomeCinemaConfigProposed", homeCinemaConfigProposed).commit();
            }
        }
    }

    public static void setSelectModel(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, selectModel)) {
            selectModel = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("selectModel", selectModel).commit();
            }
        }
    }

    public static long getDiscoverySessionEnd() {
        return discoverySessionEnd;
    }

    public static boolean getShowRoomsSurroundHelper() {
        return showRoomsSurroundHelper;
    }

    public static void setDiscoveryCopyFailLogs(boolean bool) {
        if (discoveryCopyFailLogs != bool) {
            discoveryCopyFailLogs = bool;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("discovery-copy-fail-logs", discoveryCopyFailLogs).commit();
            }
        }
    }

    public static void setShowQqMusicHelper(boolean value) {
        if (showQqMusicHelper != value) {
            showQqMusicHelper = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("ShowQQMusicHelper", showQqMusicHelper).commit();
            }
        }
    }

    public static int getDiscoverySessionEndReason() {
        return discoverySessionEndReason;
    }

    public static boolean getShowSpotifyHelper() {
        return showSpotifyHelper;
    }

    public static void setDiscoveryTestRunTimestamp(String value) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(value, discoveryTestRunTimestamp)) {
            discoveryTestRunTimestamp = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putString("discovery-test-run-timestamp", discoveryTestRunTimestamp).commit();
            }
        }
    }

    public static void setShowRoomsSurroundHelper(boolean value) {
        if (showRoomsSurroundHelper != value) {
            showRoomsSurroundHelper = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("ShowRoomsSurroundHelper", showRoomsSurroundHelper).commit();
            }
        }
    }

    public static long getDiscoverySessionId() {
        return discoverySessionId;
    }

    public static boolean getSkipXimalayaLogin() {
        return skipXimalayaLogin;
    }

    public static void setInAppReviewDaysSinceFirstRun(long value) {
        if (value != inAppReviewDaysSinceFirstRun) {
            inAppReviewDaysSinceFirstRun = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("heos_in_app_review_days_since_first_run", inAppReviewDaysSinceFirstRun).commit();
            }
        }
    }

    public static void setShowSpotifyHelper(boolean value) {
        if (showSpotifyHelper != value) {
            showSpotifyHelper = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("ShowSpotifyHelper", showSpotifyHelper).commit();
            }
        }
    }

    public static int getDiscoverySessionNum() {
        return discoverySessionNum;
    }

    public static long getSourceVisibility() {
        return sourceVisibility;
    }

    /**
     * Accepts any int without checking it. Values that match no enum constant read back as
     * LOCAL_ONLY through getDeviceControlOptions.
     */
    public static void setDeviceControlOptions(int value) {
        if (deviceControlOptions != value) {
            deviceControlOptions = value;
            AppLog.logInfo("Device_Control", "setDeviceControlOptions - DeviceControlOption: " + deviceControlOptions);
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("device_control_options", deviceControlOptions).commit();
            }
        }
    }

    public static void setSkipXimalayaLogin(boolean value) {
        if (skipXimalayaLogin != value) {
            skipXimalayaLogin = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("SkipXimalayaLogin", skipXimalayaLogin).commit();
            }
        }
    }

    public static long getDiscoverySessionStart() {
        return discoverySessionStart;
    }

    public static long getSystemUpdateProposed() {
        return systemUpdateProposed;
    }

    public static void setDiscoverySessionDemo(boolean value) {
        if (value != discoverySessionDemo) {
            discoverySessionDemo = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("discovery_session_demo", discoverySessionDemo).commit();
            }
        }
    }

    public static void setSourceVisibility(long value) {
        if (sourceVisibility != value) {
            sourceVisibility = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("SOURCE_VISIBILITY", sourceVisibility).commit();
            }
        }
    }

    public static int getDiscoveryTestCurrent() {
        return discoveryTestCurrent;
    }

    public static boolean getThisPhone() {
        return thisPhone;
    }

    public static void setDiscoverySessionEnd(long value) {
        if (value != discoverySessionEnd) {
            discoverySessionEnd = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("discovery_session_end", discoverySessionEnd).commit();
            }
        }
    }

    public static void setSystemUpdateProposed(long value) {
        if (systemUpdateProposed != value) {
            systemUpdateProposed = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putLong("SystemUpdateProposed", systemUpdateProposed).commit();
            }
        }
    }

    public static int getDiscoveryTestFailTotal() {
        return discoveryTestFailTotal;
    }

    /**
     * Returns 666 for a service that has no entry or a stored negative value.
     */
    public static int getTileOrder(ServiceWrapper.ServiceType service) {
        // Example: a service that was never loaded has no entry and gets 666, and a stored -1 also
        // comes back as 666. Any order of 0 or more is returned unchanged.
        int def = 666;
        int order = tileOrders.get(service.ordinal(), def);
        if (order < 0) {
            order = def;
        }
        return order;
    }

    public static void setDiscoverySessionEndReason(int value) {
        // Keeps the first non-zero reason: while one is stored, other non-zero values are ignored,
        // and only 0 resets it. Example: from 0, setting 2 stores 2, setting 3 is then ignored,
        // setting 0 stores 0, and setting 3 afterwards stores 3.
        if (value != 0 && discoverySessionEndReason != 0) {
            return;
        }
        if (value != discoverySessionEndReason) {
            discoverySessionEndReason = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putInt("discovery_session_end_reason", discoverySessionEndReason).commit();
            }
        }
    }

    public static void setThisPhone(boolean value) {
        if (thisPhone != value) {
            thisPhone = value;
            SharedPreferences.Editor pref = getEditor();
            if (pref != null) {
                pref.putBoolean("ThisPhone", thisPhone).commit();
            }
        }
    }
}
