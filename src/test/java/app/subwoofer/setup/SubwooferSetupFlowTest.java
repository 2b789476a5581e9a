package app.subwoofer.setup;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.heos.control.ui.rooms.RoomsViewTest;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.ConfigureSubView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.AiosDeviceManager;
import app.devices.DeviceRegistry;
import app.pages.PageStack;
import ui.rooms.RoomsPage;

/** Pairing a wireless subwoofer with a speaker, reached by tapping the unpaired subwoofer on Rooms. */
@RunWith(RobolectricTestRunner.class)
public class SubwooferSetupFlowTest {

    @Before
    public void speakerAndSubwoofer() {
        System.setProperty("nativestub.devices", "subhost,sub");
    }

    @After
    public void defaultSpeakers() {
        System.clearProperty("nativestub.devices");
    }

    /**
     * Next waits for a host to be chosen; the subwoofer joins the chosen speaker's group, and Next on its
     * filter page waits for a filter, then the optimized one is kept by the subwoofer and Next ends the flow.
     */
    @Test
    public void pairSubwooferWithSpeakerAndSetItsFilter() throws Exception {
        View root = RoomsViewTest.openRooms();
        tap(root.findViewById(R.id.scroll), "Sub");
        assertTrue(PageStack.currentPage() instanceof SelectHostPage);
        assertFalse(root.findViewById(R.id.next).isEnabled());
        tap(root, "Lounge");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.idle(3000);
        AppStart.waitUntil(500, () -> AppStart.viewOf(root, ConfigureSubView.class) != null); // once the library has grouped them

        assertTrue(AiosDeviceManager.getDevice(106).isGroupMemberOf(AiosDeviceManager.getDevice(105)));
        View next = AppStart.viewOf(root, ConfigureSubView.class).findViewById(R.id.next);
        assertFalse(next.isEnabled());
        tap(root, "Optimized for Speaker");
        assertEquals(255, DeviceRegistry.getDevice(105).getAudioConfig().getLowPassFilter());
        assertTrue(next.isEnabled());
        AppStart.tap(next);
        AppStart.idle(1500);
        // Next on the last step ends the flow: Rooms again, where the subwoofer is no room of its own now
        assertTrue(PageStack.currentPage() instanceof RoomsPage);
        assertNotNull(AppStart.shown(root.findViewById(R.id.scroll), "Lounge"));
        AppStart.waitUntil(200, () -> AppStart.findText(root.findViewById(R.id.scroll), "Sub") == null); // the list follows the group on the library's thread
        assertNull(AppStart.findText(root.findViewById(R.id.scroll), "Sub"));
    }
}
