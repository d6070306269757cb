/*
 * Canvas version of DD that forwards painting, show/hide and keys to the attached GameMidlet and
 * routes vibration, tones and image loading to vendor-specific calls; triangle filling draws
 * nothing.
 */
package fendario.drivers;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameMidlet;

public class SD extends Canvas implements DD {
	public GameMidlet game;

	public void vibrate(int frequency, long duration) {
		if (GameMidlet.vibratorOn) {
			try {
				// Only the duration is used, narrowed to int; frequency is ignored.
				com.siemens.mp.game.Vibrator.triggerVibrator((int)duration);
			}
			catch (Exception e) {
			}
		}
	}
	
	public Image loadImage(String name) {
		try {
			return com.siemens.mp.ui.Image.createImageWithoutScaling(name);
		}
		catch (java.io.IOException e) {
			return null;
		}
	}
	
	public void playTone(int note, int duration) {
		// With the sound switch off the call returns silently, and playback errors are swallowed.
		if (GameMidlet.soundOn) {
			try {
				com.siemens.mp.game.Sound.playTone(note, duration);
			}
			catch (Exception e) {
			}
		}
	}
	
	public void fillTriangle2(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
	}
	
	public void setGame(GameMidlet game) {
		this.game = game;
	}

	public void paint(Graphics g) {
		game.paint(g);
	}
	
	public void showNotify() {
		game.resumeGame();
	}
	
	public void hideNotify() {
		game.pauseGame();
	}
	
	public void keyPressed(int keyCode) {
		game.keyPressed(keyCode);
	}
	
	public void keyReleased(int keyCode) {
		game.keyReleased(keyCode);
	}

	public Graphics getGraphics() {
		return game.getGraphics();
	}
}
