// Stand-in for the Siemens game API's Sound (the vendor's device API is not served): there is no
// tone generator, so it prints what it was asked.
package com.siemens.mp.game;

public class Sound {
	public static void playTone(int frequency, int duration) {
		System.out.println("tone " + frequency + " " + duration);
	}
}
