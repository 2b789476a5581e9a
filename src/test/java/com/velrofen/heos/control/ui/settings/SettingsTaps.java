package com.velrofen.heos.control.ui.settings;

import android.view.View;

import com.velrofen.heos.phone.AppStart;

/** The start, then the gear on the Music tab's root; and taps on the rows of the settings lists. */
final class SettingsTaps {

    private SettingsTaps() {
    }

    static View openSettings() throws Exception {
        return SettingsMainScreenTest.openSettings();
    }

    /** Settings › My devices › the named device's settings. */
    static View openDevice(String name) throws Exception {
        View root = openSettings();
        tapRow(root, "My devices");
        tapRow(root, name);
        return root;
    }

    /** Taps the row with the given text, swiping its list to it when it lies below the fold. */
    static void tapRow(View root, String text) {
        AppStart.tap(AppStart.scrollTo(root, text)); // the app's threads may bring it late
        AppStart.idle(1000);
    }
}
