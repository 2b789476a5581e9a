package app.theme;

import com.velrofen.heos.control.ui.settings.apptheme.ThemeView;
import com.velrofen.heos.phone.R;

import app.settings.BaseSettingsPage;
import app.util.ResourceHelper;

/**
 * Settings page listing the app themes (light, dark, system); its view applies the row picked.
 */
public class AppThemePage extends BaseSettingsPage {
    private long delay;

    /**
     * Delay before the page is shown again after a theme was applied; the view sets it to 0.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    @Override
    public ThemeView getView() {
        ThemeView view = (ThemeView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.app_theme_page_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_app_theme;
    }
}
