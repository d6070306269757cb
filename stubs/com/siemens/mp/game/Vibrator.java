// Stand-in for the Siemens game API's Vibrator (the vendor's device API is not served): there is
// no vibrator, so it prints what it was asked.
package com.siemens.mp.game;

public class Vibrator {
	public static void triggerVibrator(int duration) {
		System.out.println("vibra " + duration);
	}
}
