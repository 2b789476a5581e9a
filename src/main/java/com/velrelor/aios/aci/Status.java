/*
 * Defines Result, the integer status codes used by request methods and observer callbacks, such as
 * the errorCode that MediaRequestObserver.onRequestFailed refers to. OP_IN_PROGRESS is the only
 * positive code, OK is zero and every other constant is negative, so the sign separates accepted,
 * successful and failed outcomes. Callers exchange the codes as plain ints through getValue.
 */
package com.velrelor.aios.aci;

/**
 * Declares no fields or methods of its own; it only holds the nested enum, referenced as
 * Status.Result.
 */
public class Status {

  /**
   * Codes fall into bands: -1 to -15 general, -19 to -23 AIOS-specific, -30s player selection, -40
   * presets, -50s play queue, -60s linking, -500s file transfer, -1001 to -1063 web and user
   * services, -1100s services, -1200s content, -2000s additional CC errors and -3000 playback.
   */
  public enum Result
  {
    /**
     * Value 1 means the request was accepted and its outcome arrives later through the observer
     * passed with that request.
     */
    OP_IN_PROGRESS(1),
    
    /**
     * Zero marks success; since every code other than OP_IN_PROGRESS is negative, getValue() < 0
     * alone identifies a failure.
     */
    OK(0),

    /* Negative return values */

    ALLOC_FAILED( -1), OUT_OF_RANGE( -2), INVALID_NULL_ARG( -3), TOO_MANY_REQS( -4), DOWNLOAD_FAILED(
        -5), UNCLASSIFIED_ERROR( -6), LIBRARY_ERROR( -7), ACTION_UNSUPPORTED( -8), ACTION_FAILED(
        -9), NOT_SEARCHABLE( -10), SEARCH_UNSUPPORTED( -11), SERVICE_FAILURE( -12), ITEM_NOT_AVAILABLE(
        -13), INVALID_PASSWORD( -14), NOT_CONNECTED( -15),

    /* AIOS specific error codes */

    DEMO_MODE( -19), EMPTY( -20), FULL( -21), NOT_FOUND( -22), INCOMPATIBLE_ENTRY( -23),

    /* AIOS player selection error codes */

    PLAYER_NO_AIOS( -30), PLAYER_NON_SELECTED( -31), PLAYER_NO_RHAPSODY( -32),

    /* AIOS preset position is empty */
    PRESET_POS_EMPTY( -40),

    /* AIOS play queue errors */
    QUEUE_STREAMING_MEDIA( -50), SKIP_END_OF_QUEUE( -51), SKIP_START_OF_QUEUE( -52),

    /* Linking errors */
    NOT_LEADER( -60), LINK_BUSY( -61), LINK_NO_LEAD( -62), LINK_DEVICES_INCOMPATIBLE( -63), LINK_STOP_PLAYBACK(
        -64),

    /* File transfer errors */
    NOT_CONTAINER( -500), READ_ONLY( -501), FETCH_ACTUAL_FAILED( -502), NO_TOKEN( -503), ALREADY_CONFIGURING(
        -504), COMMITTING( -505), INVALID_MODE( -506), CONFLICTING( -507), ARG_IS_SELF( -508), COMMAND_QUEUE_FULL(
        -509), REQUEST_NOT_SENT( -510), RESPONSE_NOT_RECV( -511), INVALID_FORMAT( -512), SERVICE_REJECTED(
        -513), SERVICE_LIB_FAILED( -514), SEARCH_TOO_VAGUE( -515), DNS_FAILURE( -516), LOCAL_FS_ERROR(
        -517), HTTP_DOWNLOAD_ERROR( -518), INVALID_RESPONSE( -519), MULTICAST_PORT_ERROR( -520),

    /* Web service error codes */
    /* Web service common error codes */
    WS_MAPPING_ERROR( -1001), WS_USER_AGENT_ERROR( -1002), WS_SECURE_REQUEST_ERROR( -1003), WS_INTERFACE_ERROR(
        -1004), WS_METHOD_ERROR( -1005), WS_SERVICE_NOT_FOUND( -1006), WS_TYPE_ERROR( -1007), WS_API_KEY_ERROR(
        -1008), WS_PARTNER_SERVICE_ERROR( -1009), WS_SIGNATURE_ERROR( -1010), WS_FILTER_ERROR( -1011), WS_PARTNER_NOT_FOUND(
        -1012), WS_SERVICE_NOT_RESPONDING( -1013),

