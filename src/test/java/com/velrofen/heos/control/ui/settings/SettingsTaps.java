package com.velrofen.heos.control.ui.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

/** The start, then the gear on the Music tab's root; and taps on the rows of the settings lists. */
final class SettingsTaps {

    private SettingsTaps() {
    }

    static View openSettings() throws ClassNotFoundException {
        Activity activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();
        // the app keeps its pages across launches in one test class; the Music tab brings back its root
        ((ViewGroup) root.findViewById(R.id.tab_control)).getChildAt(1).performClick();
        AppStart.idle(1000);
        root.findViewById(R.id.caption_settings).performClick();
        AppStart.idle(1000);
        return root;
    }

    /** Settings › My devices › the named device's settings. */
    static View openDevice(String name) throws ClassNotFoundException {
        View root = openSettings();
        tapRow(root, "My devices");
        tapRow(root, name);
        return root;
    }

    /** Taps the shown row with the given text; a tap on a list row reaches the list's performItemClick. */
    static void tapRow(View root, String text) {
        View row = AppStart.shown(root, text); // the app's threads may bring it late
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppStart.idle(1000);
    }
}
