package io.valvonix.Utils;

public class TimeFormat {

	/**
	 * Seconds as a player reads them, e.g. 29 gives "29s" and 95 gives "1m 35s".
	 */
	public static String toString(int seconds) {
		int minutes = seconds / 60;
		return minutes > 0 ? minutes + "m " + seconds % 60 + "s" : seconds + "s";
	}
}
