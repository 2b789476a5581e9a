/*
 * Settings page listing setup animation types; it owns the SpeakerImageMap handed out through
 * getSelector and manages the navigation theme tag. The constructor records the current theme name
 * and whether that theme is light. applyThemeSetting sets the nav tag to "light" or "dark" from
 * lightTheme, and applyThemeIfChanged restores the recorded theme name as the tag once the theme
 * has changed. cancel clears the map's images and drops it.
 */
package app.settings;

import app.browse2.ViewHandlerProvider;
import app.theme.ThemeSettings;
import app.util.ResourceHelper;
import java.util.Objects;
import com.velrofen.heos.control.ui.settings.SetupAnimationsTypesView;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SpeakerImageMap;
import com.velrofen.heos.phone.R;

public class SetupAnimationsTypesPage extends BaseSettingsPage {
    private SpeakerImageMap selector;
    public boolean lightTheme;
    private final String initialTheme;

    public SetupAnimationsTypesPage() {
        setPosition(getPosition() + 1);
        initialTheme = ThemeSettings.getTheme();
        // The negation of isDarkTheme; the field is public, so it can be changed before
        // applyThemeSetting reads it.
        lightTheme = ! (ThemeSettings.isDarkTheme());
        selector = new SpeakerImageMap();
    }

    public void applyThemeSetting() {
        ViewHandlerProvider.setNavTag(this.lightTheme ? "light" : "dark");
    }

    public SpeakerImageMap getSelector() {
        return selector;
    }

    @Override
    public SetupAnimationsTypesView getView() {
        SetupAnimationsTypesView view = (SetupAnimationsTypesView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public void applyThemeIfChanged() {
        // This compares theme names by value, so the nav tag is reset only when the theme
        // name differs.
        if (!Objects.equals(ThemeSettings.getTheme(), initialTheme)) {
            ViewHandlerProvider.setNavTag(initialTheme);
        }
    }

    @Override
    public void cancel() {
        selector.clearImages();
        // After cancel, getSelector returns null.
        selector = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.setup_animations);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_setup_animations_types;
    }
}
