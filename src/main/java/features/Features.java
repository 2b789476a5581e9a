package features;

import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.User;
import app.help.FeedbackSettingsListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import app.user.UserManager;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.TextFormat;

/**
 * Which tips and features are switched on, from the "heosTips" settings of the feedback service
 * (kept in the preferences). A feature is on when the settings name it with true, or with an object
 * whose "available" list holds the user's country, or whose "unavailable" list does not; an empty
 * object is on for everyone. Anything else, or no settings, is off.
 */
public class Features
{
    public static final String FEATURE_1 = "feature1";
    public static final String FEATURE_2 = "feature2";
    public static final String FEATURE_4 = "feature4";
    public static final String FEATURE_5 = "feature5";
    public static final String FEATURE_7 = "feature7";
    public static final String FEATURE_8 = "feature8";
    public static final String FEATURE_9 = "feature9";
    public static final String AMAZON_ALEXA = "voiceAmazonAlexa";
    public static final String DENON_HOME_ALEXA = "speakerDenonHomeAlexa";

    // Tip categories: a tip's id starts with its category's name (e.g. "voiceAmazonAlexa").
    public static final String TIPS_HEOS_APP = "app";
    public static final String TIPS_VOICE_CONTROL = "voice";
    public static final String TIPS_AV_RECEIVER = "avReceiver";
    public static final String TIPS_SPEAKER = "speaker";
    public static final String TIPS_SOUND_BAR = "soundbar";
    public static final String TIPS_COMPONENT = "component";
    public static final String TIPS_HIFI_MINI = "hifimini";
    public static final String TIPS_HEALTH = "health";

    public static boolean isEnabled(String key)
    {
        String json = AppPreferences.getTipsPages();
        if (TextFormat.isEmpty(json))
        {
            return false;
        }
        try
        {
            Object entry = new JSONObject(json).opt(key);
            if (entry instanceof Boolean)
            {
                return (Boolean) entry;
            }
            if (!(entry instanceof JSONObject))
            {
                return false;
            }
            JSONObject rules = (JSONObject) entry;
            String country = getUserCountry();
            if (rules.has("available"))
            {
                return contains(rules.getJSONArray("available"), country);
            }
            if (rules.has("unavailable"))
            {
                return country != null && !contains(rules.getJSONArray("unavailable"), country);
            }
            return true;
        }
        catch (JSONException e)
        {
            AppLog.logInfo("Features", "Tips JSON error " + e);
            return false;
        }
    }

    public static boolean isTipEnabled(String key)
    {
        return isEnabled(key);
    }

    public static boolean isAvailable(String key)
    {
        return isEnabled(key);
    }

    /**
     * A category is shown when one of its tips is on.
     */
    public static boolean isCategoryEnabled(String category)
    {
        String json = AppPreferences.getTipsPages();
        if (TextFormat.isEmpty(json))
        {
            return false;
        }
        try
        {
            JSONArray keys = new JSONObject(json).names();
            for (int i = 0; keys != null && i < keys.length(); i++)
            {
                String key = keys.getString(i);
                if (key.startsWith(category) && isEnabled(key))
                {
                    return true;
                }
            }
        }
        catch (JSONException e)
        {
            AppLog.logInfo("Features", "Tips JSON error " + e);
        }
        return false;
    }

    private static boolean contains(JSONArray countries, String country) throws JSONException
    {
        for (int i = 0; i < countries.length(); i++)
        {
            if (TextFormat.equalsIgnoreCaseNonEmpty(country, countries.getString(i)))
            {
                return true;
            }
        }
        return false;
    }

    private static String getUserCountry()
    {
        User user = UserManager.getUser();
        return user != null ? user.getMetadata(User.UserAttrs.USER_COUNTRY) : null;
    }

    /**
     * Fetches the settings again; they replace the stored ones when they arrive.
     */
    public static void refresh()
    {
        FeedbackService feedbackService = DeviceController.getFeedbackService();
        if (feedbackService == null)
        {
            AppLog.logInfo("Features", "Error: Feedback service could not be found.");
            return;
        }
        int result = feedbackService.retrieveSettings(new FeedbackSettingsListener()
        {
            @Override
            public void onResult(String json)
            {
                // a failed fetch hands over "" and leaves the stored settings as they are
                if (!TextFormat.isEmpty(json))
                {
                    AppPreferences.setTipsPages(json);
                }
            }
        }, "heosTips");
        AppLog.logInfo("Features", String.format(Locale.US, "Features.refresh() = %d", result));
    }

    public static void update()
    {
        refresh();
    }

    /**
     * Forgets the settings (e.g. after the account changed) until they are fetched again.
     */
    public static void resetFeatures()
    {
        AppPreferences.setTipsPages("");
        refresh();
    }
}
