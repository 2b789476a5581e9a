package com.velrelor.aios.aci;

/**
 * The LocationConfigCapability class is a class for managing configurations
 * related to the physical location of the devices, such as timezone and
 * language settings.
 * 
 */
public interface LocationConfigCapability extends ConfigCapability {

	/**
	 * Single-bit flags that can be combined with bitwise OR. There is no getCode, so code stays
	 * private to the enum.
	 */
	public enum LocationCapabilities {
		CAP_LANGUAGE(0x0001), CAP_TIME_ZONE(0x0002), CAP_DAYLIGHT_SETTING(
				0x0004);

		private int code;

		private LocationCapabilities(int code) {
			this.code = code;
		}
	}

	/**
	 * Codes run 0 to 35 in order of increasing offset. For example, TZ_GMT is 15, with 14 zones
	 * below it. TZ_MAX (35) comes after the last real zone and serves as a bound, not as a zone.
	 */
	public enum TimeZone {
		TZ_UNKNOWN(0), TZ_GMT_MINUS_1200(1), TZ_GMT_MINUS_1100(2), TZ_GMT_MINUS_1000(
				3), TZ_GMT_MINUS_0900(4), TZ_GMT_MINUS_0800(5), TZ_GMT_MINUS_0700(
				6), TZ_GMT_MINUS_0600(7), TZ_GMT_MINUS_0500(8), TZ_GMT_MINUS_0430(
				9), TZ_GMT_MINUS_0400(10), TZ_GMT_MINUS_0330(11), TZ_GMT_MINUS_0300(
				12), TZ_GMT_MINUS_0200(13), TZ_GMT_MINUS_0100(14), TZ_GMT(15), TZ_GMT_PLUS_0100(
				16), TZ_GMT_PLUS_0200(17), TZ_GMT_PLUS_0300(18), TZ_GMT_PLUS_0330(
				19), TZ_GMT_PLUS_0400(20), TZ_GMT_PLUS_0430(21), TZ_GMT_PLUS_0500(
				22), TZ_GMT_PLUS_0530(23), TZ_GMT_PLUS_0545(24), TZ_GMT_PLUS_0600(
				25), TZ_GMT_PLUS_0630(26), TZ_GMT_PLUS_0700(27), TZ_GMT_PLUS_0800(
				28), TZ_GMT_PLUS_0900(29), TZ_GMT_PLUS_0930(30), TZ_GMT_PLUS_1000(
				31), TZ_GMT_PLUS_1100(32), TZ_GMT_PLUS_1200(33), TZ_GMT_PLUS_1300(
				34), TZ_MAX(35);

		private int code;

		/**
		 * The constructor is private, so only the listed zones can exist.
		 */
		private TimeZone(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * Codes run 0 to 11. LANG_UNKNOWN is 0, and LANG_MAX (11) is a bound after the last language
	 * rather than a language.
	 */
	public enum Language {
		LANG_UNKNOWN(0), LANG_EN_US(1), LANG_EN_GB(2), LANG_DE_DE(3), LANG_ES_ES(
				4), LANG_SV_SE(5), LANG_DA_DK(6), LANG_FR_FR(7), LANG_NB_NO(8), LANG_NL_NL(
				9), LANG_IT_IT(10), LANG_MAX(11);

		private int code;

		private Language(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

	}

	/**
	 * Returns the current time zone of the device.
	 * 
	 * @return The current time zone of the device.
	 */
	public abstract TimeZone getTimeZone();

	/**
	 * Converts a numeric device time zone to a TimeZone value.
	 * 
	 * @param timeZone
	 *            The numeric time zone representation to convert.
	 * @return The converted time zone.
	 */
	public abstract TimeZone convertTimeZone(int timeZone);

	/**
	 * Sets the timezone of the device.
	 * 
	 * @param newTimeZone
	 *            A valid time zone.
	 * @param timeZoneCity
	 *            Name of a city in the time zone that the user wants.
	 * @return An integer with the status of the method call.
	 */
	public abstract int setTimeZone(TimeZone newTimeZone, String timeZoneCity);

	/**
	 * Gets the daylight saving status of the device.
	 * 
	 * @return TRUE if it is on. FALSE if it is off.
	 */
	public abstract boolean isDaylightSaving();

	/**
	 * Sets whether or not the device is configured for daylight savings time.
	 * 
	 * @param onOrOff
	 *            TRUE if on, FALSE if off
	 * @return An integer with the status of the method call.
	 */
	public abstract int setDaylightSaving(boolean onOrOff);

}
