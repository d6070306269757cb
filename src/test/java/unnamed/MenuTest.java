/*
 * Drives the title commands and the Nokia canvas through the running game, and checks the forms,
 * menu labels, saved settings and pause state they leave. Every test starts from the one MIDlet
 * that GameHarness launches per JVM. Name-ascending order runs the tests a to e, since each leaves
 * the game on the title for the next and e ends the MIDlet. shown waits for a titled form and
 * reads the text of its first item, and ok closes that form and waits for the canvas to come back.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import fendario.drivers.DD;
import fendario.drivers.ND;
import fendario.drivers.SD;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	/**
	 * The game's canvas cast to the Nokia driver, so tests can call its key, command and
	 * visibility handlers directly.
	 */
	ND nokia;

	@Before
	public void setUp() throws Exception {
		start();
		nokia = (ND) game.canvas;
	}

	private static String shown(final String title) throws Exception {
		// The game changes the display on its own thread, so the title is polled rather than read
		// once; get(0) is cast to StringItem, so the form's first item must be one.
		waitFor(new Condition() { public boolean holds() { return current() instanceof Form && title.equals(current().getTitle()); } });
		return ((StringItem) ((Form) current()).get(0)).getText();
	}

	private static void ok() throws Exception {
		game.commandAction(game.okCommand, current());
		// Returns only once the canvas is current again, so the next step starts from the game
		// screen.
		waitFor(new Condition() { public boolean holds() { return current() == game.canvas; } });
	}

	@Test
	public void a_formsShowScoresHelpAndAbout() throws Exception {
		GameMidlet.highScores = new int[] {500, 300, 100};
		GameMidlet.highScoreNames = new String[] {"Ann", "Bob", ""};
		game.commandAction(game.highScoresCommand, game.canvas);
		// One line per entry as rank, score and name; the empty third name still leaves the space
		// after 100.
		assertEquals("1. 500 Ann\n2. 300 Bob\n3. 100 \n", shown("High scores"));
		ok();
		game.commandAction(game.instructionsCommand, game.canvas);
		assertEquals(HelpTexts.descriptions[0], shown("Instructions"));
		ok();
		game.commandAction(game.aboutCommand, game.canvas);
		assertEquals(game.getAboutText(0), shown("About"));
		ok();
		// Setting localeIndex to -1 with the es-ES locale makes the next lookup pick the Spanish
		// texts, entry 5 of descriptions; it is set back to 0 so later tests see the English
		// titles they expect.
		Platform.localeIndex = -1;
		System.setProperty("microedition.locale", "es-ES");
		game.commandAction(game.instructionsCommand, game.canvas);
		assertEquals(HelpTexts.descriptions[5], shown("Instrucciones"));
		ok();
		Platform.localeIndex = 0;
	}

	/**
	 * Captures what a driver prints for one tone and one vibration, putting System.out back even
	 * if a call throws.
	 */
	private static String output(DD driver) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			driver.playTone(5, 500);
			driver.vibrate(200, 50);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void b_soundAndVibratorToggleAndGateTheDrivers() throws Exception {
		DD siemens = new SD();
		// With sound and vibration off, neither driver prints anything.
		assertEquals("", output(nokia) + output(siemens));
		// soundOffCommand turns sound on, and menu slot 3 then reads Sound:On.
		game.commandAction(game.soundOffCommand, game.canvas);
		assertTrue(GameMidlet.soundOn);
		assertEquals("Sound:On", menu().get(3));
		// With sound on the settings record begins 0|, with both on 01|, and with both off just |.
		assertTrue(game.loadRecord("s", "").startsWith("0|"));
		assertTrue(output(nokia).contains("tone 5 500"));
		// Once sound is on, the Nokia driver plays the tone, but the Siemens one still does not
		// vibrate.
		assertFalse(output(siemens).contains("vibra"));
		game.commandAction(game.vibratorOffCommand, game.canvas);
		assertEquals("Vibrator:On", menu().get(4));
		assertTrue(game.loadRecord("s", "").startsWith("01|"));
		assertTrue(output(nokia).contains("vibra 200 50"));
		// The Nokia output carries both 200 and 50, the Siemens output only the 50 duration.
		assertTrue(output(siemens).contains("vibra 50"));
		game.commandAction(game.soundOnCommand, game.canvas);
		game.commandAction(game.vibratorOnCommand, game.canvas);
		assertFalse(GameMidlet.soundOn || GameMidlet.vibratorOn);
		assertEquals("Sound:Off", menu().get(3));
		assertTrue(game.loadRecord("s", "").startsWith("|"));
		assertEquals("", output(nokia) + output(siemens));
	}

	private List optionsShown() throws Exception {
		waitFor(new Condition() { public boolean holds() { return current() == nokia.optionsList; } });
		return nokia.optionsList;
	}

	@Test
	public void c_nokiaSoftKeyOpensTheOptions() throws Exception {
		// Key code -6 is expected to pause the game and show the options list, whose entries match
		// the canvas commands in order.
		nokia.keyPressed(-6);
		List options = optionsShown();
		assertEquals("Options", options.getTitle());
		assertTrue(game.paused);
		for (int i = 0; i < options.size(); i++) {
			assertEquals(menu().get(i), options.getString(i));
		}
		// Entry 2 is High scores, so selecting it opens that form; after it closes, key -7 opens
		// the options again and cancel resumes the game.
		options.setSelectedIndex(2, true);
		nokia.commandAction(List.SELECT_COMMAND, options);
		shown("High scores");
		ok();
		nokia.keyPressed(-7);
		nokia.commandAction(nokia.cancelCommand, optionsShown());
		assertFalse(game.paused);
		waitFor(new Condition() { public boolean holds() { return current() == game.canvas; } });
	}

	@Test
	public void d_pauseContinueAndExitToTheTitle() throws Exception {
		// hideNotify pauses, a key pressed while paused leaves game.keys unset, and showNotify
		// resumes.
		nokia.hideNotify();
		assertTrue(game.paused);
		nokia.keyPressed('6');
		assertFalse(game.keys.right);
		nokia.showNotify();
		assertFalse(game.paused);
		game.pauseGame();
		game.commandAction(game.continueCommand, game.canvas);
		assertFalse(game.paused);

		// New game leads to state 3, where the menu offers Continue game; Exit there returns to
		// the title, state 0, with New game first again.
		game.commandAction(game.newGameCommand, game.canvas);
		waitFor(new Condition() { public boolean holds() { return game.state == 3; } });
		assertTrue(menu().contains("Continue game"));
		game.commandAction(game.exitCommand, game.canvas);
		waitFor(new Condition() { public boolean holds() { return game.state == 0; } });
		assertEquals("New game", menu().get(0));
	}

	/** Last in its JVM: quitting hands the host back to its launcher. */
	@Test
	public void e_exitQuitsFromTheTitle() throws Exception {
		// Exit from the title ends the MIDlet, so the host's current MIDlet changes and no later
		// test in this JVM can use game.
		game.commandAction(game.exitCommand, game.canvas);
		waitFor(new Condition() { public boolean holds() { return MIDletBridge.getCurrentMIDlet() != game; } });
	}
}
