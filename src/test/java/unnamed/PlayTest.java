/*
 * Plays a new game through the live loop, in order: a shows level 0 refused while unpaid, b starts
 * a game, and c moves the player and drops a bomb. Each test builds on the one before, since b
 * needs the paid record that a saves and c plays the level that b opens.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** New games played through the running game loop. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
	@Test
	public void a_siemensBillingRefusesAnUnpaidLevel() throws Exception {
		start();
		game.commandAction(game.newGameCommand, game.canvas);
		waitFor(new Condition() { public boolean holds() { return game.state == 3; } });
		// handleAction leaves the intro; with level 0 unpaid the game goes to state 2 and stores
		// no record for it.
		game.handleAction();
		waitFor(new Condition() { public boolean holds() { return game.state == 2; } });
		assertNull(game.loadRecord("0", null));
		game.commandAction(game.exitCommand, game.canvas);
		waitFor(new Condition() { public boolean holds() { return game.state == 0; } });

		// Once level 0 is marked paid, billing.pay succeeds, and the next test's game depends on
		// that.
		game.saveRecord("0", "paid");
		assertTrue(game.billing.pay(game, 1, 0));
	}

	@Test
	public void b_newGameShowsTheIntroThenTheLevel() throws Exception {
		game.commandAction(game.newGameCommand, game.canvas);
		waitFor(new Condition() { public boolean holds() { return game.state == 3; } });
		assertEquals(3, game.lives);
		assertEquals(0, game.score);
		assertEquals(0, game.level);
		game.handleAction();
		waitFor(new Condition() { public boolean holds() { return game.state == 1; } });
		assertNotNull(game.board);
		assertEquals(1, game.player.cellX);
		assertEquals(1, game.player.cellY);
		assertEquals(2, game.players.size());
	}

	@Test
	public void c_keysMoveThePlayerAndDropABomb() throws Exception {
		final Player player = game.player;
		game.keyPressed('6');
		// Holding key 6 moves the player right, and on release its direction returns to 0.
		waitFor(new Condition() { public boolean holds() { return player.cellX >= 3; } });
		game.keyReleased('6');
		waitFor(new Condition() { public boolean holds() { return player.direction == 0; } });

		game.keyPressed('5');
		// Key 5 drops a bomb, shown as 13 in its cell, which goes off after its 3000 ms delay; the
		// 2500 ms bound leaves room for loop timing.
		waitFor(new Condition() { public boolean holds() { return game.board.bombs.size() > 0; } });
		long dropped = System.currentTimeMillis();
		game.keyReleased('5');
		final Bomb bomb = (Bomb) game.board.bombs.elementAt(0);
		assertEquals(13, game.board.cells[cell(bomb.cellX, bomb.cellY)]);
		waitFor(new Condition() { public boolean holds() { return bomb.explodedAt != 0; } });
		assertTrue(System.currentTimeMillis() - dropped > 2500);
	}
}
