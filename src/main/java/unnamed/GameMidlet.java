/*
 * Runs a generic MIDP game on top of a device driver that doubles as the Canvas. The driver
 * supplies the screen, sound and vibration. A background thread loops at about one frame per
 * frameDelay milliseconds and moves a small state machine: 0 title, 3 level intro, 1 level, 4
 * level clear, 2 game over, 5 name entry. Key handlers and menu commands only write nextState or
 * the KeyState. The loop applies each change through setState and then calls the matching abstract
 * update hook, which the subclass implements and which draws into an off-screen buffer that paint
 * copies to the screen. Settings and the three high scores persist as one '|'-separated record in
 * the record store "s".
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import fendario.drivers.DD;

/** Generic game midlet. */
public abstract class GameMidlet extends MIDlet implements Runnable, CommandListener {


	// THREAD STUFF
	public Thread thread;
	/**
	 * Set by pauseApp and pauseGame; while true the loop skips updates and repaints, and key
	 * events are ignored.
	 */
	public boolean paused;
	/**
	 * When true, the next paint fills the whole canvas with backgroundColor once, clearing the
	 * borders left around a buffer that is smaller than the screen.
	 */
	public boolean backgroundDirty = true;
	/**
	 * Target frame period in milliseconds; 33 gives roughly 30 frames per second.
	 */
	public int frameDelay = 33;

	// GRAPHICAL PROPERITES
	public Image buffer;
	public Graphics bufferGraphics;
	public int viewWidth, viewHeight;
	public int mapWidth, mapHeight;
	/**
	 * Where the buffer is drawn on the canvas; non-zero only when the map is smaller than the
	 * screen, so the buffer is centred.
	 */
	public int viewOffsetX, viewOffsetY;
	/**
	 * Timestamp of the last setState; FIRE cannot trigger handleAction until 500 ms after it.
	 */
	public long lastStateChange;
	public boolean canTriggerAction = true;

	// COMMANDS
	public Command exitCommand;
	public Command newGameCommand;
	public Command continueCommand;
	public Command okCommand;
	public Command highScoresCommand;
	public Command aboutCommand;
	public Command instructionsCommand;
	public Command vibratorOnCommand;
	public Command soundOnCommand;
	public Command vibratorOffCommand;
	public Command soundOffCommand;

	// SPRITES, BACKGROUNDS
	public Vector<Sprite> sprites;
	public KeyState keys;

	// STATES, SCORE
	// Game states: 0 title, 1 level, 2 game over, 3 level intro, 4 level clear, 5 name entry
	public boolean initialized;
	public boolean started;
	public int state;
	public int nextState;
	public Image background;
	public int backgroundColor = 0xffffff;
	public int level;
	public int lives;
	public int score;
	/**
	 * Static so the table survives resetGame; index 0 is the best score and the array is kept in
	 * descending order.
	 */
	public static int [] highScores = new int[3];
	/**
	 * Row of highScores that the pending name entry in state 5 will fill.
	 */
	public static int newScoreSlot;
	public static String [] highScoreNames = new String[3];
	public static DD driver;
	public Canvas canvas;
	public TextField nameField;
	public int loadProgress;
	public static boolean soundOn;
	public static boolean vibratorOn;

	// VIBRATION
	public int shakeX;
	/**
	 * Pixel offset added to the buffer translation by drawBackground, so the whole scene shifts
	 * while it is non-zero.
	 */
	public int shakeY;

