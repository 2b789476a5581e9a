/*
 * Stand-in for the light (LED) part of the device objects of the native library aioscontrol (see Players): which
 * lights a device has (setting "leds", LEDConfigCapability.LED bits; "statusLeds" its number of status lights) and,
 * per light code n, the brightness, on/off and fade-out delay the app sets ("led<n>.brightness", "led<n>.enabled",
 * "led<n>.fadeOut"); a reset puts the light back to the settings file's values.
 */
package nativestub;

import com.velrelor.bridge.CLEDConfigCapability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CLEDConfigCapability.class, isInAndroidSdk = false)
public class ShadowCLEDConfigCapability {

    /** Handle kind of a device's light capability (see Players.DEVICE...). */
    static final int KIND = 24;

    private static Players.Player device(long object) {
        return Players.of(object, KIND);
    }

    private static int get(long object, int led, String key) {
        Players.Player p = device(object);
        return p == null ? 0 : p.setting("led" + led + "." + key);
    }

    private static int set(long object, int led, String key, int value) {
        Players.Player p = device(object);
        if (p == null || (p.setting("leds") & led) == 0) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put("led" + led + "." + key, value);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected static long initializeObject(long object, boolean attached) {
        return object;
    }

    @Implementation
    protected boolean isLEDSupported(long object, int led) {
        Players.Player p = device(object);
        return p != null && (p.setting("leds") & led) != 0;
    }

    @Implementation
    protected int getNumStatusLEDs(long object) {
        Players.Player p = device(object);
        return p == null ? 0 : p.setting("statusLeds");
    }

    @Implementation
    protected int getLEDBrightness(long object, int led) {
        return get(object, led, "brightness");
    }

    @Implementation
    protected int setLEDBrightness(long object, int led, int brightness) {
        return set(object, led, "brightness", brightness);
    }

    @Implementation
    protected boolean isLEDEnabled(long object, int led) {
        return get(object, led, "enabled") != 0;
    }

    @Implementation
    protected int enableLED(long object, int led, boolean on) {
        return set(object, led, "enabled", on ? 1 : 0);
    }

    @Implementation
    protected int getLEDFadeOutDelay(long object, int led) {
        return get(object, led, "fadeOut");
    }

    @Implementation
    protected int setLEDFadeOutDelay(long object, int led, int seconds) {
        return set(object, led, "fadeOut", seconds);
    }

    @Implementation
    protected int resetLED(long object, int led) {
        Players.Player p = device(object);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        for (String key : new String[] {"brightness", "enabled", "fadeOut"}) {
            String start = p.text("setting.led" + led + "." + key);
            set(object, led, key, start == null ? 0 : Integer.parseInt(start));
        }
        return ShadowCMediaPlayer.OK;
    }
}
