package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import fendario.drivers.ND;

/** Starts the MIDlet once per test JVM in MicroEmulator's headless host, as the emulator does. */
public class GameHarness {
	public static Main game;

	public static Main start() throws Exception {
		if (game == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.Main"});
			game = (Main) MIDletBridge.getCurrentMIDlet();
			waitFor(new Condition() { public boolean holds() { return game.initialized && game.state == 0; } });
		}
		return game;
	}

	public interface Condition {
		boolean holds();
	}

	/** Polls the game, which runs on its own thread, for up to five seconds. */
	public static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the game did not get there in time");
			}
			Thread.sleep(20);
		}
	}

	public static Displayable current() {
		return Display.getDisplay(game).getCurrent();
	}

	/** The canvas's commands as the Nokia driver keeps them, in priority order. */
	public static List<String> menu() {
		List<String> labels = new ArrayList<String>();
		for (Object c : ((ND) game.canvas).commands) {
			labels.add(((Command) c).getLabel());
		}
		return labels;
	}

	/** Stops the game loop so that a test can drive the updates itself. */
	public static void pauseLoop() throws InterruptedException {
		game.pauseGame();
		Thread.sleep(100);
	}

	/**
	 * With the loop paused, starts a new game on the given level, as the intro hands over to it, with
	 * the level paid. The board is then cleared of blocks, items and enemies.
	 */
	public static void startLevel(int level) throws Exception {
		start();
		pauseLoop();
		game.saveRecord("" + level, "paid");
		game.level = level;
		game.started = false;
		game.setState(3);
		game.setState(1);
		game.nextState = 1;
		for (int i = 0; i < game.board.cells.length; i++) {
			int c = game.board.cells[i];
			if (c == 44 || c >= 28 && c <= 30) {
				game.board.cells[i] = 0;
			}
			game.board.hiddenItems[i] = 0;
		}
		game.players.setSize(1);
	}

	public static Player enemyAt(int x, int y) {
		Player e = new Player(game, false);
		e.setCell(x, y);
		game.players.addElement(e);
		return e;
	}

	public static int cell(int x, int y) {
		return x + y * game.board.columns;
	}
}