	/**
	 * Creates a new game midlet.
	 */
	public GameMidlet() {
		driver = Platform.getDriver();
		driver.setGame(this);
		canvas = (Canvas)driver;
		Display.getDisplay(this).setCurrent(canvas);
		// loadProgress is a percentage of the loading bar; each step repaints at once so the bar
		// moves while construction blocks.
		loadProgress = 10;
		canvas.repaint();
		canvas.serviceRepaints();
		sprites = new Vector<Sprite>();
		keys = new KeyState();
		createBuffer(canvas.getWidth(), canvas.getHeight());
		// The third Command argument is its priority; the on and off variants of each toggle share
		// a priority because only one of them is on the canvas at a time.
		newGameCommand = new Command(getLocalizedText(3), Command.SCREEN, 0);
		instructionsCommand = new Command(getLocalizedText(4), Command.SCREEN, 1);
		highScoresCommand = new Command(getLocalizedText(7), Command.SCREEN, 2);
		soundOnCommand = new Command(getLocalizedText(8) + getLocalizedText(10), Command.SCREEN, 3);
		soundOffCommand = new Command(getLocalizedText(8) + getLocalizedText(11), Command.SCREEN, 3);
		vibratorOnCommand = new Command(getLocalizedText(9) + getLocalizedText(10) , Command.SCREEN, 4);
		vibratorOffCommand = new Command(getLocalizedText(9) + getLocalizedText(11), Command.SCREEN, 4);
		continueCommand = new Command(getLocalizedText(1), Command.SCREEN, 0);
		aboutCommand = new Command(getLocalizedText(6), Command.SCREEN, 6);
		exitCommand = new Command(getLocalizedText(2), Command.SCREEN, 7);
		okCommand = new Command(getLocalizedText(5), Command.SCREEN, 8);
		canvas.setCommandListener(this);
		loadProgress = 30;
		canvas.repaint();
		canvas.serviceRepaints();

		// LOAD SETTINGS
		String recData = loadRecord("s", null);
		if (recData != null) {
			String [] temp = Utils.split(recData, '|');
			int idx = 0;
			String flags = temp[idx++];
			soundOn = flags.indexOf('0') >= 0;
			vibratorOn = flags.indexOf('1') >= 0;
			for (int i = 0; i < 3; i++) {
				String line = temp[idx++];
				// The first comma ends the score, because a number holds no comma; a name may
				// contain further commas.
				int comma = line.indexOf(',');
				highScores[i] = Integer.parseInt(line.substring(0, comma));
				highScoreNames[i] = line.substring(comma+1);
			}
		} else {
			// Without a saved record, names default to empty while the scores keep their initial
			// zeros.
			for (int i = 0; i < 3; i++) {
				highScoreNames[i] = "";
			}
		}
		loadProgress = 50;
		canvas.repaint();
		canvas.serviceRepaints();
	}

	public int getCanvasWidth() {
		return canvas.getWidth();
	}

	public int getCanvasHeight() {
		return canvas.getHeight();
	}

	/**
	 * Shows the game and starts ticking.
	 */
	public void startApp() {
		if (paused) {
			paused = false;
		} else {
			startGameThread();
		}
	}

	public void vibrate(int frequency, long duration) {
		driver.vibrate(frequency, duration);
	}

	public void playTone(int note, int duration) {
		driver.playTone(note, duration);
	}


	/**
	 * Pauses the game and the thread.
	 */
	public void pauseApp() {
		paused = true;
	}


	/**
	 * Destroys this game.
	 */
	public void destroyApp(boolean unconditional) {
	}

	public void resetSize() {
		resetBuffer(canvas.getWidth(), canvas.getHeight());
	}

	public void resetBuffer(int w, int h) {
		background = null;
		createBuffer(w, h);
	}

	public void setBackground(Image background) {
		this.background = background;
		createBuffer(background.getWidth(), background.getHeight());
	}

