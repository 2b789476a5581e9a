/*
 * Shows a list of app-theme options, puts a tick on the one stored in ThemeSettings, and applies a
 * picked theme by showing the page again. initViews builds the three IconItem rows, each with a
 * ThemeApplier action. bind adds them to the list, adding the third only on API level Q (29) and
 * up, and then reads the stored theme into currentTheme and the tick state. On a UI_RESUME
 * interrupt the selection is read again. On recycling, the stored theme is compared with
 * currentTheme and an analytics select-item event is logged if they differ. initViews must run
 * before bind, because bind and updateSelection use the option fields it sets.
 */
package com.velrofen.heos.control.ui.settings.apptheme;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ItemHolder;
import app.browse2.ViewHandlerProvider;

import app.theme.AppThemePage;
import app.theme.ThemeSettings;

import app.analytics.Analytics;

import app.util.AppInfo;
import app.util.ContextRegistry;
import app.util.InterruptManager;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.ui.item.IconItem;

import analytics.EventParam;
import analytics.AnalyticsScreen;

public class ThemeView extends BaseDataListView implements InterruptManager.InterruptListener {

    /**
     * Theme string read from ThemeSettings at the last loadCurrentTheme. saveThemeIfChanged
     * compares the stored value against it to decide whether to log.
     */
    String currentTheme;
    /**
     * Flags set by updateSelection. At most one is true, because the stored theme is matched
     * case-insensitively against three different words. All three are false for a value that
     * matches none of them.
     */
    boolean lightSelected, darkSelected, systemSelected;
    /**
     * Rows built in initViews and set to null in onCancel. They exist only between those two
     * calls.
     */
    private IconItem lightOption, darkOption, systemOption;


    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event) {
        if (event == InterruptManager.InterruptEvent.UI_RESUME) {
            loadCurrentTheme();
        }
    }

    @Override
    public AppThemePage getSource() {
        return (AppThemePage) super.getSource();
    }

    /**
     * Row action bound to one theme string. run stores that string through setNavTag and sets the
     * page delay to zero. It then rebuilds the page in the handler's container and shows the back
     * control only when the new holder is non-null and expanded.
     */
    public class ThemeApplier implements Runnable {
        private final String theme;
        public ThemeApplier(String theme) {
            this.theme = theme;
        }
        @Override
        public void run() {
            ViewHandlerProvider.setNavTag(theme);
            getSource().setDelay(0L);
            // The page is on screen, which showView skips: it is shown anew (as showView does), in the theme
            // just set, with the window's background of that theme.
            ViewHandlerProvider.ViewHandler handler = ViewHandlerProvider.getHandler();
            ItemHolder view = ViewHandlerProvider.changeView(getSource(), handler.getViewContainer());
            handler.setBackVisible(view != null && view.isExpanded());
        }
    }

    /**
     * Maps a theme string to its analytics parameter name. The string switch is case-sensitive, so
     * anything but exactly "dark", "light" or "system" keeps the UNKNOWN fallback. For example,
     * "Dark" yields the UNKNOWN string. A null theme makes the switch throw NullPointerException.
     */
    private String nameForTheme(String theme) {
        String themeName = EventParam.UNKNOWN.toString();

        switch (theme) {
            case "dark":
                themeName = EventParam.APP_THEME_DARK.getName();
                break;

            case "light":
                themeName = EventParam.APP_THEME_LIGHT.getName();
                break;

            case "system":
                themeName = EventParam.APP_THEME_SYSTEM.getName();
                break;

        }

        return themeName;
    }

    private void loadCurrentTheme() {
        String theme = ThemeSettings.getTheme();
        currentTheme = theme;
        updateSelection(currentTheme);
    }

    /**
     * Compares the stored theme with currentTheme by reference (!=). When they differ, it logs a
     * select-item event with an empty second argument and the mapped theme name.
     */
    private void saveThemeIfChanged() {
        String theme = ThemeSettings.getTheme();
        if (currentTheme != theme) {
            String themeName = nameForTheme(theme);
            Analytics.logSelectItem(ContextRegistry.getApplicationContext(),
                            EventParam.APP_THEME_NAME.getName(),
                            "",
                            themeName
            );
        }
    }

    /**
     * Recomputes the three flags from theme. Only the matching row gets the tick drawable and the
     * selected state; the others get resource 0 and are unselected. onVarietyChanged then lets the
     * list pick up the changed rows.
     */
    private void updateSelection(String theme) {
        lightSelected = TextFormat.equalsIgnoreCaseNonEmpty("light", theme);
        darkSelected = TextFormat.equalsIgnoreCaseNonEmpty("dark", theme);
        systemSelected = TextFormat.equalsIgnoreCaseNonEmpty("system", theme);

        lightOption.setIconRes(lightSelected ? R.drawable.cell_background_selected_tick: 0);
        lightOption.setSelected(lightSelected);

        darkOption.setIconRes(darkSelected ? R.drawable.cell_background_selected_tick: 0);
        darkOption.setSelected(darkSelected);

        systemOption.setIconRes(systemSelected ? R.drawable.cell_background_selected_tick: 0);
        systemOption.setSelected(systemSelected);

        onVarietyChanged();
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAppTheme.getValue());
        addItem(lightOption);
        addItem(darkOption);

        // Below API level Q the system row is built but never added, yet updateSelection still
        // updates it.
        if(AppInfo.isSdkAtLeast(Build.VERSION_CODES.Q))
            addItem(systemOption);

        onVarietyChanged();
        // The selection is read last, after the rows are in the list and the list has been
        // refreshed once.
        loadCurrentTheme();
    }

    @Override
    public void initViews(int varietyType) {
        super.initViews(varietyType);
        addBackButton();

        lightOption = (IconItem) new IconItem(ResourceHelper.getString(R.string.app_theme_light), 0)
                .setLayoutRes(R.layout.item_icon_simple_right)
                .setAction(new ThemeApplier("light"));

        darkOption = (IconItem) new IconItem(ResourceHelper.getString(R.string.app_theme_dark), 0)
                .setLayoutRes(R.layout.item_icon_simple_right)
                .setAction(new ThemeApplier("dark"));

        systemOption = (IconItem) new IconItem(ResourceHelper.getString(R.string.app_theme_system), 0)
                .setLayoutRes(R.layout.item_icon_simple_right)
                .setAction(new ThemeApplier("system"));

    }

    /**
     * Drops the three rows before the base class cancels; initViews must run again before they are
     * used.
     */
    @Override
    public void onCancel() {
        lightOption = null;
        darkOption = null;
        systemOption = null;
        super.onCancel();
    }

    /**
     * Clears the list rows, then logs a theme change if there was one, before the base class
     * recycles.
     */
    @Override
    public void onRecycled() {
        clearItems();
        saveThemeIfChanged();
        super.onRecycled();
    }

}
