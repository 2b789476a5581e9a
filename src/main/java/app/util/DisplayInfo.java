/*
 * Keeps the display metrics and optional fixed play-area sizes in static fields, so any code can
 * read density, dpi and screen size without a Context. setMetrics must be called first; until then
 * every metrics getter returns 1 and getDensityName returns "UNKNOWN".
 */
package app.util;

import android.util.DisplayMetrics;

import app.albumart2.AlbumArtTask;
import com.velrofen.heos.phone.R;

public class DisplayInfo {
    private static DisplayMetrics metrics;
    /**
     * Zero means unset; getSectionHeight uses the fixed pair only when both the height and the
     * width are non-zero.
     */
    private static int fixedHeight;
    private static int fixedWidth;

    /**
     * For PLAY the section is a square sized by the shorter side: with 1080x1920 pixels at density
     * 3.0 the dp sizes are 360 and 640, so 360 is returned. Every other usage reads a fixed pixel
     * dimension resource.
     */
    public static int getSectionHeight(AlbumArtTask.ArtUsage type) {
        if (type == AlbumArtTask.ArtUsage.PLAY) {
            if ((fixedWidth != 0) && (fixedHeight != 0)) {
                return Math.min(fixedWidth, fixedHeight);
            }
            int width = getWidthDp();
            int height = getHeightDp();

            return Math.min(width, height);
        }
        return ResourceHelper.getResources().getDimensionPixelSize(R.dimen.height_generic_album_section);
    }

    public static void setFixedHeight(int fixedHeight) {
        DisplayInfo.fixedHeight = fixedHeight;
    }

    public static void setFixedWidth(int fixedWidth) {
        DisplayInfo.fixedWidth = fixedWidth;
    }

    public static float getDensity() {
        return (metrics != null) ? metrics.density : 1;
    }

    public static float getYDpi() {
        return (metrics != null) ? metrics.ydpi : 1;
    }

    public static float getXDpi() {
        return (metrics != null) ? metrics.xdpi : 1;
    }

    public static int getHeightDp() {
        // Integer pixels divided by a float density give a float, which is then rounded: 2340 /
        // 2.75 = 850.9 becomes 851.
        return (metrics != null) ? Math.round(metrics.heightPixels / metrics.density) : 1;
    }

    public static int getHeightPx() {
        return (metrics != null) ? metrics.heightPixels : 1;
    }

    public static float getScaledDensity() {
        return (metrics != null) ? metrics.scaledDensity : 1;
    }

    public static String getDensityName() {
        // Each value is compared against an exact constant, so any densityDpi without a branch of
        // its own, such as 420, yields "UNKNOWN".
        int density = (metrics != null) ? metrics.densityDpi : 1;
        if (density == DisplayMetrics.DENSITY_LOW) {
            return "DENSITY_LDPI";
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            return "DENSITY_MDPI";
        } else if (density == DisplayMetrics.DENSITY_TV) {
            return "DENSITY_TV";
        } else if (density == DisplayMetrics.DENSITY_HIGH) {
            return "DENSITY_HDPI";
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            return "DENSITY_XHDPI";
        } else if (density == DisplayMetrics.DENSITY_XXHIGH) {
            return "DENSITY_XXHDPI";
        } else if (density == DisplayMetrics.DENSITY_XXXHIGH) {
            return "DENSITY_XXXHDPI";
        }
        return "UNKNOWN";
    }

    public static int getWidthDp() {
        return (metrics != null) ? Math.round(metrics.widthPixels / metrics.density) : 1;
    }

    public static int getWidthPx() {
        return (metrics != null) ? metrics.widthPixels : 1;
    }

    public static void setMetrics(DisplayMetrics metrics) {
        DisplayInfo.metrics = metrics;
    }
}
