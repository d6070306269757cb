/*
 * Common contract for the device-specific canvases below: vibration, image loading, tones,
 * triangle filling, and attaching the GameMidlet that receives events.
 */
package fendario.drivers;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameMidlet;

public interface DD {
	public void vibrate(int frequency, long duration);
	public Image loadImage(String name);
	public void playTone(int note, int duration);
	public void fillTriangle2(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int color);
	
	public void setGame(GameMidlet game);
}
