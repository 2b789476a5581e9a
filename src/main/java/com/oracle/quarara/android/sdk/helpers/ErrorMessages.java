package com.oracle.quarara.android.sdk.helpers;

import android.util.Log;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ErrorMessages {

	private static final String bundleName = "error_messages";
	private static final String LOG_TAG = Keys.class.getName();
	public enum Keys {
		
		BITMAP_CACHE_NOT_READY ("bitmap_cache_not_ready"),
		BITMAP_CACHE_NOT_REGISTERED ("bitmap_cache_not_registered"),
		BITMAP_LOAD_FAILED ("bitmap_load_failed"),
		CONFIG_PATTERN_MISMATCH ("config_pattern_mismatch"),
		DOWNLOAD_IN_PROGESS ("download_in_progess"),
		DOWNLOAD_TASK_EMPTY ("download_task_empty"),
		DRAWABLE_BITMAP_NULL_POINTER ("drawable_bitmap_null_pointer"),
		JSON_PARSE_ERROR ("json_parse_error"),
		LL_PANEL_NOT_READY ("ll_panel_not_ready"),
		NO_CONTEXT ("no_context"),
		NO_CALLBACKS ("no_callbacks"),
		NO_LAUNCHER_URL ("no_launcher_url"),
		UI_CONFIG_PATTERN_MISMATCH ("ui_config_pattern_mismatch"),
		LAST_MESSAGE ("INVALID"), //last message used for testing purpose only	
		;
	
	private final String text;
	private static final String LOG_TAG = Keys.class.getName();
	private Keys(final String text) {
		this.text = text;
		
	}
	
	@Override
	public String toString() {
		return text;
	}
	}
	
	/**
	 * Grabs the message based on a key
	 * @param key the key enum object @link{Keys}
     *
	 * @return string text from resource file or empty string if error occurred
	 */
	public static String getMessage(Keys key) {
		
		String message = "";
		try{
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
			if (null != bundle)
			message = bundle.getString(key.toString());
				
		} catch (MissingResourceException e) {
			e.printStackTrace();
		} 
		return message;
	}
	
	/**
	 * Test function to run through and validate that all of the keys are in the value file
	 */
	public static void testValues() {
		for (Keys key : Keys.values())
		{
			if (key != Keys.LAST_MESSAGE) {
			String message = getMessage(key);
			if (message.isEmpty()) {
				Log.e(LOG_TAG, key + " - Not Found in properties file."); 
			}	
			} else {
				if (!getMessage(key).isEmpty()) {
					Log.e(LOG_TAG, key + " - Should be null, don't use this name in properties file!!!"); 
				}
			}
		}
	}
}
