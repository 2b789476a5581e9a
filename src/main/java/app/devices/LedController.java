/*
 * Wraps one LEDConfigCapability and forwards touch-LED and status-LED calls to it, logging each
 * call and its result under the "Led" tag. Every method checks the capability first. When it is
 * null, because release() ran or null was passed in, each call returns a fixed fallback:
 * INVALID_NULL_ARG for enable, reset and setters, one status LED, brightness 100 for status and 20
 * for touch, a fade-out delay of 0, unsupported, and touch enabled.
 */
package app.devices;

import com.velrelor.aios.aci.LEDConfigCapability;
import com.velrelor.aios.aci.Status;

import java.util.Locale;

import app.util.AppLog;

/**
 * Thin wrapper around the LED configuration capability of a device.
 */
public class LedController
{
    /**
     * May be null from construction or after release(). Every method guards on it before use.
     */
    private LEDConfigCapability capability;
    private int ledIndex;

    /**
     * Create new LED controller instance for given capability
     *
     * @param capability {@link LEDConfigCapability}
     * @param ledIndex   index of the LED
     */
    public LedController(LEDConfigCapability capability, int ledIndex)
    {
        this.capability = capability;
        this.ledIndex = ledIndex;
    }

    /**
     * Acts only on LED_TOUCH, whatever ledIndex was given. The log shows the requested value and
     * the returned status code.
     */
    public int enableTouchLed(boolean value)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null)
        {
            result = capability.enableLED(LEDConfigCapability.LED.LED_TOUCH, value);
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "enableTouchLED(%b)=%d", value, result));
        return result;
    }

    public int getNumStatusLeds()
    {
        // Falls back to one status LED, so callers never see zero from the no-capability path.
        int result = 1;
        if (capability != null)
        {
            result = capability.getNumStatusLEDs();
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "getNumLeds()=%d", result));
        return result;
    }

    /**
     * Get brightness of the status LED
     *
     * @return brightness, 100 when no capability is set
     */
    public int getStatusLedBrightness()
    {
        int result = 100;
        if (capability != null)
        {
            result = capability.getLEDBrightness(LEDConfigCapability.LED.LED_STATUS);
        }

        // toString is not overridden here, so the log carries the default Object class-and-hash
        // form.
        AppLog.logInfo("Led", String.format(Locale.US,
                "%s.getLEDBrightness()=%d", toString(), result));
        return result;
    }

    public int getTouchLedBrightness()
    {
        // The touch fallback of 20 differs from the status fallback of 100, so the two getters are
        // not interchangeable.
        int result = 20;
        if (capability != null)
        {
            result = capability.getLEDBrightness(LEDConfigCapability.LED.LED_TOUCH);
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "%s.get Touch LEDBrightness()=%d", toString(), result));
        return result;
    }

    public int getTouchLedFadeOutDelay()
    {
        // A fade-out delay of 0 is returned when no capability is set.
        int result = 0;
        if (capability != null)
        {
            result = capability.getLEDFadeOutDelay(LEDConfigCapability.LED.LED_TOUCH);
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "%s.get Touch LED Fadeout Delay()=%d", toString(), result));
        return result;
    }

    /**
     * Accepts any LED value, but the log line does not record which LED was asked about.
     */
    public boolean isLedSupported(LEDConfigCapability.LED led)
    {
        boolean result = false;
        if (capability != null)
        {
            result = capability.isLEDSupported(led);
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "%s.isLEDSupported()=%b", toString(), result));
        return result;
    }

    public boolean isTouchLedEnabled()
    {
        // Without a capability this reports the touch LED as enabled rather than disabled.
        boolean result = true;
        if (capability != null)
        {
            result = capability.isLEDEnabled(LEDConfigCapability.LED.LED_TOUCH);
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "%s.isTouchLEDEnabled()=%b", toString(), result));
        return result;
    }

    /**
     * Release the capability
     */
    public void release()
    {
        // After this call every method takes its fallback branch. No call is made on the
        // capability itself.
        capability = null;
    }

    public int resetTouchLed()
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null)
        {
            // Resets only the touch LED. The status LED is left unchanged.
            result = capability.resetLED(LEDConfigCapability.LED.LED_TOUCH);
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "resetLED()=%d", result));
        return result;
    }

    /**
     * Set brightness of the status LED
     *
     * @param brightness new brightness
     * @return operation result code
     */
    public int setStatusLedBrightness(int brightness)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null)
        {
            // Brightness is passed through without any range check in this class.
            result = capability.setLEDBrightness(LEDConfigCapability.LED.LED_STATUS, brightness);
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "set Status LED brightness(%d)=%d", brightness, result));
        return result;
    }

    public int setTouchLedBrightness(int brightness)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null)
        {
            result = capability.setLEDBrightness(LEDConfigCapability.LED.LED_TOUCH, brightness);
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "set Touch LED brightness(%d)=%d", brightness, result));
        return result;
    }

    public int setTouchLedFadeOutDelay(int delay)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null)
        {
            // The delay is forwarded unchanged, and the log pairs it with the returned status
            // code.
            result = capability.setLEDFadeOutDelay(LEDConfigCapability.LED.LED_TOUCH, delay);
        }

        AppLog.logInfo("Led", String.format(Locale.US,
                "set Touch LED Fadeout Delay(%d)=%d", delay, result));
        return result;
    }
}
