// Stand-in for the Nokia UI API's Sound (the vendor's device API is not served): there is no tone
// generator, so it prints what it was asked.
package com.nokia.mid.sound;

public class Sound {
	private int frequency;
	private long duration;

	public Sound(int frequency, long duration) {
		this.frequency = frequency;
		this.duration = duration;
	}

	public void play(int loop) {
		System.out.println("tone " + frequency + " " + duration + " x" + loop);
	}
}
