/*
 * Handles server responses given as an action string plus a parameter; the constants are named
 * action strings.
 */
package com.oracle.quarara.android.sdk.modules.screensharing.interfaces;

public interface ServerNotificationHandler {
    
    public static String SUCCESS = "SUCCESSS";

    public static String FORCE_ENTIRE_IMAGE = "SSSSSSSS";

    public static String RESET_COUNTER = "RESETCTR";

    public static String CUSTOMIZATION_READY = "CUSTOMIZATION_READY";

    void onServerResponse(String action, String param);

}
