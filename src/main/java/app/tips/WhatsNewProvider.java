/*
 * Decides whether any what's new item should be offered and whether any is unread.
 * retrieveWhatsNewPages fetches a JSON document of per-item country rules through the feedback
 * service and stores it with AppPreferences.setWhatsNewPages. isItemAvailable applies those rules
 * to the JSON from AppPreferences.getWhatsNewJson, and hasUnreadWhatsNew combines that with each
 * item's read state in AppPreferences.
 */
package app.tips;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.help.FeedbackSettingsListener;

import app.user.UserManager;

import app.util.AppLog;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ResourceHelper;
import app.util.TextFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What's New items: the title and key of each item are listed here.
 */

public class WhatsNewProvider {

    /**
     * Each limit is passed with its key to AppPreferences.isWhatsNewMessageRead. These fields are
     * static and not final, so they can be reassigned from outside.
     */
    public static int healthHubLimit = 3;
    /**
     * Titles are read from string resources when the class is initialized, so ResourceHelper must
     * be able to supply strings by the first use of this class, and nothing here re-reads them
     * later.
     */
    public static String healthHubTitle =
            ResourceHelper.getString(R.string.whats_new_heos_devices_are_hub_for_health);
    public static String healthHubKey = "healthHub20Announcement";

    public static int denonDnpLimit = 4;
    public static String denonDnpTitle =
            ResourceHelper.getString(R.string.whats_new_introducing_denon_dnp2000ne);
    public static String denonDnpKey = "denonDNP2000NEAnnouncement";

    public static int amazonPrimeLimit = 5;
    public static String amazonPrimeTitle =
            ResourceHelper.getString(R.string.whats_new_amazon_music_updates_title);
    public static String amazonPrimeKey = "amazonMusicPrimeUpdates";

    public static int subsSurroundsLimit = 6;
    public static String subsSurroundsTitle =
            ResourceHelper.getString(R.string.whats_new_dh_subs_surrounds_sound_bar_or_speakers_to_wireless_subs_or_surrounds);
    public static String subsSurroundsKey = "connectDenonBarOrSpeakersToSubsOrSurrounds";

    public static int amazonQueueLimit = 8;
    public static String amazonQueueTitle =
            ResourceHelper.getString(R.string.whats_new_amazonMusicMyMusicAndQueue);
    public static String amazonQueueKey = "amazonMusicMyMusicAndQueue";

    public static int tuneInFoldersLimit = 9;
    public static String tuneInFoldersTitle =
            ResourceHelper.getString(R.string.whats_new_tuneinMyFavoritesFolders);
    public static String tuneInFoldersKey = "tuneinMyFavoritesFolders";

    /**
     * Built from the key fields' values when the class is initialized, and checked by
     * hasAvailableItem in this order. A later reassignment of a key field is not reflected here.
     */
    private static final String[] whatsNewKeys = {
            healthHubKey,
            denonDnpKey,
            amazonPrimeKey,
            subsSurroundsKey,
            amazonQueueKey,
            tuneInFoldersKey
    };

    /**
     * True when at least one item is both available and not yet marked read. Each clause re-parses
     * the stored JSON through isItemAvailable, so a single call parses it six times. A new item
     * needs a clause here as well as an entry in whatsNewKeys.
     */
    public static boolean hasUnreadWhatsNew() {
        // Every item is checked, even once an unread one has been found
        boolean has_unread = (isItemAvailable(healthHubKey)
                && !AppPreferences.isWhatsNewMessageRead(healthHubLimit, healthHubKey));
        has_unread = (isItemAvailable(denonDnpKey)
                && !AppPreferences.isWhatsNewMessageRead(denonDnpLimit, denonDnpKey)) || has_unread;
        has_unread = (isItemAvailable(amazonPrimeKey)
                && !AppPreferences.isWhatsNewMessageRead(amazonPrimeLimit, amazonPrimeKey)) || has_unread;
        has_unread = (isItemAvailable(subsSurroundsKey)
                && !AppPreferences.isWhatsNewMessageRead(subsSurroundsLimit, subsSurroundsKey)) || has_unread;
        has_unread = (isItemAvailable(amazonQueueKey)
                && !AppPreferences.isWhatsNewMessageRead(amazonQueueLimit, amazonQueueKey)) || has_unread;
        has_unread = (isItemAvailable(tuneInFoldersKey)
                && !AppPreferences.isWhatsNewMessageRead(tuneInFoldersLimit, tuneInFoldersKey)) || has_unread;
        return has_unread;
    }

