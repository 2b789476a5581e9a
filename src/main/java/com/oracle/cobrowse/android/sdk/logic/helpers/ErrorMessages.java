/*
 * Looks up user-facing error text in the "error_messages" resource bundle for the default locale,
 * keyed by the property names in the Keys enum. getMessage turns a failed lookup into an empty
 * string. testValues relies on that to log each key that has no text, and to log LAST_MESSAGE if
 * it does have text.
 */
package com.oracle.cobrowse.android.sdk.logic.helpers;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ErrorMessages {
    private static final String LOG_TAG = Keys.class.getName();
    private static final String bundleName = "error_messages";

    /**
     * The bundle is loaded again on every call. A missing bundle or a missing key raises
     * MissingResourceException, which is logged, so the caller gets "" instead of an exception.
     */
    public static String getMessage(Keys key) {
        String errMessage = "";
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
            if(bundle != null)
                errMessage = bundle.getString(key.toString());
        } catch (MissingResourceException e) {
            Logger.printStackTrace(e);
        }
        return errMessage;
    }

    /**
     * Walks all Keys values and reports problems only through Logger.error. It returns nothing and
     * throws nothing, so it works purely as a log-based check.
     */
    public static void testValues() {
        Keys[] v = Keys.values();
        for (Keys k : v) {
            // LAST_MESSAGE must not be defined in the properties file.
            if(k!=Keys.LAST_MESSAGE) {
                // Other values than LAST_MESSAGE must be not empty.
                if (getMessage(k).isEmpty()) {
                    Logger.error(k + " - Not Found in properties file.");
                }
            }else{
                if (!getMessage(k).isEmpty()) {
                    Logger.error(k + " - Should be null, don't use this name in properties file!!!");
                }
            }
        }
    }

    public enum Keys {

        BITMAP_CACHE_NOT_READY("bitmap_cache_not_ready"),
        BITMAP_CACHE_NOT_REGISTERED("bitmap_cache_not_registered"),
        BITMAP_LOAD_FAILED("bitmap_load_failed"),
        CONFIG_PATTERN_MISMATCH("config_pattern_mismatch"),
        DOWNLOAD_IN_PROGESS("download_in_progess"),
        DOWNLOAD_TASK_EMPTY("download_task_empty"),
        DRAWABLE_BITMAP_NULL_POINTER("drawable_bitmap_null_pointer"),
        JSON_PARSE_ERROR("json_parse_error"),
        LL_PANEL_NOT_READY("ll_panel_not_ready"),
        NO_CONTEXT("no_context"),
        NO_CALLBACKS("no_callbacks"),
        NO_LAUNCHER_URL("no_launcher_url"),
        NO_LAUNCHER_URL_IN_MANIFEST("no_launcher_url_in_manifest"),
        UI_CONFIG_PATTERN_MISMATCH("ui_config_pattern_mismatch"),
        PERMISSIONS_MISSING("permissions_missing"),

        /**
         * Sentinel at the end of the list. Its text "INVALID" must stay out of the properties
         * file, or testValues logs an error.
         */
        LAST_MESSAGE("INVALID");

        private static final String LOG_TAG = Keys.class.getName();
        private final String text;

        Keys(final String text) {
            this.text = text;
        }

        /**
         * Returns the property key that getMessage passes to bundle.getString, so changing this
         * text changes which property is read.
         */
        @Override
        public String toString() {
            return text;
        }

    }
}
