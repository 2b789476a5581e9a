package app.source;

/**
 * Transport rules of the TeldaVia channels, in the form the other services give theirs: skipping
 * forward walks the channel's track history, skipping back replays the radio channel.
 */
public class TeldaViaSource {

	public static boolean supportsHistory() {
		return true;
	}

	public static boolean supportsRadio() {
		return true;
	}
}