    /* Web Service authentication error */
    WS_AUTH_ERROR( -1050), WS_SESSION_ERROR( -1051),

    /* User Service specific error code */
    USER_NAME_ERROR( -1052), USER_WRONG_PASSWORD( -1053), USER_EMAIL_ERROR( -1054), USER_EXISTS(
        -1055), USER_NOT_FOUND( -1056),

    /* User More content and device service error code */
    USER_EMAIL_EXIST( -1057), USER_PASSWORD_RESET_ERROR( -1058), USER_FAILED_TO_UPDATE( -1059), USER_FAILED_TO_ADD(
        -1060), USER_SERVICE_NOT_FOUND( -1061), USER_LOGGED_IN( -1062), USER_NOT_LOGGED_IN( -1063),

    /* Service error codes */
    SERVICE_CALL_ERROR( -1100), NO_RESULTS( -1101), FAILED_TO_ADD( -1102), FAILED_TO_REMOVE(
        -1103), FAILED_TO_UPDATE( -1104),

    /* Generic. Always common to all the library calls */
    CONTENT_GENERAL_ERROR( -1200), CONTENT_AUTH_ERROR( -1201), CONTENT_API_VERSION_ERROR(
        -1202), CONTENT_PROTOCOL_ERROR( -1203), CONTENT_METHOD_ERROR( -1204), CONTENT_PARAM_ERROR(
        -1205), CONTENT_LICENSE_ERROR( -1206), CONTENT_PARTNER_ERROR( -1207), CONTENT_MAX_LIMIT_ERROR(
        -1208), CONTENT_MIN_LIMIT_ERROR( -1209), CONTENT_AD_ERROR( -1210), CONTENT_SERVER_SYNC_ERROR(
        -1211), CONTENT_SIGNATURE_ERROR( -1212),

    /* User Service specific error codes */
    CONTENT_USER_ERROR( -1230), CONTENT_USER_AUTHENTICATION_ERROR( -1231), CONTENT_USER_AUTHORIZATION_ERROR(
        -1232), CONTENT_USER_EMAIL_ERROR( -1233), CONTENT_USERNAME_ERROR( -1234), CONTENT_PASSWORD_ERROR(
        -1235), CONTENT_USER_NOT_FOUND( -1236), CONTENT_USER_EXISTS_ERROR( -1237), CONTENT_USER_NOT_ACTIVE(
        -1238), CONTENT_USER_ACCOUNT_ERROR( -1239),

    /* Device Service specific error codes */
    CONTENT_DEVICE_ERROR( -1250), CONTENT_DEVICE_MODEL_EXISTS_ERROR( -1251), CONTENT_DEVICE_MODEL_INVALID_ERROR(
        -1252), CONTENT_DEVICE_DISABLED_ERROR( -1253), CONTENT_DEVICE_NOT_FOUND_ERROR( -1254), CONTENT_DEVICE_EXISTS_ERROR(
        -1255),

    /* Content specific error codes */
    CONTENT_STREAM_ERROR( -1270), CONTENT_INTERNAL_ERROR( -1271), CONTENT_MAINTENANCE_ERROR( -1272), CONTENT_READ_ONLY_ERROR(
        -1273), CONTENT_REMOVE_ERROR( -1274), CONTENT_PARAM_MAX_LIMIT_ERROR( -1275), CONTENT_METADATA_MAX_LIMIT_ERROR(
        -1276), CONTENT_TRIAL_ERROR( -1277),

    /* Additional CC error codes */
    FAILED_TO_PARSE_RESPONSE( -2000), FAILED_TO_CONNECT( -2001), CURL_ERROR( -2002), NO_QUERY(
        -2003), ALREADY_POPULATED( -2004), RES_NOT_SUBSCRIBED( -2005),

    /* Additional AMS mediaengine error codes */
    RES_CC_PLAYBACK_FAILED( -3000);

    /**
     * Holds the integer code, which differs from the ordinal: OK has ordinal 1 but value 0, so
     * only getValue should be sent or compared.
     */
    private int value;

    Result(int value)
    {
      this.value = value;
    }

    /**
     * All values are distinct, so a received int such as -22 identifies exactly one constant,
     * NOT_FOUND, found by comparing getValue across values(), as no reverse lookup is defined.
     */
    public int getValue()
    {
      return value;
    }

  };
}
