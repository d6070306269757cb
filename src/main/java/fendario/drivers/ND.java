/*
 * FullCanvas version of DD that forwards painting and visibility to the attached GameMidlet and
 * adds a small command menu of its own. Commands registered through addCommand are kept sorted by
 * priority. Pressing key code -6, -7 or -5 builds an Options list from their labels, pauses the
 * game and shows the list. Choosing an entry or Cancel lands in commandAction, which resumes,
 * restores the earlier screen and, on selection, passes the matching Command to the registered
 * listener. Vibration and tones run only when the GameMidlet switches allow them.
 */
package fendario.drivers;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import unnamed.GameMidlet;

public class ND extends FullCanvas implements DD, CommandListener {
	public GameMidlet game;
	
	/**
	 * Kept in ascending priority order by addCommand, so list row i maps to element i.
	 */
	public Vector commands = new Vector(); // of Command
	public CommandListener commandListener;
	
	public Command cancelCommand = new Command("Cancel", Command.CANCEL, 10);
	public Displayable previousDisplayable;
	public List optionsList;

	public void vibrate(int frequency, long duration) {
		if (GameMidlet.vibratorOn) {
			try {
				com.nokia.mid.ui.DeviceControl.startVibra(frequency, duration);
			}
			catch (Exception e) {
			}
		}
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
		if (GameMidlet.soundOn) {
			try {
				com.nokia.mid.sound.Sound s = new com.nokia.mid.sound.Sound(note, duration);
				s.play(1);
			}
			catch (Exception e) {
			}
		}
	}
	
	public void fillTriangle2(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
		com.nokia.mid.ui.DirectUtils.getDirectGraphics(g).fillTriangle
			(x1,y1,x2,y2,x3,y3,color);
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
		Displayable d = Display.getDisplay(game).getCurrent();
		// Skipped when the options list is already current, in which case the key goes to the game
		// instead.
		if ((keyCode == -6 || keyCode == -7 || keyCode == -5) && d != optionsList) {
			// Show commands
			optionsList = new List("Options", List.IMPLICIT);
			for (int i = 0; i < commands.size(); i++) {
				optionsList.append(((Command)commands.elementAt(i)).getLabel(), null);
			}
			optionsList.addCommand(cancelCommand);
			optionsList.setCommandListener(this);
			previousDisplayable = d;
			Display.getDisplay(game).setCurrent(optionsList);
			game.pauseGame();
			return;
		}
		game.keyPressed(keyCode);
	}
	
	public void keyReleased(int keyCode) {
		// Releases of KEY_POUND never reach the game.
		if (keyCode == KEY_POUND) {
			// Ignore
			return;
		}
		game.keyReleased(keyCode);
	}
	
	// Minimal command support for Nokia devices
	public void addCommand(Command cmd) {
		// Add the command based on its priority
		for (int i = 0; i < commands.size(); i++) {
			// Inserting before the first equal-or-higher priority puts a new command ahead of
			// existing ones with the same priority; for example, priorities [1,3] plus a new 3
			// give [1,3(new),3].
			if (((Command)commands.elementAt(i)).getPriority() >= cmd.getPriority()) {
				commands.insertElementAt(cmd, i);
				return;
			}
		}
		commands.addElement(cmd);
	}
	
	public void removeCommand(Command cmd) {
		commands.removeElement(cmd);
	}
	
	public void setCommandListener(CommandListener l) {
		commandListener = l;
	}

	public Graphics getGraphics() {
		return game.getGraphics();
	}
	
	public void commandAction(Command c, Displayable d) {
		game.resumeGame();
		Display.getDisplay(game).setCurrent(previousDisplayable);
		if (c == List.SELECT_COMMAND && commandListener != null) {
			commandListener.commandAction((Command)commands.elementAt(optionsList.getSelectedIndex()), d);
		}
	}
}
