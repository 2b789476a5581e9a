/*
 * Sends app analytics through one cached FirebaseAnalytics instance. The instance is created
 * lazily from the first Context that reaches getAnalytics, and reset or release clear it so the
 * next call fetches it again. Typed events go from an EventType name and an Event's Bundle into
 * logEvent. logEventParam first wraps a single key and value in an EventMap. Many other public
 * methods only forward to these two, to setCurrentScreen or to reset.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.ContextRegistry;

public class Analytics {
    /**
     * Shared by every caller: only the Context of the first call after a reset is used, and later
     * Context arguments are ignored while this is set.
     */
    private static FirebaseAnalytics instance;

    private static FirebaseAnalytics getAnalytics(Context context) {
        if (instance == null) {
            instance = FirebaseAnalytics.getInstance(context);
        }
        return instance;
    }

    public static void logAddDevice(Context context, String device) {
        // Logged as a VIEW_ITEM event whose category is always the fixed text "Add Device
        // Completed", so added devices are told apart only by ITEM_NAME.
        Log.i("EXPERIMENTAL", String.format("Added Device --- Name: %s", device));
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, device);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Add Device Completed");
        getAnalytics(context).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
    }

    /**
     * The item bundle goes inside a one-element Parcelable array under ITEMS, with the list name
     * at the top level. For example, list "home", device "bulb" and addedDevice "Desk" give one
     * item named "Desk" in category "bulb".
     */
    public static void logSelectItem(Context context, String list, String device, String addedDevice) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, addedDevice);
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, device);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, list);
        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{params});
        getAnalytics(context).logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
    }

    /**
     * Drops the cached instance, so the next getAnalytics call fetches a fresh one from whatever
     * Context it is given.
     */
    public static void reset() {
        instance = null;
    }

    public static void logEventParam(Context context, EventType EVENT, EventKey KEY, Object object) {
        // KEY must not be null, because EventMap.getBundle calls getName on every key.
        Event eventParam = new Event.EventMap(KEY, object);
        getAnalytics(context).logEvent(EVENT.getName(), eventParam.getBundle());
    }

    public static void logEventBundle(Context context, EventType eventType, Event map) {
        // A null Event becomes an EventMap over a null map, whose getBundle returns an empty
        // Bundle, so the event is still logged with no parameters.
        getAnalytics(context).logEvent(eventType.getName(), map == null ? (new Event.EventMap(null)).getBundle() : map.getBundle());
    }

    public static void setCurrentScreen(Context context, Activity activity, String screenName) {
        // The screen name is passed both as the screen name and as the class override argument.
        getAnalytics(context).setCurrentScreen(activity, screenName, screenName);
    }

    public static void setUserId(Context context, String userId) {
        getAnalytics(context).setUserId(userId);
    }

    /**
     * track and the following methods up to the Event-based logScreen are aliases that forward
     * their arguments unchanged to logEventBundle.
     */
    public static void track(Context context, EventType eventType, Event event) {
        logEventBundle(context, eventType, event);
    }

    public static void logEvent(Context context, EventType eventType, Event event) {
        logEventBundle(context, eventType, event);
    }

    public static void report(Context context, EventType eventType, Event event) {
        logEventBundle(context, eventType, event);
    }

    public static void trackEvent(Context context, EventType eventType, Event event) {
        logEventBundle(context, eventType, event);
    }

    public static void sendEvent(Context context, EventType eventType, Event event) {
        logEventBundle(context, eventType, event);
    }

    public static void send(Context context, EventType eventType, Event event) {
        logEventBundle(context, eventType, event);
    }

    public static void logScreen(Context context, EventType eventType, Event event) {
        logEventBundle(context, eventType, event);
    }

    public static void logScreen(Context context, Activity activity, String screenName) {
        setCurrentScreen(context, activity, screenName);
    }

    /**
     * Aliases for logEventParam, with the same argument order.
     */
    public static void logEvent(Context context, EventType eventType, EventKey key, Object value) {
        logEventParam(context, eventType, key, value);
    }

    public static void trackParam(Context context, EventType eventType, EventKey key, Object value) {
        logEventParam(context, eventType, key, value);
    }

    public static void trackValue(Context context, EventType eventType, EventKey key, Object value) {
        logEventParam(context, eventType, key, value);
    }

    /**
     * Logs a screen view with the screen's recorded name.
     */
    public static void trackScreen(Object screen) {
        // String.valueOf turns a null screen into the text "null" and any other object into its
        // toString. The Context comes from ContextRegistry rather than from a caller.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, String.valueOf(screen));
        getAnalytics(ContextRegistry.getApplicationContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * The way the last device was added is kept as a user property.
     */
    public static void setSetupMethod(Context context, Object method) {
        // Because of String.valueOf, a null method is stored as the text "null" rather than as
        // null.
        getAnalytics(context).setUserProperty("setup_method", String.valueOf(method));
    }

    /**
     * Same effect as reset.
     */
    public static void release() {
        reset();
    }

}
