package com.velrofen.heos.control.ui.settings.wizard.selectmodel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.velrofen.heos.control.ui.settings.SettingsMainScreenTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pages.PageStack;

/** Settings › Add device: power-on advice, brand, category and model from R.raw.select_model, then the setup methods. */
@RunWith(RobolectricTestRunner.class)
public class SelectModelFlowTest {

    /** Taps the list's row at the position. */
    public static void tapRow(View root, int position) {
        AppStart.tap(((ListView) root.findViewById(R.id.list)).getChildAt(position));
        AppStart.idle(1500);
    }

    /** From the start: Settings › Add device, the power-on advice, then the brand list (shared with the method tests). */
    public static View openAddDevice() throws Exception {
        View root = SettingsMainScreenTest.openSettings();
        SettingsMainScreenTest.tap(root, "Add device");
        AppStart.tap(AppStart.shown(root, "Next")); // the power-on advice
        AppStart.idle(1500);
        return root;
    }

    /** Denon › speaker › Denon Home 150, then its link to the other methods (shared with the method tests). */
    public static View openOtherMethods() throws Exception {
        View root = openAddDevice();
        tapRow(root, 0);
        tapRow(root, 0);
        tapRow(root, 0);
        AppStart.tap(AppStart.shown(root, "Choose another setup method"));
        AppStart.idle(1500);
        return root;
    }

    /** Add a device, choose Denon › speaker › Denon Home 150, then another method. */
    @Test
    public void addDeviceChoosesBrandCategoryModelThenMethod() throws Exception {
        View root = openAddDevice();
        assertTrue(PageStack.currentPage() instanceof SelectModelScreen);
        tapRow(root, 0); // the first brand (an icon cell)
        tapRow(root, 0); // its first category
        assertNotNull(AppStart.shown(root, "Denon Home 150"));
        tapRow(root, 0);

        // The model's first method (Bluetooth LE) opens; its link offers the other methods.
        assertNotNull(AppStart.shown(root, "Set Up Wirelessly"));
        AppStart.tap(AppStart.shown(root, "Choose another setup method"));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "WPS"));
        assertNotNull(AppStart.shown(root, "Network cable"));
    }
}
