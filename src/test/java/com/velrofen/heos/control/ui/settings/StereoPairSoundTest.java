package com.velrofen.heos.control.ui.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrelor.aios.aci.AiosDevice;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.devices.DeviceRegistry;

/** A stereo pair's EQ and balance (the stand-in's pairleft and pairright, speakers with treble, bass and balance). */
@RunWith(RobolectricTestRunner.class)
public class StereoPairSoundTest {

    @After
    public void restoreSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /** A finger on the slider at the given fraction of its width. */
    private static void slide(View root, int id, float fraction) {
        View slider = root.findViewById(id);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        AppStart.touch(slider.getRootView(), at[0] + slider.getWidth() * fraction, at[1] + slider.getHeight() / 2f);
        AppStart.idle(1000);
    }

    /** The pair's EQ takes the treble up, which its leader keeps; its balance row offers the pair's balance. */
    @Test
    public void thePairsEqSetsTheLeadersTrebleAndItsBalanceRowShowsTheirs() throws Exception {
        System.setProperty("nativestub.devices", "pairleft,pairright");
        View root = AppStart.launch().getWindow().getDecorView();
        AiosDeviceWrapper left = AiosDeviceManager.getDevice(126), right = AiosDeviceManager.getDevice(127);
        left.setGroupChannel(AiosDevice.GroupChannel.GC_STEREO_LEFT);
        right.setGroupChannel(AiosDevice.GroupChannel.GC_STEREO_RIGHT);
        GroupOptionsViewTest.openGroupInRoomsEditMode(root, left, right, "Bedroom");
        AudioConfigWrapper audio = DeviceRegistry.getDevice(126).getAudioConfig();

        AppStart.tap(AppStart.shown(root, root.getContext().getString(R.string.eq)));
        AppStart.idle(1000);
        slide(root, R.id.treble_seek, 0.95f);
        assertTrue(audio.getTreble() > 6);
        AppStart.back(root);

        // its balance, from the pair's leader, in the middle (left and right alike)
        View balance = (View) AppStart.shown(root, root.getContext().getString(R.string.balance)).getParent();
        assertTrue(balance.isEnabled());
        assertNotNull(AppStart.shown(balance, root.getContext().getString(R.string.balanceCenter_c)));
    }
}
