package com.velrofen.heos.control.ui.v3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.LayoutCoordinatesKt;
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
import java.util.function.Function;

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
        if (!node.getLayoutInfo().isPlaced()) {
            return null; // a row's tile kept for reuse, not shown
        }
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

    /** The Compose view under the root in which the finder finds its node, or null. */
    private static View hostOf(View view, Function<View, SemanticsNode> finder) {
        if (view instanceof ViewRootForTest) {
            return finder.apply(view) != null ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = hostOf(((ViewGroup) view).getChildAt(i), finder);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the Compose node with that text as a finger does: brings it into sight the way a swipe of its row or page
     * would, fails unless its centre lies inside the window's view of it and is not clipped away, then touches that
     * point through its window (whatever takes a tap there, the node or a parent, gets it).
     */
    public static void click(View root, String text) throws InterruptedException {
        press(root, text, view -> findNode(view, text), 0);
    }

    /** A long press: as {@link #click}, with the finger held past the long-press timeout. */
    public static void longClick(View root, String text) throws InterruptedException {
        press(root, text, view -> findNode(view, text), ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Taps the node that the finder finds (what names it for a failure) as {@link #click} does. */
    public static void press(View root, String what, Function<View, SemanticsNode> finder, long hold) {
        AppStart.waitUntil(200, () -> hostOf(root, finder) != null); // Compose shows it once the app's threads bring it
        View host = hostOf(root, finder);
        if (host == null) {
            throw new AssertionError("no " + what + " shown");
        }
        Rect visible = new Rect();
        int[] origin = new int[2];
        for (int swipe = 0; ; swipe++) {
            ((ViewRootForTest) host).measureAndLayoutForTest(); // where a swipe has put it
            SemanticsNode node = finder.apply(host);
            LayoutCoordinates at = node.getLayoutInfo().getCoordinates();
            androidx.compose.ui.geometry.Rect whole = LayoutCoordinatesKt.findRootCoordinates(at).localBoundingBoxOf(at, false);
            androidx.compose.ui.geometry.Rect shown = node.getBoundsInWindow(); // clipped by what holds it
            host.getLocationInWindow(origin);
            host.getGlobalVisibleRect(visible);
            float x = origin[0] + (whole.getLeft() + whole.getRight()) / 2, y = origin[1] + (whole.getTop() + whole.getBottom()) / 2;
            boolean inSight = visible.contains((int) x, (int) y) && x >= shown.getLeft() && x < shown.getRight() && y >= shown.getTop() && y < shown.getBottom();
            // the row (sideways) or the page that holds it and shows it not: a swipe of it brings it towards its middle
            SemanticsNode scroller = node;
            float dx = 0, dy = 0;
            for (; !inSight && scroller != null && dx == 0 && dy == 0; scroller = scroller.getParent()) {
                androidx.compose.ui.geometry.Rect view = scroller.getBoundsInWindow();
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    continue; // itself out of sight: what holds it is swiped first
                }
                if (scroller.getConfig().contains(SemanticsProperties.INSTANCE.getHorizontalScrollAxisRange()) && (x < view.getLeft() || x >= view.getRight())) {
                    dx = x - (view.getLeft() + view.getRight()) / 2;
                } else if (scroller.getConfig().contains(SemanticsProperties.INSTANCE.getVerticalScrollAxisRange()) && (y < view.getTop() || y >= view.getBottom())) {
                    dy = y - (view.getTop() + view.getBottom()) / 2;
                } else {
                    continue;
                }
                scroller.getConfig().get(SemanticsActions.INSTANCE.getScrollBy()).getAction().invoke(dx, dy);
            }
            if (!inSight && (dx != 0 || dy != 0) && swipe < 20) {
                AppStart.idle(500);
                continue;
            }
            if (!inSight) {
                throw new AssertionError("a finger can't tap " + what + " (at " + x + "," + y + ", shown " + shown + ", its view " + visible + ")");
            }
            AppStart.touch(host.getRootView(), x, y, hold);
            AppStart.idle(1000);
            return;
        }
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