    /**
     * Null when UserManager returns no user; otherwise whatever the metadata lookup gives for the
     * country attribute.
     */
    private static String getUserCountry() {
        String user_country = null;
        User datu = UserManager.getUser();
        if (datu != null) {
            user_country = datu.getMetadata(User.UserAttrs.USER_COUNTRY);
        }
        return user_country;
    }

    /**
     * Only logs when no feedback service exists. Otherwise the listener stores the raw JSON reply
     * without parsing it, and the int from retrieveSettings is only logged.
     */
    public static void retrieveWhatsNewPages() {
        FeedbackService feedbackService = DeviceController.getFeedbackService();
        if (feedbackService == null) {
            AppLog.logInfo("WhatsNewProvider", "Error: Feedback service could not be found.");
            return;
        }
        int result = feedbackService.retrieveSettings(new FeedbackSettingsListener() {
            @Override
            public void onResult(String json) {
                AppPreferences.setWhatsNewPages(json);
            }
        }, "heosWhatsNew");
        AppLog.logInfo("WhatsNewProvider", String.format(Locale.US,
                "WhatsNewProvider.retrieveWhatsNewsPages() = %d", result));
    }

    public static boolean isItemAvailable(String key) {
        String whatsnewJson = AppPreferences.getWhatsNewJson();
        boolean isAvailable = false;
        try {
            if (whatsnewJson != null) {
                // The expected shape is an object keyed by item key, where each value is either an
                // empty object or holds "available" and/or "unavailable" arrays of country codes.
                // A missing key, a null document, a missing user country for a non-empty rule, or
                // any JSONException all end with false.
                final JSONObject obj = new JSONObject(whatsnewJson);
                for (int i = 0; i < obj.length(); i++) {
                    if (obj.has(key)) {
                        JSONObject ele = obj.getJSONObject(key);
                        // An empty rule makes the item available even when there is no user
                        // country.
                        if(ele.length() == 0) {
                            // Empty object in here. simple case to process
                            return true;
                        }
                        String userCountry = getUserCountry();
                        if (userCountry != null) {
                            // The allow list is checked first: a match returns true at once, so
                            // country "US" with {"available":["US"],"unavailable":["US"]} gives
                            // true. A country absent from the list leaves isAvailable false.
                            if (ele.has("available")) {
                                JSONArray arr = ele.getJSONArray("available");
                                for (int x = 0; x < arr.length(); x++) {
                                    if (TextFormat.equalsIgnoreCaseNonEmpty(userCountry, arr.getString(x))) {
                                        return true;
                                    }
                                    isAvailable = false;
                                }
                            }
                            // A match returns false. Otherwise any non-empty list sets isAvailable
                            // to true, so {"unavailable":["DE"]} with country "US" gives true, and
                            // an empty list keeps the earlier result.
                            if (ele.has("unavailable")) {
                                JSONArray arr = ele.getJSONArray("unavailable");
                                for (int x = 0; x < arr.length(); x++) {
                                    if (TextFormat.equalsIgnoreCaseNonEmpty(userCountry, arr.getString(x))) {
                                        return false;
                                    }
                                    isAvailable = true;
                                }
                            }
                        } else {
                            AppLog.logInfo("WhatsNewProvider", "No userCountry for What's New");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Looks like unavailable.. It is not proper JSON.
            AppLog.logInfo("WhatsNewProvider", "WhatsNew JSON Error ---> " + e);
        }
        return isAvailable;
    }

    /*
     Loop through all whats new keys to see if one of them is available
     */
    public static boolean hasAvailableItem() {
        // Stops at the first available key in whatsNewKeys order, and returns false when none is
        // available, as happens when no JSON is stored.
        for (String key : whatsNewKeys) {
            boolean isAvailable = isItemAvailable(key);
            if (isAvailable) {
                return true;
            }
        }
        return false;
    }
}
