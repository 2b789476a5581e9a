package com.oracle.cobrowse.android.sdk.logic;

import com.oracle.cobrowse.android.sdk.logic.helpers.ErrorMessages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Global SDK initialization configuration file.
 */
public class QuararaGlobalParams {

    private String mainServer = null; // Base server address, read from "scriptServerPath"
    private String siteCode = null; // Co-Browse Identification Code
    private String globalContainer = null; // Name of the global container
    private String privateContainer = null; // Name of the private container

    private final String connectURL; // The URL used for Co-Browse tunnel connection
    private String currentLanguage = null; // Default language from the configuration
    private final JSONObject languageToIDMap = null; // Map of languages and their IDs

    private String release = null; // Release from the configuration
    private JSONArray customizedUILang = null; // Used from JSON file to configure UI 
    private int launchPoint = 1;    // Used from JSON file
    private JSONObject uiConfig = null;
    private boolean isLoaded = false;

    /**
     * Initialize the global configuration object from JSON string.
     * @param config JSON configuration string.
     * @throws IllegalArgumentException on any error.
     */
    public QuararaGlobalParams(final String config) throws IllegalArgumentException {
        // The site code is appended to this URL as the value of siteid, so it must stay last.
        connectURL = "/welcome/client.aspx?standalone_mode=yes&mode=embed&engine=android&siteid=";
        // The outer catch is for text that is not a JSON object at all. The inner catch is for a
        // valid object that lacks a required key or has one of the wrong type.
        try {
            final JSONObject json = new JSONObject(config);
            try {
                // release, siteCode, containers.global, containers.private, scriptServerPath and
                // CustomUI are required. A missing one makes the constructor throw, and isLoaded
                // is never set.
                release = json.getString("release");
                siteCode = json.getString("siteCode");
                final JSONObject containers = json.getJSONObject("containers");
                globalContainer = containers.getString("global");
                privateContainer = containers.getString("private");
                mainServer = json.getString("scriptServerPath");
                // defaultLanguage may be absent or JSON null, in which case currentLanguage stays
                // null.
                if (!json.isNull("defaultLanguage")) {
                    currentLanguage = json.getString("defaultLanguage");
                }
                if (!mainServer.startsWith("https://") && !mainServer.startsWith("http://")) {
                    mainServer = "https://" + mainServer;
                }

                if (!json.isNull("customizedUI")) {
                    customizedUILang = json.getJSONArray("customizedUI");
                }
                // launchPoint defaults to 1 when the key is absent or null.
                if (!json.isNull("launchPoint")) {
                    launchPoint = json.getInt("launchPoint");
                }
                uiConfig = json.getJSONObject("CustomUI");

                // isLoaded is set last, so an object is marked loaded only when every required
                // field has been read.
                isLoaded = true;
            } catch (final JSONException | ArrayIndexOutOfBoundsException e) {
                // The parser's detail is appended so that the key that failed can be seen in the
                // message.
                throw new IllegalArgumentException(ErrorMessages.getMessage(ErrorMessages.Keys.JSON_PARSE_ERROR) + e.getMessage());
            }
        } catch (final JSONException e) {
            throw new IllegalArgumentException(ErrorMessages.getMessage(ErrorMessages.Keys.CONFIG_PATTERN_MISMATCH));
        }
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * Language ID lookup; not implemented and always throws.
     * @param iso ISO language string.
     * @return Language ID.
     */
    public Integer getIDForLanguage(final String iso) {
        throw new RuntimeException("Don't forget to implement me!");
    }

    public JSONObject getLanguageToIDMap() {
        return languageToIDMap;
    }

    public int getLaunchPointVersion() {
        return launchPoint;
    }

    /**
     * @return the mainServer
     */
    public String getMainServer() {
        return mainServer;
    }

    /**
     * @return the siteCode
     */
    public String getSiteCode() {
        return siteCode;
    }

    public JSONObject getUiConfig() {
        return uiConfig;
    }

    /**
     * Indicates that the configuration file has been loaded properly.
     */
    boolean isConfigLoaded() {
        return isLoaded;
    }

    @Override
    public String toString() {
        return "QuararaGlobalParams [mainServer=" + mainServer + ", siteCode=" + siteCode + ", globalContainer=" + globalContainer + ", privateContainer=" + privateContainer
                + ", connectURL=" + connectURL + ", currentLanguage=" + currentLanguage + ", languageToIDMap=" + languageToIDMap + ", release=" + release + ", customizedUILang=" + customizedUILang
                + ", uiConfig=" + uiConfig + "]";
    }

    /**
     * @return the connectURL
     */
    public String getConnectURL() {
        return connectURL;
    }
}
