package app.theme;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.velrofen.heos.phone.R;

import app.util.AppPreferences;
import app.util.ResourceHelper;

/**
 * The app theme the user picked ("light", "dark" or "system", stored as the theme preference and
 * applied by the activity's setNavTag), and whether the screen is dark with it.
 */
public class ThemeSettings {
    public static String getTheme() {
        return AppPreferences.getThemePref();
    }

    /**
     * "system" follows the night mode of the current configuration; anything but "dark" is light.
     */
    public static boolean isDarkTheme() {
        String theme = getTheme();
        if ("system".equals(theme)) {
            Resources resources = ResourceHelper.getResources();
            return resources != null && (resources.getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
        return "dark".equals(theme);
    }

    /**
     * The label of the current theme, as the theme page lists it.
     */
    public static String getCurrentName() {
        String theme = getTheme();
        if ("dark".equals(theme)) {
            return ResourceHelper.getString(R.string.app_theme_dark);
        }
        if ("system".equals(theme)) {
            return ResourceHelper.getString(R.string.app_theme_system);
        }
        return ResourceHelper.getString(R.string.app_theme_light);
    }
}
