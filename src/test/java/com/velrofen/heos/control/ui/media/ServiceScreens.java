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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.ui.EntryActionActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import actionsheet.MenuAction;
import app.source.ServiceWrapper.ServiceType;
import app.ui.item.MediaRootButtonItem;
import nativestub.Catalog;

/** What the service tests do on screen: launch, tap a service's Music tile or a list row, read the page and notice. */
final class ServiceScreens {

    final Activity activity;
    final View root;

    /** Launches the app on its Music root (one launch per test class: the page stack is static). */
    ServiceScreens() throws Exception {
        Catalog.ShadowContainer.reset(); // each test's cloud starts from its file (Robolectric runs no resetter of these shadows)
        activity = AppStart.launch();
        root = activity.getWindow().getDecorView();
    }

    /** Taps the Music tile of the given service. */
    void openTile(ServiceType type) {
        findTile(root, type).performClick();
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

    /** Taps the view, or the list row that holds it as a tap on a list row does. */
    void tap(View view) {
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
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

    /** Waits until the page on top shows the text, and taps it (its list row, as a finger does). */
    void tapText(String text) throws InterruptedException {
        AppStart.waitUntil(200, () -> AppStart.findText(page(), text) != null);
        tap(AppStart.findText(page(), text));
    }

    /** Waits until the page on top shows the text, and long-presses its list row, as a finger does. */
    void longPressText(String text) throws InterruptedException {
        AppStart.waitUntil(200, () -> AppStart.findText(page(), text) != null);
        AppStart.longPress(AppStart.findText(page(), text));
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

    /** Taps the action of the media action sheet the app opened, as a finger in the sheet does; false if it has none such. */
    boolean sheetAction(String action) throws InterruptedException {
        boolean found = false;
        AppStart.waitUntil(200, () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent sheet = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity sheetActivity = Robolectric.buildActivity(EntryActionActivity.class, sheet).setup().get();
        ListView actions = sheetActivity.findViewById(R.id.listViewBtmSheet);
        for (int i = 0; i < actions.getCount(); i++) {
            if (!found && ((MenuAction) actions.getItemAtPosition(i)).getLabel().equals(action)) {
                actions.performItemClick(null, i, i);
                found = true;
            }
        }
        shadowOf(activity).receiveResult(sheet, shadowOf(sheetActivity).getResultCode(), shadowOf(sheetActivity).getResultIntent());
        AppStart.idle(1000);
        return found;
    }

    /** Signs in to a service through its tile's welcome and the shared user-name and password form (job 51). */
    void signInForm(ServiceType type, String name, String password) {
        openTile(type);
        tap(root.findViewById(R.id.sign_in_layout));
        ((CustomEditText) root.findViewById(R.id.email)).getEditText().setText(name);
        ((CustomEditText) root.findViewById(R.id.password)).getEditText().setText(password);
        tap(root.findViewById(R.id.next));
    }

    /**
     * Signs in to a service that signs in through OAuth, as jobs 9 and 51 go: its tile's welcome opens the cloud's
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
