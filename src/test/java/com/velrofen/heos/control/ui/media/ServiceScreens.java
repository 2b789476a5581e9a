package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.source.ServiceWrapper.ServiceType;
import app.ui.item.MediaRootButtonItem;
import nativestub.Catalog;

/** What the service tests do on screen: launch, tap a service's Music tile or a list row, read the page and notice. */
final class ServiceScreens {

    final Activity activity;
    final View root;

    /** Launches the app on its Music root (the page stack is static: an earlier test of the class may have left pages). */
    ServiceScreens() throws Exception {
        Catalog.ShadowContainer.reset(); // each test's cloud starts from its file (Robolectric runs no resetter of these shadows)
        activity = AppStart.launch();
        root = activity.getWindow().getDecorView();
        AppStart.backToTabs(root);
        AppStart.tap(((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1)); // the Music tab shows its root
        AppStart.idle(1000);
    }

    /** Taps the Music tile of the given service. */
    void openTile(ServiceType type) {
        AppStart.tap(findTile(root, type));
        AppStart.idle(2000);
    }

    /** Whether the Music root shows the service's tile. */
    boolean hasTile(ServiceType type) {
        return findTile(root, type) != null;
    }

    private static View findTile(View view, ServiceType type) {
        if (view.getTag() instanceof MediaRootButtonItem && ((MediaRootButtonItem) view.getTag()).getRoot() == type) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findTile(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view as a finger does (a tap on a row's text reaches the row). */
    void tap(View view) {
        AppStart.tap(view);
        AppStart.idle(1000);
    }

    /** The page on top of the page stack. */
    View page() {
        ViewGroup pages = root.findViewById(R.id.animator);
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    /** The message of the notice on screen. */
    static String notice() {
        AppStart.waitUntil(200, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // the cloud's answer brings it
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits until the page on top shows the text (a row below the fold: swiped to), and taps it as a finger does. */
    void tapText(String text) throws InterruptedException {
        tap(onPage(text));
    }

    /** Waits until the page on top shows the text (a row below the fold: swiped to), and long-presses it as a finger does. */
    void longPressText(String text) throws InterruptedException {
        AppStart.longPress(onPage(text));
        AppStart.idle(1000);
    }

    /** The control (by id) of the list row that shows the text on the page on top, swiped into sight once it shows. */
    View rowControl(String text, int id) throws InterruptedException {
        View row = AppStart.scrollTo(page(), text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** The text view of the page on top once the page shows it, or has a list to swipe to a row below the fold. */
    private TextView onPage(String text) {
        AppStart.waitUntil(200, () -> AppStart.findText(page(), text) != null || AppStart.viewOf(page(), AbsListView.class) != null
                && AppStart.viewOf(page(), AbsListView.class).canScrollVertically(1));
        return AppStart.scrollTo(page(), text);
    }

    /** Taps the action of the media action sheet the app opened, in the sheet's window; false if it has none such. */
    boolean sheetAction(String action) throws InterruptedException {
        return AppStart.sheetAction(activity, action);
    }

    /** Signs in to a service through its tile's welcome and the shared user-name and password form. */
    void signInForm(ServiceType type, String name, String password) {
        openTile(type);
        tap(root.findViewById(R.id.sign_in_layout));
        ((CustomEditText) root.findViewById(R.id.email)).getEditText().setText(name);
        ((CustomEditText) root.findViewById(R.id.password)).getEditText().setText(password);
        tap(root.findViewById(R.id.next));
    }

    /**
     * Signs in to a service that signs in through OAuth: its tile's welcome opens the cloud's
     * sign-in page in the browser, the user signs in there, and the return link (heosauth://oauth) brings the app back.
     */
    void signInOAuth(ServiceType type, String service) throws InterruptedException {
        openTile(type);
        tap(root.findViewById(R.id.sign_in_layout));
        AppStart.waitUntil(200, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(activity);
        AppStart.idle(1000);
        Catalog.userSignsIn(browser.getDataString());
        system.callActivityOnNewIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("heosauth://oauth?service=" + service + "&result=success")));
        system.callActivityOnResume(activity);
        AppStart.idle(2000);
    }
}
