package com.velrofen.heos.control.ui.v3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.velrofen.heos.control.ui.settings.SettingsMainScreen;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import kotlin.coroutines.ContinuationInterceptor;

import actionsheet.HomeScreenController;
import app.home.HomeStateHolder;
import app.pages.PageStack;
import app.util.AppPreferences;
import app.util.ContextRegistry;

/** The new (3.0) UI's Home, reached from the start with the new-UI preference on. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * What the new-UI switch in settings does (HEOSAPP3_0SettingView), then the start. Animations are off, as in the
     * developer options, so Home's endless loading shimmer does not keep the looper busy forever.
     */
    public static Activity launchNewUi() throws Exception {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        ContextRegistry.setApplicationContext(RuntimeEnvironment.getApplication());
        // the app keeps the switch in a static that outlives a test, while each test starts with empty preferences:
        // off first, so that switching it on writes it
        AppPreferences.setHeos30Enabled(false);
        AppPreferences.setHeos30Enabled(true);
        // a new run of the app: no pages of an earlier test's run, and a new Home state holder (a singleton)
        PageStack.clearAll();
        Field holder = HomeStateHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
        // Compose's UI dispatcher is one for the JVM: the frame an earlier test's run had asked for went with that run's
        // looper, and it would wait for it for ever; it starts afresh, as in a new run
        Object ui = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        for (String name : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch", "toRunTrampolined", "toRunOnFrame"}) {
            Field field = AndroidUiDispatcher.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.getType() == boolean.class) field.set(ui, false);
            else ((java.util.Collection<?>) field.get(ui)).clear();
        }
        return AppStart.launch();
    }

    /** The Compose node under the view whose text or content description is the given one, or null. */
    public static SemanticsNode findNode(View view, String text) {
        if (view instanceof ViewRootForTest) {
            return findNode(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SemanticsNode found = findNode(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static SemanticsNode findNode(SemanticsNode node, String text) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : config.get(SemanticsProperties.INSTANCE.getText())) {
                if (text.equals(s.getText())) {
                    return node;
                }
            }
        }
        if (config.contains(SemanticsProperties.INSTANCE.getContentDescription())
                && config.get(SemanticsProperties.INSTANCE.getContentDescription()).contains(text)) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = findNode(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the click action of the node with that text (or of its nearest clickable parent), as a tap does. */
    public static void click(View root, String text) throws InterruptedException {
        AppStart.waitUntil(200, () -> findNode(root, text) != null); // Compose shows it once the app's threads bring it
        SemanticsNode node = findNode(root, text);
        while (!node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            node = node.getParent();
        }
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        AppStart.idle(1000);
    }

    @Test
    public void startShowsHomeWithItsTabsAndTheBanner() throws Exception {
        View root = launchNewUi().getWindow().getDecorView();

        ViewGroup tabs = root.findViewById(R.id.tab_control);
        assertNotNull(AppStart.shown(tabs.getChildAt(0), "Home"));
        assertNotNull(AppStart.shown(tabs.getChildAt(1), "Rooms"));
        assertNotNull(AppStart.shown(tabs.getChildAt(2), "Search"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.nowplay_banner_layout).getVisibility());
        assertTrue(PageStack.currentPage() instanceof HomeScreenController);
        assertNotNull(findNode(root, "Home")); // Home's title bar, composed
    }

    @Test
    public void homeSettingsButtonOpensSettings() throws Exception {
        View root = launchNewUi().getWindow().getDecorView();
        click(root, "Open Settings");
        assertTrue(PageStack.currentPage() instanceof SettingsMainScreen);
    }
}
