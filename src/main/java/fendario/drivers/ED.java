/*
 * Plain Canvas version of DD: it forwards painting, show/hide and key events to the attached
 * GameMidlet, loads images with the standard Image API, and does nothing for vibration, tones or
 * triangles.
 */
package fendario.drivers;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameMidlet;

public class ED extends Canvas implements DD {
	public GameMidlet game;

	public void vibrate(int frequency, long duration) {
	}
	
	public Image loadImage(String name) {
		try {
			return Image.createImage(name);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	public void playTone(int note, int duration) {
	}
	
	public void fillTriangle2(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
	}

	/**
	 * Must run before the canvas is shown or gets input, since those callbacks dereference game.
	 */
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
