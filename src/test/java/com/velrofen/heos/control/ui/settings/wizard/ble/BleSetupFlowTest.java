package com.velrofen.heos.control.ui.settings.wizard.ble;

import static com.velrofen.heos.control.ui.settings.wizard.network.NetworkWiredToWifiTest.networkRowShows;
import static com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlowTest;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import app.devices.PlayerManager;
import app.pages.PageStack;
import app.setup.WizardManager;
import blestub.SetupSpeaker;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

import ui.wps.WpsSetupFlow;

/** Adding a device over Bluetooth LE, reached through Settings › Add device. */
@RunWith(RobolectricTestRunner.class)
public class BleSetupFlowTest {

    /** What a speaker in setup mode advertises: the setup service and the maker's data (company 1329). */
    static ScanResult advertisingSpeaker() {
        UUID service = UUID.fromString("00000000-62d1-11e7-8270-0005cd4610c1");
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        ByteArrayOutputStream advertisement = new ByteArrayOutputStream();
        advertisement.write(17);
        advertisement.write(0x07); // complete list of 128-bit service UUIDs
        advertisement.write(uuid.array(), 0, 16);
        advertisement.write(new byte[] {5, (byte) 0xFF, 0x31, 0x05, 0x00, 0x1A}, 0, 6); // manufacturer data
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advertisement.toByteArray()));
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), record, -50, 0L);
    }

    /**
     * With Bluetooth on and its permissions granted, Next on a phone whose Wi-Fi cannot be read is refused;
     * on Wi-Fi the status light and button pages follow and the scan finds the advertising speaker. Once the flow is
     * connected to the speaker's setup service, Next asks the Wi-Fi password; the app writes the network and password
     * to the speaker, which joins the network with the setup's session id, and the naming of the new speaker follows;
     * named and left by Done, the speaker's Network row in My devices shows Home.
     */
    @Test
    public void addDeviceOverBleGivesTheSpeakerTheNetwork() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        View root = SelectModelFlowTest.openAddDevice();
        tapRow(root, 0);
        tapRow(root, 0);
        tapRow(root, 0); // Denon Home 150: Bluetooth LE is its first method
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        Shadows.shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance()); // a Wi-Fi whose network can't be read
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppStart.shown(notice, "The speaker could not read the Wi-Fi settings."));
        ShadowDialog.getLatestDialog().dismiss();

        WifiInfo home = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(home).setSSID("Home");
        Shadows.shadowOf(home).setBSSID("02:00:00:00:01:00");
        Shadows.shadowOf(wifi).setConnectionInfo(home);
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Wait until the light is solid amber."));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Is the light on the speaker blinking?"));
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Is the light on the speaker solid?"));

        ScanResult advertising = advertisingSpeaker();
        SetupSpeaker speaker = SetupSpeaker.at(advertising.getDevice(), "new");
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        Shadows.shadowOf(scanner).addScanResult(advertising);
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(3000);
        assertNotNull(AppStart.shown(root, "Found your speaker."));
        View next = AppStart.viewOf(root, SearchingView.class).findViewById(R.id.next);
        assertEquals(View.VISIBLE, next.getVisibility()); // shown once the speaker's setup service is ready
        AppStart.tap(next);
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Enter the password of Home."));

        ((CustomEditText) root.findViewById(R.id.password)).setInputText("home-pass-1");
        int statusReads = speaker.statusReads();
        AppStart.tap(root.findViewById(R.id.done));
        // the app writes on its own thread, then waits 4 s for the speaker's status and reads it
        AppStart.waitUntil(500, () -> speaker.statusReads() > statusReads);
        assertNotNull(AppStart.shown(root, "Setting up your speaker…"));
        assertEquals("Home", speaker.written(SetupSpeaker.NETWORK_NAME));
        assertEquals("home-pass-1", speaker.written(SetupSpeaker.PASSWORD));
        speaker.joinNetwork();
        // the device hosts hear of it on their own thread
        AppStart.waitUntil(1000, () -> PlayerManager.getPlayer(107) != null && AppStart.findText(root, "Enter a name for this room.") != null);
        assertNotNull(PlayerManager.getPlayer(107));
        assertNotNull(AppStart.shown(root, "Enter a name for this room.")); // the speaker on the network is named next
        assertEquals("Denon Home 150", ((TextView) root.findViewById(R.id.name)).getText().toString());
        ((TextView) root.findViewById(R.id.name)).setText("Sunroom");
        AppStart.tap(AppStart.shown(root, "Next"));
        assertNotNull(AppStart.shown(root, "Denon Home 150 is set up and on your network."));
        AppStart.tap(AppStart.shown(root, "Done")); // the setup is left, as a person does
        AppStart.idle(3000);
        networkRowShows(root, "Sunroom", "Home"); // on the Wi-Fi it was given
    }

    /** Add device › Denon Home 150 on a phone on the Wi-Fi network Home, with Bluetooth on or off. */
    static View openOnHome(boolean bluetooth) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
        WifiInfo home = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(home).setSSID("Home");
        Shadows.shadowOf(home).setBSSID("02:00:00:00:01:00");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(home);
        View root = SelectModelFlowTest.openAddDevice();
        tapRow(root, 0);
        tapRow(root, 0);
        tapRow(root, 0); // Denon Home 150
        return root;
    }

    /**
     * With Bluetooth off, Next shows that it is off; once it is on, Turn on Bluetooth starts the flow over:
     * the status light page follows, and back from it leads to the flow's first page, not to the Bluetooth page.
     */
    @Test
    public void bluetoothTurnedOnStartsTheFlowOver() throws Exception {
        View root = openOnHome(false);
        Class<?> first = PageStack.currentPage().getClass(); // the flow's first page
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Bluetooth Is Off"));

        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppStart.tap(AppStart.shown(root, "Turn on Bluetooth"));
        AppStart.idle(4000); // the radio settles for 3 s behind the progress overlay
        assertNotNull(AppStart.shown(root, "Wait until the light is solid amber."));
        AppStart.back(root);
        AppStart.idle(1500);
        assertEquals(first, PageStack.currentPage().getClass());
        assertNull(AppStart.findText(root, "Bluetooth Is Off"));
    }

    /**
     * A flow left by Back once it watches location (at the status light page) watches no more: location
     * turned off while a WPS setup shows later leaves the WPS pages and their flow.
     */
    @Test
    public void aFlowLeftByBackLeavesALaterWpsSetupAlone() throws Exception {
        View root = openOnHome(true);
        AppStart.tap(AppStart.shown(root, "Next"));
        AppStart.idle(1500);
        assertNotNull(AppStart.shown(root, "Wait until the light is solid amber."));
        AppStart.backToTabs(root); // Back through its pages and Settings
        root = SelectModelFlowTest.openOtherMethods();
        tapRow(root, 2); // WPS
        LocationManager location = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppStart.idle(2000);
        assertNotNull(AppStart.shown(root, "Press the Connect button on the speaker."));
        assertTrue(WizardManager.hasWizard(WpsSetupFlow.class));
    }
}