	/**
	 * Resizes the off-screen buffer for a map of w by h. Any dimension larger than the screen is
	 * clipped to the screen, and any smaller one is centred. For example, a 176x208 canvas with a
	 * 128x160 map gives a 128x160 buffer at offset (24,24).
	 */
	public void createBuffer(int w, int h) {
		// Remember the logical map size
		mapWidth = w;
		mapHeight = h;

		// Discard the old buffer so we get some more heap
		buffer = null;
		System.gc();

		// Determine the size of the buffer in the screen;
		// don't make it larger than the screen but don't
		// make it larger than the map either
		viewWidth = canvas.getWidth();
		viewHeight = canvas.getHeight();
		viewOffsetX = 0;
		viewOffsetY = 0;
		if (viewWidth > mapWidth) {
			viewOffsetX = (viewWidth - mapWidth) / 2;
			viewWidth = mapWidth;
		}
		if (viewHeight > mapHeight) {
			viewOffsetY = (viewHeight - mapHeight) / 2;
			viewHeight = mapHeight;
		}

		// Create the double buffer
		buffer = Image.createImage(viewWidth, viewHeight);
		bufferGraphics = buffer.getGraphics();
		bufferGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

		// Update offsets, clear sprites and background
		resetScroll();
		clearSprites();
		backgroundDirty = true;

		// Ensure a repaint
		canvas.repaint();
		canvas.serviceRepaints();
	}

	public Form showMessage(String title, String message) {
		Form f = new Form(title);
		f.append(message);
		f.addCommand(okCommand);
		f.setCommandListener(this);
		Display.getDisplay(this).setCurrent(f);
		return f;
	}

	/**
	 * Processes commands.
	 */
	public void commandAction(Command c, Displayable s) {
		if (c == highScoresCommand) {
			String scores = "";
			for (int i = 0; i < 3; i++) {
				scores += (i+1) + ". " + highScores[i] + " " + highScoreNames[i] + "\n";
			}
			showMessage(getLocalizedText(7), scores);
		} else if (c == aboutCommand) {
			showMessage(getLocalizedText(6), getAboutText(Platform.getLocaleIndex()));
		} else if (c == instructionsCommand) {
			showMessage(getLocalizedText(4), getInstructionsText(Platform.getLocaleIndex()));
		} else if (c == soundOnCommand) {
			soundOn = false;
			canvas.removeCommand(soundOnCommand);
			canvas.addCommand(soundOffCommand);
			saveSettings();
		} else if (c == soundOffCommand) {
			soundOn = true;
			canvas.removeCommand(soundOffCommand);
			canvas.addCommand(soundOnCommand);
			saveSettings();
		}
		if (c == vibratorOnCommand) {
			vibratorOn = false;
			canvas.removeCommand(vibratorOnCommand);
			canvas.addCommand(vibratorOffCommand);
			saveSettings();
		} else if (c == vibratorOffCommand) {
			vibratorOn = true;
			canvas.removeCommand(vibratorOffCommand);
			canvas.addCommand(vibratorOnCommand);
			saveSettings();
		}
		// Exit closes the app only on the title screen; in any other state it returns to the title
		// through resetGame.
		if (c == exitCommand) {
			if (state == 0) {
				notifyDestroyed();
			} else {
				resetGame();
			}
		} else if (c == newGameCommand) {
			nextState = 3;
		} else if (c == okCommand) {
			// OK always returns to the canvas. In name entry it also stores the name and score in
			// the slot that handleAction freed.
			Display.getDisplay(this).setCurrent(canvas);
			if (state == 5) {
				// '|' becomes a space and the name is cut to 8 characters so the saved record
				// still splits into the right fields.
				String name = nameField.getString().replace('|', ' ');
				if (name.length() > 8) {
					name = name.substring(0, 8);
				}
				highScoreNames[newScoreSlot] = name;
				highScores[newScoreSlot] = score;
				nameField = null;
				saveSettings();
				resetGame();
				return;
			}
		} else if (c == continueCommand) {
			paused = false;
		}
	}

	/** Saves the setting into the device's record store. */
	public void saveSettings() {
		// Builds the same layout the constructor parses; if both flags are off the flags field is
		// empty.
		String sRecord = "";
		if (soundOn) {
			sRecord += '0';
		}
		if (vibratorOn) {
			sRecord += '1';
		}
		sRecord += '|';
		for (int i = 0; i < 3; i++) {
			sRecord += highScores[i] + "," + highScoreNames[i] + "|";
		}
		saveRecord("s", sRecord);
	}

