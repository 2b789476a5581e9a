package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openDevice;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.DeviceRegistry;
import app.util.AppPreferences;

/** Settings › My devices: the devices behind the restriction password, a device's value rows, audio switches, Quick Select names and placement. */
@RunWith(RobolectricTestRunner.class)
public class PlayersViewTest {

    @Test
    public void myDevicesAsksTheRestrictionPasswordThenListsTheDevices() throws Exception {
        View root = openSettings();
        AppPreferences.setUserRestricted(true); // as the restriction setup leaves it
        AppPreferences.setUserRestrictPassword("1234");
        tapRow(root, "My devices");

        CustomEditText password = root.findViewById(R.id.password);
        password.setInputText("1234");
        password.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's Done
        AppStart.idle(1000);
        assertTrue(root.findViewById(R.id.animator).findViewById(R.id.list).getParent() instanceof PlayersView);
        assertNotNull(AppStart.shown(root, "Kitchen"));
        assertNotNull(AppStart.shown(root, "Living Room"));
        assertNotNull(AppStart.shown(root, "Cinema"));
    }

    /**
     * Volume limit stands for the device's value rows (orientation, line-out level: a page of options, a setter); the
     * orientation and line-out rows show what the device is set to.
     */
    @Test
    public void volumeLimitIsSetOnTheDeviceAndShownOnItsRow() throws Exception {
        View root = openDevice("Kitchen");
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Orientation").getParent(), "Horizontal"));
        assertNotNull(AppStart.shown((View) AppStart.findText(root, "Line out level").getParent(), "Variable"));
        tapRow(root, "Volume limit");
        tapRow(root, "90%");

        assertEquals(90, DeviceRegistry.getDevice(101).getVolumeLimit());
        AppStart.tap(root.findViewById(R.id.caption_back));
        AppStart.idle(1000);
        assertNotNull(AppStart.shown(root, "90%"));
    }

    @Test
    public void quickSelectNameIsKeptByTheDeviceAndListed() throws Exception {
        View root = openDevice("Kitchen");
        tapRow(root, "Quick select names");
        tapRow(root, "Quick Select 2");

        ((CustomEditText) root.findViewById(R.id.quickSelectName)).setInputText("Vinyl");
        AppStart.tap(root.findViewById(R.id.caption_edit));
        AppStart.idle(1000);
        assertEquals("Vinyl", DeviceRegistry.getDevice(101).getQuickSelect().getQuickSelectName(2));
        assertNotNull(AppStart.shown(root, "Vinyl"));
    }

    /** The audio switches (source direct, bass boost) go to the device's audio settings; source direct turns bass off. */
    @Test
    public void sourceDirectIsSetOnTheDeviceAndTurnsBassBoostOff() throws Exception {
        View root = openDevice("Kitchen");
        CompoundButton bass = ((View) AppStart.findText(root, "Super dynamic bass").getParent()).findViewById(R.id.icon);
        AppStart.tap(bass);
        AppStart.idle(1000);
        CompoundButton sourceDirect = ((View) AppStart.findText(root, "Source direct").getParent()).findViewById(R.id.icon);
        AppStart.tap(sourceDirect);
        AppStart.idle(1000);

        assertTrue(DeviceRegistry.getDevice(101).getAudioConfig().getSourceDirect());
        assertTrue(DeviceRegistry.getDevice(101).getAudioConfig().getBassBoost());
        assertTrue(sourceDirect.isChecked());
        bass = ((View) AppStart.findText(root, "Super dynamic bass").getParent()).findViewById(R.id.icon);
        assertFalse(bass.isChecked() || bass.isClickable()); // shown off and no longer taken
    }

    /** Placement runs the speaker placement step of the setup wizards from the soundbar's settings. */
    @Test
    public void soundbarPlacementIsSetOnTheDeviceAndShownOnItsRow() throws Exception {
        View root = openDevice("Living Room");
        tapRow(root, "Placement");
        AppStart.tap(root.findViewById(R.id.right)); // on a table
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(1000);

        assertEquals(ConfigDevice.Placement.PLACEMENT_TABLE, DeviceRegistry.getDevice(102).getPlacement());
        assertNotNull(AppStart.shown(root, "On a table or stand"));
    }
}
