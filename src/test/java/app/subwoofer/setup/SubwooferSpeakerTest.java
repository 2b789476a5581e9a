/*
 * Pairs the subwoofer with Lounge beside a second speaker through SubwooferBarTest.pairSubwoofer,
 * which sets the devices property. Choosing Other and 100 Hz is checked to reach device 105 at
 * once and to return to the configure page with Other selected and 100 Hz shown; Next then ends at
 * Rooms.
 */
package app.subwoofer.setup;

import static com.velrofen.heos.control.ui.settings.SettingsMainScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velrofen.heos.control.ui.settings.lsavr.sub.LowPassFilterSettingsPresenter;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.ConfigureSubPage;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.ConfigureSubView;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devices.DeviceRegistry;
import app.pages.PageStack;
import ui.rooms.RoomsPage;

/** Pairing a wireless subwoofer with one of two speakers (its own run: the subwoofer stays paired). */
@RunWith(RobolectricTestRunner.class)
public class SubwooferSpeakerTest {

    @After
    public void defaultSpeakers() {
        // Runs even when an assertion fails, so the devices set by pairSubwoofer do not carry into
        // later tests.
        System.clearProperty("nativestub.devices");
    }

    /** Other › 100 Hz is kept by the subwoofer and brings the configure page back, Other ticked with 100 Hz; Next ends the flow. */
    @Test
    public void otherFilterThenNext() throws Exception {
        View root = SubwooferBarTest.pairSubwoofer("subhost,sub,speaker", "Lounge");
        tap(root, "Other");
        assertTrue(PageStack.currentPage() instanceof LowPassFilterSettingsPresenter);
        tap(root, "100 Hz");

        // The value is kept before Next is tapped, not when the flow ends.
        assertEquals(100, DeviceRegistry.getDevice(105).getAudioConfig().getLowPassFilter());
        assertTrue(PageStack.currentPage() instanceof ConfigureSubPage);
        assertTrue(((ConfigureSubPage) PageStack.currentPage()).getItems().stream()
                .anyMatch(item -> item.isSelected() && "Other".equals(item.getTitle())));
        assertNotNull(AppStart.shown(AppStart.viewOf(root, ConfigureSubView.class), "100 Hz"));
        AppStart.tap(AppStart.viewOf(root, ConfigureSubView.class).findViewById(R.id.next));
        // Leaving the flow takes a moment, so Rooms is waited for up to 200 ms before asserting.
        AppStart.waitUntil(200, () -> PageStack.currentPage() instanceof RoomsPage);
        assertTrue(PageStack.currentPage() instanceof RoomsPage);
    }
}
