/*
 * Wraps static OneSignal SDK calls. It adds triggers only when the user has given privacy consent,
 * picks the app ID from the build environment and the China flag, stores the device's player ID in
 * AppPreferences, links or unlinks an external user ID while setting consent, and maps a tapped
 * music service's name to a trigger value. lifecycleListener reports each UI resume as an
 * "app_in_foreground" trigger. The class keeps no state of its own, and anything that must persist
 * goes through AppPreferences.
 */
package app.util;

import analytics.MusicServiceReport;
import app.browse2.ViewHandlerProvider;
import app.source.ServiceWrapper;
import com.onesignal.OSDeviceState;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Helper for accessing OneSignal SDK
 */

public class OneSignalHelper
{
    /**
     * Method to add One Signal Trigger
     *
     * @param triggerName  Name of trigger
     * @param triggerValue - Value of trigger
     */
    public static void addTrigger(String triggerName, String triggerValue)
    {
        // The log line is written before the consent check, so triggers that are dropped for lack
        // of consent still show up in the log.
        AppLog.logInfo("HeosOneSignal", String.format("AddOneSignalTrigger Name: %s  Value: %s", triggerName, triggerValue));
        // Without consent the trigger is discarded, not queued, so it is not replayed once consent
        // is given later.
        if (OneSignal.userProvidedPrivacyConsent())
        {
            OneSignal.addTrigger(triggerName, triggerValue);
        }
        else
        {
            AppLog.logInfo("HeosOneSignal", "User Privacy Consent is not provided");
        }
    }

    /**
     * Method to set One Signal ID based on app environment
     */
    public static void setAppId()
    {
        EnvironmentType env = AppPreferences.getBuildType();
        boolean isForChina = AppPreferences.isChina();

        // The SDK logs verbosely only for DEBUG and DEV builds and not at all for other builds,
        // and the second argument keeps the SDK's visual logging off in every build.
        OneSignal.LOG_LEVEL logLevel = (env == EnvironmentType.DEBUG || env == EnvironmentType.DEV) ? OneSignal.LOG_LEVEL.VERBOSE : OneSignal.LOG_LEVEL.NONE;
        OneSignal.setLogLevel(logLevel, OneSignal.LOG_LEVEL.NONE);

        // Stays empty when the environment matches none of the branches below, and in that case
        // setAppId is not called.
        String oneSignalId = "";
        //Dev
        if (env == EnvironmentType.DEV)
        {
            oneSignalId = "ONESIGNAL_APP_ID_DEV";
        }
        //Debug
        else if (env == EnvironmentType.DEBUG)
        {
            oneSignalId = "ONESIGNAL_APP_ID_DEBUG";
        }
        //Merge
        else if (env == EnvironmentType.MERGE)
        {
            oneSignalId = "ONESIGNAL_APP_ID_MERGE";
        }
        //Beta
        else if (env == EnvironmentType.BETA)
        {
            oneSignalId = "ONESIGNAL_APP_ID_BETA";
        }
        //Production-Prefix1
        else if (env == EnvironmentType.PRODUCTION_PRE1 || env == EnvironmentType.PRODUCTION_TEST)
        {
            // PRODUCTION_TEST shares the pre-production IDs, so a PRODUCTION_TEST build with
            // isChina true gets the China pre-production ID.
            oneSignalId = (isForChina) ? "ONESIGNAL_APP_ID_PRE_PRODUCTION_CHINA" : "ONESIGNAL_APP_ID_PRE_PRODUCTION";
        }
        //Production
        else if (env == EnvironmentType.PRODUCTION)
        {
            oneSignalId = (isForChina) ? "ONESIGNAL_APP_ID_PRODUCTION_CHINA" : "ONESIGNAL_APP_ID_PRODUCTION";
        }

        if (!TextFormat.isEmpty(oneSignalId))
        {
            OneSignal.setAppId(oneSignalId);
        }

        AppLog.logInfo("HeosOneSignal", String.format("SetAppId Release: %s  AppID: %s  isForChina: %b", env.name(), oneSignalId, isForChina));
    }

    /**
     * Method to fetch OneSignal Player ID
     */
    public static void syncPlayerId()
    {
        // Push and location sharing are turned off on every call, before the device state is read.
        OneSignal.disablePush(true);
        OneSignal.setLocationShared(false);

        OSDeviceState deviceState = OneSignal.getDeviceState();
        // The text "Error" is stored as the player ID when the SDK returns no device state.
        String playerId = (deviceState != null) ? deviceState.getUserId() : "Error";
        AppPreferences.setOneSignalPlayerId(playerId);

        AppLog.logInfo("HeosOneSignal", "Player Id: " + playerId);

    }

