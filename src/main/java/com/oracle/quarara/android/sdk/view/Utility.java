/*
 * Static helpers that turn configuration strings into Android gravity flags, typeface constants
 * and colors. They also download a bitmap through QuararaNetworkHelper and set a View background
 * using whichever method the API level provides. The methods share no state.
 */
package com.oracle.quarara.android.sdk.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import com.oracle.quarara.android.sdk.QuararaNetworkHelper;
import com.oracle.quarara.android.sdk.helpers.ErrorMessages;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.IOException;
import java.io.InputStream;

public final class Utility {

    /**
     * Only the first "_" token matters unless it is top or bottom, which also read a second token;
     * "top" alone throws ArrayIndexOutOfBoundsException. Example: "bottom_middle" gives
     * BOTTOM|CENTER_HORIZONTAL, "right_top" gives RIGHT|CENTER_VERTICAL, and an unknown first
     * token gives NO_GRAVITY.
     */
    public static final int getGravity(String gravityVal) {
        int gravity = Gravity.NO_GRAVITY;
        String[] gravityValauet = gravityVal.split("_");

        if ("right".equals(gravityValauet[0])) {
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else if ("left".equals(gravityValauet[0])) {
            gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if ("top".equals(gravityValauet[0]) || "bottom".equals(gravityValauet[0])) {
            if ("top".equals(gravityValauet[0])) {
                gravity = Gravity.TOP;
            } else {
                gravity = Gravity.BOTTOM;
            }
            if ("right".equals(gravityValauet[1])) {
                gravity |= Gravity.RIGHT;
            } else if ("middle".equals(gravityValauet[1])) {
                gravity |= Gravity.CENTER_HORIZONTAL;
            } else if ("left".equals(gravityValauet[1])) {
                gravity |= Gravity.LEFT;
            }
        }

        return gravity;
    }

    /**
     * setBackground exists only from API 16; the runtime check keeps older devices on
     * setBackgroundDrawable.
     */
    @SuppressLint("NewApi")
    public static final void setBackground(View child, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            child.setBackgroundDrawable(drawable);
        } else {
            child.setBackground(drawable);
        }
    }

    public static final Bitmap getBitmapFromUrl(String urlString, ModuleContext moduleContext) throws NullPointerException, IOException {
        Bitmap bitmap = null;
        QuararaNetworkHelper connectionHelper = new QuararaNetworkHelper();
        connectionHelper.init(urlString, moduleContext);
        InputStream in = connectionHelper.getInputStream();
        if (in != null) {
            // decodeStream returns null instead of throwing on bytes it cannot decode, so this
            // method can return null.
            bitmap = BitmapFactory.decodeStream(in);
        } else {
            Logger.debug(ErrorMessages.getMessage(ErrorMessages.Keys.BITMAP_LOAD_FAILED));
            connectionHelper.shutdown();
            throw new NullPointerException(ErrorMessages.getMessage(ErrorMessages.Keys.BITMAP_LOAD_FAILED));
        }
        // This is reached only on the success path. The throw path shuts the helper down before throwing.
        connectionHelper.shutdown();
        return bitmap;
    }

    /**
     * Only the exact string "normal" gives NORMAL; anything else, including "Normal", gives BOLD,
     * and null throws NullPointerException.
     */
    public static int getFontWeight(String weights) {
        if (weights.equals("normal")) {
            return Typeface.NORMAL;
        } else {
            return Typeface.BOLD;
        }
    }

    /**
     * Same rule as getFontWeight, but the other case is ITALIC.
     */
    public static int getFontStyle(String weights) {
        if (weights.equals("normal")) {
            return Typeface.NORMAL;
        } else {
            return Typeface.ITALIC;
        }
    }

    /**
     * The input must be hex without "#": "FF0000" gives opaque red and "80FF0000" half-transparent
     * red. A value that already starts with "#" makes parseColor throw IllegalArgumentException.
     */
    public static int getColor(String colorString) {
        return Color.parseColor("#" + colorString);
    }
}
