package com.oracle.quarara.android.sdk;

import com.oracle.quarara.android.sdk.helpers.ErrorMessages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class stores:
 * 1. connection related parameters, including the siteCode and connection URLs
 */
public class QuararaGlobalParams {
	
	private static final String LOG_TAG = "QuararaGlobalParams";
	
	/**
	 * This is the main server which serves the scripts and other resources
	 */
	private String mainServer = null;

	/**
	 * The unique siteCode for the client to identify it's own data
	 */
	private String siteCode = null;

	/**
	 * The global container as in configuration
	 */
	private String globalContainer = null;
	/**
	 * The privateContainer stores the configuration that is custom to the
	 * current site
	 */
	private String privateContainer = null;
	/**
	 * Ends with "siteid=" so the site code can be appended straight after it.
	 */
	private final String connectURL = "/welcome/client.aspx?standalone_mode=yes&mode=embed&engine=android"
			+ "&siteid=";
	/**
	 * The default language from the configuration, if any
	 */
	private String currentLanguage = null;
	/**
	 * Map of languages to their IDs; not filled from the configuration
	 */
	private JSONObject languageToIDMap = null;
	/**
	 * Release version from the configuration
	 */
	private String release = null;
	/**
	 * Languages with customized UI, from the configuration
	 */
	private JSONArray customizedUILang;

	private JSONObject uiConfig = null;
	
	private boolean isLoaded=false;

	/**
	 * Parses the configuration JSON.
	 */
	public QuararaGlobalParams(String params) throws NullPointerException,IllegalArgumentException {
		//empty the fields of the configuration
		isLoaded=false;
		// Malformed JSON throws IllegalArgumentException, while valid JSON missing a required key
		// throws NullPointerException. isLoaded becomes true only when every required key was
		// read.
		JSONObject configJSON;
		try {
			configJSON = new JSONObject(params);
		} catch (JSONException e) {
			throw new IllegalArgumentException(ErrorMessages.getMessage(ErrorMessages.Keys.CONFIG_PATTERN_MISMATCH));
		}
		try {
		    /*
		     *   Read general details
		     */
			release = configJSON.getString("release");
			siteCode = configJSON.getString("siteCode");
			JSONObject containers = configJSON.getJSONObject("containers");
			globalContainer = containers.getString("global");
			privateContainer = containers.getString("private");
			mainServer = configJSON.getString("scriptServerPath");
            if(!configJSON.isNull("defaultLanguage")) {
		        currentLanguage = configJSON.getString("defaultLanguage");
            }
			if (!mainServer.startsWith("https://") && !mainServer.startsWith("http://"))
				mainServer = "https://" + mainServer;
			/*
			 * customizedUI is optional
			 */
	        if (!configJSON.isNull("customizedUI")) {
				customizedUILang = configJSON.getJSONArray("customizedUI");
			}
	        // CustomUI is required; without it the constructor fails even though the other fields
	        // were read.
	        uiConfig = configJSON.getJSONObject("CustomUI");

            isLoaded=true;
		} catch (JSONException je) {
			throw new NullPointerException(ErrorMessages.getMessage(ErrorMessages.Keys.JSON_PARSE_ERROR) + je.getMessage());
		}catch(ArrayIndexOutOfBoundsException AIOOBe){
			throw new NullPointerException(ErrorMessages.getMessage(ErrorMessages.Keys.JSON_PARSE_ERROR) + AIOOBe.getMessage());
		}
	}

	/**
	 * Returns the main server URL
	 * 
	 * @return Returns the main server URL
	 */
	public String getMainServer() {
		return mainServer;
	}

	/**
	 * A string representing current site code as in configuration
	 * 
	 * @return Current site code.
	 */
	public String getSiteCode() {
		return siteCode;
	}

	/**
	 * Gets the global container as in configuration
	 * 
	 * @return The global container.
	 */
	public String getGlobalContainer() {
		return globalContainer;
	}

	/**
	 * Gets the private container as in configuration
	 * 
	 * @return The private container.
	 */
	public String getPrivateContainer() {
		return privateContainer;
	}

	/**
	 * Retrieves a complete Connect URL (relative to Main server as BASE path)
	 * to initiate a quarara session.
	 * 
	 * @return Connect URL from the main server.
	 */
	public String getConnectURL() {
		return connectURL;
	}

	/**
	 * Getter method for current language
	 * 
	 * @return current language code as in configuration
	 */
	public String getCurrentLanguage() {
		return currentLanguage;
	}
	
	/**
	 * get the JSONObject of the languages available on server
	 * @return JSONObject 
	 */
	public JSONObject getLanguageToIDMap(){
		return languageToIDMap;
	}

	/**
	 * Not implemented; always throws.
	 * 
	 * @param language
	 *            ID name
	 * @return The languageId for language.
	 */
	public Integer getIDForLanguage(String language) {
		// Throws on every call.
		throw new RuntimeException("Don't forget to implement me!");
	}
	
	public JSONObject getUiConfig(){
		return uiConfig;
	}

	boolean isConfigLoaded() {
		return isLoaded;
	}

	@Override
	public String toString() {
		return "QuararaGlobalParams [mainServer=" + mainServer + ", siteCode=" + siteCode + ", globalContainer="
				+ globalContainer + ", privateContainer=" + privateContainer + ", connectURL=" + connectURL
				+ ", currentLanguage=" + currentLanguage + ", languageToIDMap=" + languageToIDMap + ", release="
				+ release + ", customizedUILang=" + customizedUILang + ", uiConfig=" + uiConfig + "]";
	}
}
