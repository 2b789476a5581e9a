package app.subwoofer.setup;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.rooms.RoomsViewTest;
import com.velrofen.heos.control.ui.settings.lsavr.sub.LowPassFilterSettingsPresenter;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.ConfigureSubView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.AiosDeviceManager;
import app.devices.DeviceRegistry;
import app.pages.PageStack;
import ui.rooms.RoomsPage;

/** Pairing a wireless subwoofer with the default soundbar (its own run: the subwoofer stays paired). */
@RunWith(RobolectricTestRunner.class)
public class SubwooferBarTest {

    @After
    public void defaultSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /**
     * The default soundbar hands the subwoofer to its surround step, which groups it on the subwoofer channel;
     * Other opens the low-pass filters, where 80 Hz is kept by the bar and Next is on again; the optimized filter and
     * Next end the flow.
     */
    @Test
    public void pairSubwooferWithBar() throws Exception {
        View root = pairSubwoofer("subhost,sub,soundbar", "Living Room");

        assertEquals(AiosDevice.GroupChannel.GC_SUBWOOFER, AiosDeviceManager.getDevice(105).getGroupChannel());
        assertTrue(AiosDeviceManager.getDevice(102).isGroupMemberOf(AiosDeviceManager.getDevice(105)));
        tap(root, "Other");
        assertTrue(PageStack.currentPage() instanceof LowPassFilterSettingsPresenter);
        tap(root, "80 Hz");
        assertEquals(80, DeviceRegistry.getDevice(102).getSurroundSpeaker().getLowPass(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER));
        assertTrue(AppStart.viewOf(root, ConfigureSubView.class).findViewById(R.id.next).isEnabled());
        tap(root, "Optimized for Soundbar");
        AppStart.tap(AppStart.viewOf(root, ConfigureSubView.class).findViewById(R.id.next));
        AppStart.waitUntil(200, () -> PageStack.currentPage() instanceof RoomsPage);
        assertTrue(PageStack.currentPage() instanceof RoomsPage);
        assertEquals(255, DeviceRegistry.getDevice(102).getSurroundSpeaker().getLowPass(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER));
    }

    /** With these devices, Rooms › Sub › the host › Next: the window once the subwoofer's configure page shows. */
    static View pairSubwoofer(String devices, String host) throws Exception {
        System.setProperty("nativestub.devices", devices);
        View root = RoomsViewTest.openRooms();
        tap(root.findViewById(R.id.scroll), "Sub");
        tap(root, host);
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.waitUntil(500, () -> AppStart.viewOf(root, ConfigureSubView.class) != null);
        return root;
    }
}