    /**
     * Method to set user consent
     *
     * @param userId   - User's Unique Identifier
     * @param consent- Whether the user has given privacy consent
     */
    public static void setUserConsent(final String userId, final boolean consent)
    {
        // An empty userId removes the external ID, and consent is applied only if that removal
        // succeeds. A non-empty userId applies consent first and then sets the external ID. In
        // both paths a failure is only logged.
        AppLog.logInfo("HeosOneSignal", String.format("Set User consent: User ID: %s   Consent: %b", userId, consent));

        //Remove External User ID
        if (TextFormat.isEmpty(userId))
        {
            OneSignal.removeExternalUserId(new OneSignal.OSExternalUserIdUpdateCompletionHandler()
            {
                @Override
                public void onSuccess(JSONObject results)
                {
                    // Consent changes and views resume only after removal succeeds. If the removal
                    // fails, the earlier consent stays in place.
                    OneSignal.provideUserConsent(consent);
                    ViewHandlerProvider.resumeViews();
                    AppLog.logInfo("HeosOneSignal", "removeExternalUserId - SUCCESS");
                }

                @Override
                public void onFailure(OneSignal.ExternalIdError error)
                {
                    //Handle Failure
                    AppLog.logInfo("HeosOneSignal", "removeExternalUserId - FAILED");
                }
            });
        }
        //Set External User ID
        else
        {
            // Consent is given before setExternalUserId is called, whatever the outcome of that
            // call.
            OneSignal.provideUserConsent(consent);

            OneSignal.setExternalUserId(userId, new OneSignal.OSExternalUserIdUpdateCompletionHandler()
            {
                @Override
                public void onSuccess(JSONObject results)
                {
                    AppLog.logInfo("HeosOneSignal", "setExternalUserId - SUCCESS");
                }

                @Override
                public void onFailure(OneSignal.ExternalIdError error)
                {
                    //Handle Failure
                    AppLog.logInfo("HeosOneSignal", "setExternalUserId - FAILED");
                }
            });
        }
    }


    /**
     * Lifecycle Observer
     */
    public static InterruptManager.InterruptListener lifecycleListener = new InterruptManager.InterruptListener()
    {
        @Override
        public boolean isActive()
        {
            // Returning true keeps this listener receiving events at all times.
            return true;
        }

        @Override
        public void onInterrupt(InterruptManager.InterruptEvent event)
        {
            // UI_RESUME is the only event handled, and its trigger carries an empty value. Like
            // any trigger, it is dropped when there is no consent.
            switch (event)
            {
                case UI_RESUME:
                    OneSignalHelper.addTrigger("app_in_foreground", "");
                    break;
            }
        }
    };

    /**
     * Method to add a trigger when the user taps on a Music Tile(Service)
     */
    public static void trackMusicTap(ServiceWrapper musicService)
    {
        // The name is lower-cased with Locale.US so that matching does not depend on the device's
        // locale. The checks run in order and the first substring that matches wins, so "TuneIn
        // Radio" matches "tune" and "Amazon Music" matches "amazon". A name that matches none of
        // the substrings adds no trigger.
        String tempServiceName = musicService.getName().toLowerCase(java.util.Locale.US);
        if (TextFormat.containsNonEmpty(tempServiceName, "pandora"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_PANDORA.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "rhaps"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_RHAPSODY.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "spot"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_SPOTIFY.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "tune"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_TUNE_IN.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "deez"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_DEEZER.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "napst"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_NAPSTER.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "iheart"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_I_HEART_RADIO.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "sirius"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_SIRIUS_XM.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "soundcloud"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_SOUNDCLOUD.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "tidal"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_TIDAL.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "wimp"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_WIMP.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "rdio"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_RDIO.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "amazon"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_AMAZON.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "mood"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_MOOD_MIX.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "juke"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_JUKE.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "awa"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_AWA.getLabel());
        }
        else if (TextFormat.containsNonEmpty(tempServiceName, "qq"))
        {
            OneSignalHelper.addTrigger("tapped_music_tile", MusicServiceReport.MusicService.ONLINE_QQ.getLabel());
        }
    }

}