	/** Saves a line of data to a record store. */
	public boolean saveRecord(String name, String data) {
		System.gc();

		// Deleting the store first leaves exactly one record, so loadRecord can always read record
		// id 1.
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) { }
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			byte [] temp = data.getBytes();
			rs.addRecord(temp, 0, temp.length);
			rs.closeRecordStore();
			return true;
		} catch (Exception e) {
			// On failure the store is closed if it opened, and false is returned without
			// rethrowing.
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception ee) { }
			return false;
		}
	}

	/**
	 * Loads a data line from a record store; returns the default if it cannot be read.
	 */
	public String loadRecord(String name, String defaultStr) {
		String ret = null;
		RecordStore rs = null;
		try {
			// Opening with false does not create the store, so a missing store throws and the
			// default is returned.
			rs = RecordStore.openRecordStore(name, false);
			ret = new String(rs.getRecord(1));
		} catch (Exception e) {
			ret = defaultStr;
		} finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (Exception e) { }
		}
		return ret;
	}

	public void resetScroll() {
		drawBackground(0, 0);
	}

	public void centerOn(Sprite s) {
		// Sprite positions are fixed point with 12 fraction bits; shifting right by 12 gives whole
		// pixels.
		drawBackground(s.x >> 12, s.y >> 12);
	}

	/**
	 * Scrolls so map point (px,py) sits in the middle of the view, clamped so no area outside the
	 * map shows. For example, with viewWidth 176 and mapWidth 400, px 300 gives x = 88-300 = -212,
	 * while px 390 gives -302, which is clamped to -224. The background is then redrawn over the
	 * whole buffer.
	 */
	public void drawBackground(int px, int py) {
		int x = viewWidth / 2 - px;
		if (x > 0)
			x = 0;
		if (x < -mapWidth+viewWidth)
			x = -mapWidth+viewWidth;
		int y = viewHeight / 2 - py;
		if (y > 0)
			y = 0;
		if (y < -mapHeight+viewHeight)
			y = -mapHeight+viewHeight;
		// translate is relative, so the current translation is subtracted to set an absolute
		// offset.
		bufferGraphics.translate(x - bufferGraphics.getTranslateX() + shakeX,
				 y - bufferGraphics.getTranslateY() + shakeY);
		if (background == null) {
			bufferGraphics.setColor(backgroundColor);
			bufferGraphics.fillRect(0, 0, viewWidth, viewHeight);
		} else {
			bufferGraphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Paints the visible sprites into the buffer.
	 */
	public void paintSprites() {
		int count = sprites.size();
		for (int i = 0; i < count; i++) {
			Sprite s = sprites.elementAt(i);
			if (s.visible)
				s.paint(bufferGraphics);
		}
	}

	public void addSprite(Sprite s) {
		sprites.addElement(s);
	}

	public void removeSprite(Sprite s) {
		sprites.removeElement(s);
	}

	public void clearSprites() {
		sprites.removeAllElements();
	}

	/**
	 * resetGame sets state to -1 and nextState to 0, so the first loop pass enters the title
	 * screen. The thread is created only once, even when startApp runs more than once.
	 */
	public void startGameThread() {
		resetGame();
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void resetGame() {
		level = 0;
		started = false;
		lives = 0;
		nextState = 0;
		state = -1;
		clearSprites();
		System.gc();
	}

	public void requestGameOver() {
		nextState = 2;
	}

	public void loseLife() {
		// For example, lives 1 becomes 0 and leads to game over; lives 3 becomes 2 and replays the
		// level intro.
		lives--;
		if (lives <= 0) {
			nextState = 2;
		} else {
			nextState = 3;
		}
	}

	/** Handles the action button. */
	public void handleAction() {
		switch (state) {
			case 0: nextState = 3; break;
			case 2:
				for (int i = 0; i < 3; i++) {
					// Finds the first row the score beats, shifts the lower rows down one place
					// (the last row drops off), and opens a name entry form. For example, with
					// scores 500, 300, 100 and a new score of 400, i is 1 and the table becomes
					// 500, 300, 300 until the name is confirmed.
					if (score > highScores[i]) {
						// Make room for the score
						for (int j = 2; j > i; j--) {
							highScores[j] = highScores[j-1];
							highScoreNames[j] = highScoreNames[j-1];
						}
						Form f = showMessage(getLocalizedText(0),
								(i+1) + ".  " + score);
						nameField = new TextField(getLocalizedText(13), "", 8, TextField.ANY);
						f.append(nameField);
						f.addCommand(okCommand);
						newScoreSlot = i;
						// state is set directly as well as nextState, so the loop sees no change
						// and runs no update hook during entry.
						state = 5;
						nextState = 5;
						return;
					}
				}
				resetGame();
				break;
			case 1: nextState = 4; break;
			case 3: nextState = 1; break;
			case 4:
				// If lives is still above zero after a cleared level, the next level's intro
				// follows; otherwise the game ends.
				if (lives <= 0) {
					nextState = 2;
				} else {
					level++;
					nextState = 3;
				}
				break;
		}
	}

	public void setState(int state) {
		// Direction and fire flags are cleared so a key held during a transition does not carry
		// into the new state; option keys are kept.
		keys.up = keys.left = keys.right = keys.down = keys.fire = false;
		switch (state) {
			case 0:
				enterTitle();
				canvas.removeCommand(continueCommand);
				canvas.addCommand(newGameCommand);
				break;
			case 1:
				drawLevel(level);
				break;
			case 2:
				enterGameOver();
				break;
			case 3:
				// started is false only after resetGame, so score and enterGame are reset only
				// once per game, not on every level intro.
				if (!started) {
					canvas.removeCommand(newGameCommand);
					canvas.addCommand(continueCommand);
					score = 0;
					enterGame();
					started = true;
				}
				drawLevelIntro(level);
				break;
			case 4:
				drawLevelClear(level);
				break;
			default:
				break;
		}
		this.state = state;
		lastStateChange = System.currentTimeMillis();
	}

	public void setLoadProgress(int progress) {
		// Maps the subclass's 0 to 100 loading progress onto the second half of the bar, 50 to
		// 100.
		loadProgress = progress / 2 + 50;
		canvas.repaint();
		canvas.serviceRepaints();
	}

	public Graphics getGraphics() {
		return bufferGraphics;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	public abstract void initMidlet();
	public abstract void enterTitle();
	public abstract void updateTitle(int ticks, KeyState keys);
	public abstract void enterGame();
	public abstract void drawLevelIntro(int level);
	public abstract void drawLevel(int level);
	public abstract void updateLevelIntro(int ticks, KeyState keys);
	public abstract void updateLevel(int ticks, KeyState keys);
	public abstract void drawLevelClear(int level);
	public abstract void updateLevelClear(int ticks, KeyState keys);
	public abstract void enterGameOver();
	public abstract void updateGameOver(int ticks, KeyState keys);
	public abstract String getInstructionsText(int localeIndex);
	public abstract String getAboutText(int localeIndex);

	/**
	 * Executes the main game loop.
	 */
	public void run() {
		if (!initialized) {
			initMidlet();
			canvas.addCommand(instructionsCommand);
			canvas.addCommand(highScoresCommand);
			if (soundOn) {
				canvas.addCommand(soundOnCommand);
			} else {
				canvas.addCommand(soundOffCommand);
			}
			if (vibratorOn) {
				canvas.addCommand(vibratorOnCommand);
			} else {
				canvas.addCommand(vibratorOffCommand);
			}
			canvas.addCommand(aboutCommand);
			canvas.addCommand(exitCommand);
			initialized = true;
		}
		long nextFrame = 0;
		long ticks = System.currentTimeMillis();
		long now;
		KeyState backupKeys = new KeyState();
		// If less than 15 ms remain before nextFrame the thread only yields; otherwise it sleeps
		// the remaining time. nextFrame starts at 0, so the first pass yields.
		do {
			// Yield thread for a little while
			now = System.currentTimeMillis();
			if (nextFrame < now + 15) {
				Thread.yield();
			} else try {
				Thread.sleep(nextFrame - now);
			} catch (Exception e) { }
			now = System.currentTimeMillis();
			nextFrame = now + frameDelay;

			// While paused, now keeps moving and ticks is set to it below, so the pause time is
			// not counted in dt after resuming.
			if (paused) {
				now = System.currentTimeMillis();
			} else {
				// Process states
				if (nextState != state) {
					setState(nextState);
					// ticks is reset so the new state's first update gets a dt near zero.
					ticks = System.currentTimeMillis();
					now = System.currentTimeMillis();
				}

				// dt is the milliseconds since the previous frame's timestamp, about frameDelay in
				// steady running.
				int dt = (int)(System.currentTimeMillis() - ticks);
				// Updates read a snapshot of the keys, so key events on another thread cannot
				// change them partway through a frame.
				backupKeys.copyFrom(keys);
				try {
					switch (state) {
						case 0: updateTitle(dt, backupKeys); break;
						case 1: updateLevel(dt, backupKeys); break;
						case 2: updateGameOver(dt, backupKeys); break;
						case 3: updateLevelIntro(dt, backupKeys); break;
						case 4: updateLevelClear(dt, backupKeys); break;
					}
				} catch (Exception e) {
				}
				// Only the buffer's rectangle is repainted; the borders are cleared through
				// backgroundDirty.
				canvas.repaint(viewOffsetX, viewOffsetY, viewWidth, viewHeight);
				canvas.serviceRepaints();
			}
			ticks = now;

		} while (true);
	}

	public void pauseGame() {
		System.gc();
		paused = true;
	}

	public void resumeGame() {
		paused = false;
	}

	/**
	 * Paints the game on the screen.
	 */
	public void paint(Graphics g) {
		// Before run finishes initialisation, a loading bar is drawn instead of the buffer. For
		// example, width 176 at 50 percent fills (176-4)*50/100 = 86 pixels.
		if (!initialized) {
			int width = canvas.getWidth();
			int height = canvas.getHeight();
			g.setColor(0xffffff);
			g.fillRect(0, 0, width, height);
			g.setColor(0x000000);
			int y = height / 2 + 10;
			g.drawRect(0, y, width-1, 6);
			g.fillRect(2, y+2, (width-4) * loadProgress / 100, 3);
			return;
		}
		if (backgroundDirty) {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			backgroundDirty = false;
		}
		g.drawImage(buffer, viewOffsetX, viewOffsetY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Keypad digits map to actions first, so 2, 4, 6, 8 and 5 or 0 work on devices whose
	 * getGameAction mapping differs; -1 means no mapping.
	 */
	public int keyToAction(int keyCode) {
		switch (keyCode) {
			case '0':
			case '5': return Canvas.FIRE;
			case '2': return Canvas.UP;
			case '4': return Canvas.LEFT;
			case '6': return Canvas.RIGHT;
			case '8': return Canvas.DOWN;
		}
		return -1;
	}

	/**
	 * Handles key presses.
	 */
	public void keyPressed(int keyCode) {
		if (paused)
			return;
		System.out.println(keyCode + "  " + canvas.getGameAction(keyCode));
		int key = keyToAction(keyCode);
		if (key < 0) {
			key = canvas.getGameAction(keyCode);
		}
		switch (key) {
			// Pressing a direction clears its opposite, so up and down, or left and right, are
			// never both set.
			case Canvas.UP: keys.up = true; keys.down = false; break;
			case Canvas.DOWN: keys.down = true; keys.up = false; break;
			case Canvas.LEFT: keys.left = true; keys.right = false; break;
			case Canvas.RIGHT: keys.right = true; keys.left = false; break;
			case Canvas.FIRE:
				// In every state but 1 and 5, FIRE triggers handleAction once 500 ms have passed
				// since the last state change and canTriggerAction is true. During the level, or
				// when the check fails, it only sets keys.fire.
				if (System.currentTimeMillis() - lastStateChange > 500 && canTriggerAction) {
					switch (state) {
						case 3: handleAction(); return;
						case 0: handleAction(); return;
						case 2: handleAction(); return;
						case 4: handleAction(); return;
					}
				}
				keys.fire = true;
				break;
			case Canvas.GAME_A: keys.option1 = true; break;
			case Canvas.GAME_B: keys.option2 = true; break;
			case Canvas.GAME_C: keys.option3 = true; break;
			case Canvas.GAME_D: keys.option4 = true; break;

		}
	}

	/**
	 * Handles key releases.
	 */
	public void keyReleased(int keyCode) {
		if (paused)
			return;
		int key = keyToAction(keyCode);
		if (key < 0) {
			key = canvas.getGameAction(keyCode);
		}
		switch (key) {
			case Canvas.UP: keys.up = false; break;
			case Canvas.DOWN: keys.down = false; break;
			case Canvas.LEFT: keys.left = false; break;
			case Canvas.RIGHT: keys.right = false; break;
			case Canvas.FIRE: keys.fire = false; break;
			case Canvas.GAME_A: keys.option1 = false; break;
			case Canvas.GAME_B: keys.option2 = false; break;
			case Canvas.GAME_C: keys.option3 = false; break;
			case Canvas.GAME_D: keys.option4 = false; break;
		}
	}

	public final String getLocalizedText(int index) {
		// Each case is an array indexed by locale index 0 to 5 from Platform; an unknown text
		// index returns null.
		int lang = Platform.getLocaleIndex();
		switch (index) {
			case 3:
				return new String[] { "New game", "Neues Spiel", "Nouveau jeu", "Nuova partita", "Uusi peli", "Juego nuevo" }[lang];
			case 1:
				return new String[] { "Continue game", "Spiel fortsetzen", "Continuer le jeu", "Continua partita", "Jatka peliä", "Continuar juego" }[lang];
			case 2:
				return new String[] { "Exit", "Beenden", "Quitter", "Esci", "Lopeta", "Salir" }[lang];
			case 0:
				return new String[] { "Congratulations!", "Glückwunsch!", "Félicitations!", "Congratulazioni!", "Onnea!", "¡Enhorabuena!" }[lang];
			case 12:
				return new String[] { "High score", "Highscore", "Meilleur score", "Miglior punteggio", "Ennätykset", "Puntuación alta" }[lang];
			case 6:
				return new String[] { "About", "Info", "A propos de", "Informazioni", "Tiedot", "Acerca de" }[lang];
			case 7:
				return new String[] { "High scores", "Highscores", "Meilleurs scores", "Migliori punteggi", "Parhaat tulokset", "Puntuaciones altas" }[lang];
			case 5:
				return new String[] { "OK", "OK", "OK", "OK", "OK", "OK"}[lang];
			case 4:
				return new String[] { "Instructions", "Anleitung", "Instructions", "Istruzioni", "Ohjeet", "Instrucciones"}[lang];
			case 8:
				return new String[] { "Sound:", "Ton:", "Son:", "Audio:", "Ääni:", "Sonido:"}[lang];
			case 10:
				return new String[] { "On", "An", "Marche", "Attiva", "On", "Activar"}[lang];
			case 11:
				return new String[] { "Off", "Aus", "Arrêt", "Disattiva", "Off", "Desactivar"}[lang];
			case 13:
				return new String[] { "Enter your name:", "Geben Sie Ihren Namen ein:", "Inscrivez votre nom:", "Inserisci il tuo nome:", "Kirjoita nimesi:", "Escriba su nombre:"}[lang];
			case 9:
				return new String[] { "Vibrator:", "Vibration:", "Vibreur:", "Vibrazione:", "Vibra:", "Vibrador:"}[lang];
			default:
				return null;
		}
	}
}
