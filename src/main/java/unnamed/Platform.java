package unnamed;

import fendario.drivers.DD;
import fendario.drivers.ED;

/**
 * Determines the platform (e.g. locale) and provides the correct
 * device-specific driver.
 */
public class Platform {

	/** Cached locale index of this device, -1 until determined. */
	public static int localeIndex = -1;

	/** The game's driver for the device. */
	public static DD driver = null;

	/**
	 * Returns the index of the locale used in the properties (zero = EN,
	 * 1 = DE, 2 = FR, 3 = IT, 4 = FI, 5 = SP).
	 */
	public static int getLocaleIndex() {
		// The result is cached after the first call; -1 means it has not been determined yet.
		if (localeIndex != -1) {
			return localeIndex;
		}
		localeIndex = 0;
		String locale = System.getProperty("microedition.locale");
		if (locale == null) {
			return localeIndex;
		}
		 // Matching is by prefix only; an unmatched or missing locale stays 0.
		 if (locale.startsWith("de")) localeIndex = 1;
		 else if (locale.startsWith("en")) localeIndex = 0;
		 else if (locale.startsWith("es")) localeIndex = 5;
		 else if (locale.startsWith("fr")) localeIndex = 2;
		 else if (locale.startsWith("it")) localeIndex = 3;
		 else if (locale.startsWith("fi")) localeIndex = 4;
		 return localeIndex;
	}

	/**
	 * Returns the game's driver for displaying on specific platform.
	 */
	public static DD getDriver() {
		// The driver is chosen by probing for vendor UI classes, and the first one found wins. ED
		// is used when none is present, and the result is cached.
		if (driver != null) {
			return driver;
		}
		try {
			Class.forName("com.nokia.mid.ui.DirectGraphics");
			driver = (DD)Class.forName("fendario.drivers.ND").newInstance();
		} catch (Exception e) {
			try {
				Class.forName("com.siemens.mp.ui.Image");
				driver = (DD)Class.forName("fendario.drivers.SD").newInstance();
			} catch (Exception ee) {
				driver = new ED();
			}
		}
		return driver;
	}

}
