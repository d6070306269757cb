// Stand-in for the Nokia UI API's DeviceControl (the vendor's device API is not served): there is
// no vibrator, so it prints what it was asked.
package com.nokia.mid.ui;

public class DeviceControl {
	public static void startVibra(int frequency, long duration) {
		System.out.println("vibra " + frequency + " " + duration);
	}
}
