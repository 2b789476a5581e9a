/*
 * Stand-in for the firmware update part of the device objects of the native library aioscontrol (see Players): the
 * update level the app sets (setting "updateLevel", a FirmwareUpdateCapability.UpdateLevel code), the update status
 * the device reports (setting "updateStatus", an UpdateStatus code: the settings file may name an update), the
 * postpone action the app gives (an optional update it offers is then pending for tonight, to be reminded of, or
 * skipped: the status it reports), and the firmware version (settings file "firmwareVersion"). An update the app starts
 * runs as the device does: in progress, a second later done, and a second after that the device, restarted, is
 * found again with the settings file's "updateVersion".
 */
package nativestub;

import android.os.Handler;
import android.os.Looper;

import com.velrelor.aios.aci.ConfigObserver;
import com.velrelor.aios.aci.FirmwareUpdateObserver;
import com.velrelor.bridge.CFirmwareUpdateCapability;
import com.velrelor.bridge.CFirmwareUpdateObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CFirmwareUpdateCapability.class, isInAndroidSdk = false)
public class ShadowCFirmwareUpdateCapability {

    /** UpdateStatus codes. */
    private static final int CURRENT = 1, AVAILABLE = 2, IN_PROGRESS = 3, DONE = 4, OPTIONAL_AVAILABLE = 8, PENDING = 10;
    private static final Map<Players.Player, FirmwareUpdateObserver> observers = new HashMap<>();
    private static final Map<Players.Player, String> versions = new HashMap<>();

    private static Players.Player device(long context) {
        return Players.of(context, Players.FIRMWARE);
    }

    /** The firmware version the device runs (ShadowCConfigDevice answers with it). */
    static String version(Players.Player p) {
        String start = p.text("firmwareVersion");
        return versions.getOrDefault(p, start == null ? "" : start);
    }

    @Implementation
    protected static long initializeObject(long context, boolean own) {
        return context;
    }

    @Implementation
    protected int getSubCapabilities(long context) {
        Players.Player p = device(context);
        return p == null ? 0 : p.setting("firmwareCapabilities");
    }

    @Implementation
    protected int getUpdateLevel(long context) {
        Players.Player p = device(context);
        return p == null ? 0 : p.setting("updateLevel");
    }

    @Implementation
    protected int setUpdateLevel(long context, int level) {
        Players.Player p = device(context);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put("updateLevel", level);
        if (observers.get(p) != null) CFirmwareUpdateObserverHandler.updateLevelChanged(observers.get(p), level);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getUpdateStatus(long context, boolean refresh) {
        Players.Player p = device(context);
        return p == null ? 0 : p.settings.getOrDefault("updateStatus", CURRENT);
    }

    @Implementation
    protected int getUpdateProgress(long context) {
        Players.Player p = device(context);
        return p == null ? 0 : p.setting("updateProgress");
    }

    @Implementation
    protected void setFirmwareUpdateObserver(long context, FirmwareUpdateObserver observer) {
        Players.Player p = device(context);
        if (p != null) observers.put(p, observer);
    }

    /** The device looks for an update: it reports the status it has. */
    @Implementation
    protected int checkForFirmwareUpdate(long context) {
        Players.Player p = device(context);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        status(p, getUpdateStatus(context, false));
        return ShadowCMediaPlayer.OK;
    }

    /** Postponing the optional update it offers: UpdateAction tonight 1, remind 2, skip 3 give PENDING, REMIND, SKIPPED. */
    @Implementation
    protected int setUpdateAction(long context, int action) {
        Players.Player p = device(context);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put("updateAction", action);
        if (action > 0 && getUpdateStatus(context, false) == OPTIONAL_AVAILABLE) status(p, PENDING - 1 + action);
        return ShadowCMediaPlayer.OK;
    }

    private static void status(Players.Player p, int status) {
        p.settings.put("updateStatus", status);
        if (observers.get(p) != null) CFirmwareUpdateObserverHandler.updateStatusChanged(observers.get(p), status);
    }

    /** Installs the update the device has: in progress, done, then it restarts on the new version and is found again. */
    @Implementation
    protected int updateFirmware(long context, ConfigObserver observer) {
        Players.Player p = device(context);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        int status = getUpdateStatus(context, false);
        if (status != AVAILABLE && status != OPTIONAL_AVAILABLE) return ShadowCMediaPlayer.NOT_FOUND;
        status(p, IN_PROGRESS);
        Handler later = new Handler(Looper.getMainLooper());
        later.postDelayed(() -> {
            p.settings.put("updateProgress", 100);
            if (observers.get(p) != null) CFirmwareUpdateObserverHandler.updateProgress(observers.get(p), 100);
            status(p, DONE);
            versions.put(p, p.text("updateVersion"));
        }, 1000);
        later.postDelayed(() -> {
            p.settings.put("updateStatus", CURRENT);
            Players.report(p);
        }, 2000);
        return ShadowCMediaPlayer.OK;
    }
}
