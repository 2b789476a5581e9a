package com.velrofen.heos.control.ui.settings;

import static com.velrofen.heos.control.ui.settings.SettingsTaps.openSettings;
import static com.velrofen.heos.control.ui.settings.SettingsTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrofen.heos.control.ui.ProgressView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.AppStart;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.SignIn;
import com.velrofen.heos.phone.mediaserver.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.pages.PageStack;
import app.util.AppPreferences;

import java.util.function.BooleanSupplier;

/** Settings › Music sources: the phone's own music server switched off; online services; inputs. */
@RunWith(RobolectricTestRunner.class)
public class SourcesViewTest {

    @Test
    public void thisPhoneSwitchedOffStopsThePhonesServer() throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        AppStart.waitUntil(200, LocalService::isServerRunning); // the app starts and stops it on its own thread
        assertTrue(LocalService.isServerRunning());

        CompoundButton thisPhone = ((View) AppStart.findText(root, "This Phone").getParent()).findViewById(R.id.icon);
        AppStart.tap(thisPhone);
        AppStart.idle(2000);
        AppStart.waitUntil(200, () -> !LocalService.isServerRunning());
        assertFalse(AppPreferences.getThisPhone());
        assertFalse(LocalService.isServerRunning());
        assertFalse(thisPhone.isChecked());
    }

    /**
     * Music sharing turned on by finger (once its "In progress" leaves), then off: cancelled once, which keeps
     * it on, then confirmed, which turns it off.
     */
    @Test
    public void musicSharingTurnsOnAndOff() throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        AppStart.waitUntil(200, LocalService::isServerRunning);
        tapRow(root, "Music sharing");
        CompoundButton share = root.findViewById(R.id.share);
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            AppStart.tap(share);
            AppStart.waitUntil(100, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AppStart.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button)); // "changes the next time the app starts"
            AppStart.waitUntil(200, () -> AppStart.viewOf(root, ProgressView.class) == null); // the server restarted
        }
        assertFalse(share.isChecked());
        assertFalse(AppPreferences.getLocalMediaServerExposed());
    }

    /**
     * Online music (the account's) lists the cloud's services; Pandora, signed in from its row through its
     * form, shows its user; its page's Sign out (confirmed) opens it signed out, and the list asks to sign in again.
     */
    @Test
    public void onlineMusicSignsAServiceInAndOut() throws Exception {
        View root = AppStart.launch().getWindow().getDecorView();
        SignIn.signIn();
        AppStart.tap(root.findViewById(R.id.caption_settings));
        AppStart.idle(1000);
        tapRow(root, "Music sources");
        tapRow(root, "Online music");
        assertTrue(page(root) instanceof ServicesView);
        for (String shown : new String[] {"TuneIn", "Deezer"}) {
            assertNotNull(AppStart.shown(root, shown));
        }

        tapRow(root, "Pandora");
        tapRow(root, "I have a Pandora account"); // its welcome's sign-in
        ((CustomEditText) root.findViewById(R.id.email)).getEditText().setText("listener@example.com");
        ((CustomEditText) root.findViewById(R.id.password)).getEditText().setText("Secret99");
        AppStart.tap(root.findViewById(R.id.next));
        AppStart.waitUntil(200, () -> page(root) instanceof ServicesView && AppStart.findText(root, "listener@example.com") != null);
        assertNotNull(AppStart.shown(page(root), "listener@example.com")); // Pandora's row shows its user
        tapRow(root, "Pandora");
        AppStart.tap(root.findViewById(R.id.sign_out));
        AccountViewTest.confirm(); // Yes
        AppStart.waitUntil(200, () -> AppStart.findText(page(root), "I have a Pandora account") != null); // the app reopens it signed out
        assertNotNull(AppStart.shown(page(root), "I have a Pandora account"));
        back(root, () -> page(root) instanceof ServicesView && AppStart.findText(root, "Pandora") != null);
        TextView status = ((View) AppStart.findText(root, "Pandora").getParent()).findViewById(R.id.status);
        assertEquals(root.getContext().getString(R.string.sign_in), status.getText().toString());
    }

    /** Inputs lists the devices whose inputs can be set, under their kinds. */
    @Test
    public void inputsListTheDevicesByKind() throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        tapRow(root, "Inputs");

        assertTrue(((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0) instanceof InputsAllDevicesView);
        for (String shown : new String[] {"Speakers and inputs", "Kitchen", "Sound Bars", "Living Room", "AV Receivers", "Cinema"}) {
            assertNotNull(AppStart.shown(root, shown));
        }
    }

    /**
     * Inputs › a device lists its inputs, found through its input server (the Living Room's, devices.properties); an
     * input renamed from its row takes the new name on the device, read back on its page and in the list.
     */
    @Test
    public void deviceOpensItsInputs() throws Exception {
        View root = openInputs("Living Room");
        assertTrue(page(root) instanceof InputsSelectedDeviceView);
        for (String shown : new String[] {"AUX", "Optical", "HDMI ARC"}) {
            assertNotNull(AppStart.shown(root, shown));
        }

        tapRow(root, "Optical");
        tapRow(root, "Name");
        ((EditText) root.findViewById(R.id.name)).setText("Turntable");
        AppStart.tap(root.findViewById(R.id.caption_done));
        waitForDevice(() -> page(root) instanceof InputMenuView && AppStart.findText(root, "Turntable") != null);
        assertTrue(page(root) instanceof InputMenuView);
        assertNotNull(AppStart.shown(root, "Turntable"));

        back(root, () -> page(root) instanceof InputsSelectedDeviceView && AppStart.findText(root, "Turntable") != null);
        assertTrue(page(root) instanceof InputsSelectedDeviceView);
        assertNotNull(AppStart.shown(root, "Turntable"));
    }

    /** Inputs › a device › an input › Hide input: the device keeps the input hidden, shown when the input is opened again. */
    @Test
    public void inputHidden() throws Exception {
        View root = openInputs("Living Room");
        tapRow(root, "AUX");
        AppStart.tap(hideSwitch(root));

        back(root, () -> page(root) instanceof InputsSelectedDeviceView && AppStart.findText(root, "AUX") != null);
        tapRow(root, "AUX");
        assertTrue(hideSwitch(root).isChecked());
    }

    /** Inputs › a device › an input › Input level › a level: the device keeps the level, shown when the input is opened again. */
    @Test
    public void inputLevelSet() throws Exception {
        View root = openInputs("Living Room");
        tapRow(root, "HDMI ARC");
        tapRow(root, "Input level");
        assertTrue(page(root) instanceof InputLevelView);
        tapRow(root, "+4 dB");
        waitForDevice(() -> ((InputLevelPage) PageStack.currentPage()).getItems().stream()
                .anyMatch(level -> level.isSelected() && "+4 dB".equals(level.getTitle())));

        back(root, () -> page(root) instanceof InputMenuView);
        back(root, () -> page(root) instanceof InputsSelectedDeviceView && AppStart.findText(root, "HDMI ARC") != null);
        tapRow(root, "HDMI ARC");
        TextView level = ((View) AppStart.findText(root, "Input level").getParent()).findViewById(R.id.status);
        assertEquals("4 dB", level.getText().toString());
    }

    private static View openInputs(String device) throws Exception {
        View root = openSettings();
        tapRow(root, "Music sources");
        tapRow(root, "Inputs");
        tapRow(root, device);
        waitForDevice(() -> page(root) instanceof InputsSelectedDeviceView && AppStart.findText(root, "AUX") != null
                && AppStart.findText(root, "Optical") != null && AppStart.findText(root, "HDMI ARC") != null);
        return root;
    }

    /** The device answers on the library's own thread (its inputs, what it keeps, a new browse). */
    private static void waitForDevice(BooleanSupplier shown) throws InterruptedException {
        AppStart.waitUntil(500, shown);
    }

    private static View page(View root) {
        return ((ViewGroup) root.findViewById(R.id.animator)).getChildAt(0);
    }

    private static void back(View root, BooleanSupplier shown) throws InterruptedException {
        AppStart.tap(page(root).findViewById(R.id.caption_back));
        waitForDevice(shown);
    }

    private static CompoundButton hideSwitch(View root) {
        return ((View) AppStart.findText(root, "Hide input").getParent()).findViewById(R.id.icon);
    }
}
