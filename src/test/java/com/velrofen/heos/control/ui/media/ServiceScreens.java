package com.velrofen.heos.control.ui.media;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.robolectric.shadows.ShadowDialog;

import app.source.ServiceWrapper.ServiceType;
import app.ui.item.MediaRootButtonItem;

/** What the service tests do on screen: launch, tap a service's Music tile or a list row, read the page and notice. */
final class ServiceScreens {

    final Activity activity;
    final View root;

    /** Launches the app on its Music root (one launch per test class: the page stack is static). */
    ServiceScreens() throws Exception {
        activity = AppStart.launch();
        root = activity.getWindow().getDecorView();
    }

    /** Taps the Music tile of the given service. */
    void openTile(ServiceType type) {
        findTile(root, type).performClick();
        AppStart.idle(2000);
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
