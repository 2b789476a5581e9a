package com.velrofen.heos.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrofen.heos.control.ui.v3.home.HomeScreenTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.theme.ThemeSettings;
import app.util.AppPreferences;

/** Settings, opened with the gear on the Music tab: its rows and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainScreenTest {

    /** Launches the app and taps the gear on the Music tab. */
    public static View openSettings() throws Exception {
        return settings(AppStart.launch().getWindow().getDecorView());
    }

    /** Back to the tab bar, then the gear on the Music tab; the window's root. */
    public static View settings(View root) {
        AppStart.backToTabs(root);
        // the Music tab, back to its first page (an earlier test in this JVM may have left one open), then its gear
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1));
        AppStart.idle(2000);
        for (int i = 0; i < 10 && (root.findViewById(R.id.caption_settings) == null || !root.findViewById(R.id.caption_settings).isShown()); i++) {
            AppStart.back(root);
        }
        AppStart.tap(root.findViewById(R.id.caption_settings));
        AppStart.idle(2000);
        return root;
    }

    /**
     * Taps the shown view with this text (a row below the fold once its list is swiped to it): its clickable ancestor,
     * or its row in a list (what a tap on the row does).
     */
    public static void tap(View root, String text) {
        AppStart.tap(AppStart.scrollTo(root, text)); // the app's threads may bring it late
        AppStart.idle(3000);
    }

    @Test
    public void accountAsksToSignInWhenSignedOut() throws Exception {
        View root = openSettings();
        tap(root, "Heos account");
        tap(root, "Sign in");
        assertNotNull(root.findViewById(R.id.email));
        assertNotNull(root.findViewById(R.id.password));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void screenOrientationOnALargeScreenKeepsTheChoice() throws Exception {
        View root = openSettings();
        tap(root, "Screen orientation");
        tap(root, "Landscape");
        assertEquals(1, AppPreferences.getScreenOrientation());
    }

    /**
     * In the new UI: Dark is kept and shown at once, the page's rows turn from dark text on light to light text
     * on dark, and Now's control bar labels the panel shown in the theme in force (Light, then Dark again, as well).
     */
    @Test
    public void appThemeDarkIsApplied() throws Exception {
        View root = HomeScreenTest.launchNewUi().getWindow().getDecorView();
        Context c = root.getContext();
        String dark = c.getString(R.string.app_theme_dark);
        for (String theme : new String[] {dark, c.getString(R.string.app_theme_light), dark}) {
            boolean toDark = theme.equals(dark);
            AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(0)); // Home, with its settings
            HomeScreenTest.click(root, "Open Settings");
            tap(root, c.getString(R.string.app_theme_page_title));
            assertEquals(toDark, Color.luminance(AppStart.shown(root, dark).getCurrentTextColor()) < 0.5f);
            tap(root, theme);
            assertEquals(toDark, Color.luminance(AppStart.shown(root, dark).getCurrentTextColor()) > 0.5f);
            AppStart.backToTabs(root);
            AppStart.tap(root.findViewById(R.id.nowplay_banner_layout));
            AppStart.idle(1000);
            TextView now = AppStart.findText(root.findViewById(R.id.controlbar_nowplay), c.getString(R.string.now_playing));
            assertEquals(toDark, Color.luminance(now.getCurrentTextColor()) > 0.5f);
        }
        assertEquals("dark", ThemeSettings.getTheme());
    }

    @Test
    public void softwareUpdateAutoUpdateSwitchToggles() throws Exception {
        View root = openSettings();
        tap(root, "Software update");
        CompoundButton autoUpdate = (CompoundButton) root.findViewById(R.id.icon);
        boolean before = autoUpdate.isChecked();
        AppStart.tap(autoUpdate);
        AppStart.idle(1000);
        assertEquals(!before, autoUpdate.isChecked());
    }

    @Test
    public void productionBuildHasNoBetaOrDevelopmentPages() throws Exception {
        View root = openSettings();
        assertNotNull(AppStart.scrollTo(root, "Help"));
        assertNull(AppStart.findText(root, RuntimeEnvironment.getApplication().getString(R.string.beta_build_only)));
        assertNull(AppStart.findText(root, RuntimeEnvironment.getApplication().getString(R.string.dev_settings)));
    }
}
