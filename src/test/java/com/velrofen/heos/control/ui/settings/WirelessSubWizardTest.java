package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.ConfigureSubPage;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.devices.AiosDeviceManager;
import app.pages.PageStack;
import settings.lsavr.wizard.LsSetupAssistantPage;

/** Job 112, subwoofer wireless: the receiver's setup assistant offers the wireless subwoofer on the network (a class of its own: the group stays). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class WirelessSubWizardTest {

    @Before
    public void receiverAndSub() {
        System.setProperty("nativestub.devices", "lsavr,sub");
    }

    @After
    public void defaultDevices() {
        System.clearProperty("nativestub.devices");
    }

    private static void next(View root) {
        root.findViewById(R.id.next).performClick();
        AppStart.idle(1000);
    }

    /** The Sub on the network is picked, joins the receiver's group, takes the receiver's crossover, and the wizard ends. */
    @Test
    public void wirelessSubJoinsTheReceiver() throws Exception {
        View root = openDevice("Lounge");
        Context c = root.getContext();
        tapRow(root, c.getString(R.string.setup_assistant));
        tapRow(root, c.getString(R.string.subwoofer));
        tapRow(root, c.getString(R.string.subwoofer_wireless));
        next(root);
        tapRow(root, "Sub");
        next(root);
        AppStart.waitUntil(500, () -> PageStack.currentPage() instanceof ConfigureSubPage);
        tapRow(root, "Optimized for Loudspeaker AVR");
        next(root);

        assertTrue(AiosDeviceManager.getDevice(113).isGroupMemberOf(AiosDeviceManager.getDevice(105)));
        assertTrue(PageStack.currentPage() instanceof LsSetupAssistantPage); // back on the setup assistant
    }
}
