/*
 * Checks the MIDlet's first screen and menu, and that a saved settings record is read back when a
 * Main is built. Name order runs a first, since b leaves a new Main behind.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	@Test
	public void a_reachesTheTitleWithItsMenu() throws Exception {
		Main game = GameHarness.start();
		assertEquals(0, game.state);
		assertSame(game.canvas, GameHarness.current());
		assertEquals(Arrays.asList("New game", "Instructions", "High scores", "Sound:Off", "Vibrator:Off", "About", "Exit"),
				GameHarness.menu());
	}

	/** Last in its JVM: the driver serves the new MIDlet from here on. */
	@Test
	public void b_readsTheSavedSettingsBack() throws Exception {
		// The record holds the two setting flags, then score and name pairs split at the first
		// comma, so the name B,o keeps its comma and an empty name stays empty.
		GameHarness.start().saveRecord("s", "01|500,Ann|300,B,o|100,|");
		new Main();
		assertTrue(GameMidlet.soundOn);
		assertTrue(GameMidlet.vibratorOn);
		assertArrayEquals(new int[] {500, 300, 100}, GameMidlet.highScores);
		assertArrayEquals(new String[] {"Ann", "B,o", ""}, GameMidlet.highScoreNames);
	}
}
