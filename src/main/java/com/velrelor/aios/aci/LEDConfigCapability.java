package com.velrelor.aios.aci;

/**
 * Interface for managing LED configurations of the device.
 * 
 */
public interface LEDConfigCapability extends ConfigCapability {

	/**
	 * Enables a specified LED.
	 * 
	 * @param led
	 *            The LED to enable
	 * @param enable
	 *            Whether or not the LED is to be enabled.
	 * 
	 * @return An integer with the status of the method call.
	 */
	public abstract int enableLED(LED led, boolean enable);

	/**
	 * Returns the amount of status LEDs on this device.
	 * 
	 * @return The amount of status LEDs
	 */
	public abstract int getNumStatusLEDs();

	/**
	 * Check if a specific LED is supported on this device.
	 * 
	 * @param led
	 *            The LED to check.
	 * @return TRUE if the LED is supported, FALSE if not.
	 */
	public abstract boolean isLEDSupported(LED led);

	/**
	 * Check if a specific LED is enabled on this device.
	 * 
	 * @param led
	 *            The LED to check.
	 * @return TRUE if the LED is enabled, FALSE if not.
	 */
	public abstract boolean isLEDEnabled(LED led);

	/**
	 * Returns the brightness level of a specified LED.
	 * 
	 * @param led
	 *            The LED to get the level for.
	 * @return The brightness of the led.
	 */
	public abstract int getLEDBrightness(LED led);

	/**
	 * Returns the fade out delay in seconds of a specified LED.
	 * 
	 * @param led
	 *            The LED to get the fade out delay for.
	 * @return The fade out delay in seconds of the led.
	 */
	public abstract int getLEDFadeOutDelay(LED led);

	/**
	 * Sets the brightness level of a specified LED.
	 * 
	 * @param led
	 *            The LED to set the level for.
	 * @param level
	 *            The brightness level to set.
	 * 
	 * @return An integer with the status of the method call.
	 */
	public abstract int setLEDBrightness(LED led, int level);

	/**
	 * Sets the fade out delay in seconds of a specified LED.
	 * 
	 * @param led
	 *            The LED to set the fade out delay for.
	 * @param fadeOutDelay
	 *            The delay in seconds.
	 * 
	 * @return An integer with the status of the method call.
	 */
	public abstract int setLEDFadeOutDelay(LED led, int fadeOutDelay);

	/**
	 * Resets a specified status LED bar to the default values.
	 * 
	 * @param led
	 *            The LED to reset
	 * 
	 * @return An integer with the status of the method call.
	 */
	public abstract int resetLED(LED led);

	/**
	 * Single-bit flags that can be combined with bitwise OR. For example, status plus touch is
	 * 0x0001 | 0x0002 = 0x0003.
	 */
	public enum LED {
		LED_STATUS(0x0001),

		LED_TOUCH(0x0002),

		/**
		 * To be defined
		 */
		LED_TBD(0x0004);

		private int code;

		/**
		 * The constructor is private, so only the declared constants exist.
		 */
		private LED(int code) {

			this.code = code;
		}

		/**
		 * Returns the flag bit, not the position of the constant in the enum.
		 */
		public int getCode() {
			return code;
		}
	}
}
