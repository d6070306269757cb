/*
 * Checks the rules of play by calling the update methods directly while the game is paused, so
 * each call's elapsed milliseconds set the timing. Before every test, setUp starts a fresh paid
 * level 0 with blocks, items and hidden items cleared and only the player left. Each test then
 * places the blocks, items, marks and enemies it needs.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameHarness.*;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

/** The rules of play, driven with the game loop paused. */
public class RulesTest {
	Maze maze;
	Player player;

	@Before
	public void setUp() throws Exception {
		startLevel(0);
		maze = game.board;
		player = game.player;
	}

	/**
	 * Builds a key snapshot with only the given directions and fire held.
	 */
	private static KeyState keys(boolean right, boolean up, boolean fire) {
		KeyState k = new KeyState();
		k.right = right;
		k.up = up;
		k.fire = fire;
		return k;
	}

	@Test
	public void wallsStopThePlayer() {
		// Up from the start cell is refused: after 500 ms y still sits on row 1, 8 pixels in
		// 12-bit fixed point, and direction stays 0.
		player.update(500, keys(false, true, false));
		assertEquals(0, player.direction);
		assertEquals(8 << 12, player.y);
		assertEquals(1, player.cellY);
		player.eatAt(null);
		assertEquals(0, player.direction);
	}

	@Test
	public void bombClearsBlocksKillsAndSetsOffBombsInReach() {
		// Reach 2 from (3,3): the block at (5,3) is two cells right and hides a 28 item, the block
		// at (1,3) is two cells left and hides nothing, and the enemy at (3,5) is two cells down.
		player.bombReach = 2;
		player.setCell(3, 3);
		maze.cells[cell(5, 3)] = 44;
		maze.hiddenItems[cell(5, 3)] = 28;
		maze.cells[cell(1, 3)] = 44;
		Player enemy = enemyAt(3, 5);

		player.update(1, keys(false, false, true));
		assertEquals(13, maze.cells[cell(3, 3)]);
		assertEquals(1, player.bombsOut);
		// 2000 ms is short of the bomb's 3000 ms delay; the enemy's bomb becomes element 1, and
		// 1100 ms more sets off the first bomb, whose downward arm sets off the enemy bomb at
		// once.
		maze.updateBombs(2000);
		maze.dropBomb(enemy, game);
		Bomb enemyBomb = (Bomb) maze.bombs.elementAt(1);
		maze.updateBombs(1100);
		assertTrue(enemyBomb.explodedAt != 0);
		// Block (5,3) turns into its hidden item and (1,3) into 0, with 10 points each for the
		// human player, so the score is 20 before anyone is hit.
		assertEquals(28, maze.cells[cell(5, 3)]);
		assertEquals(0, maze.cells[cell(1, 3)]);
		assertEquals(20, game.score);
		// The next update hits both players; only the enemy's death scores 200, and a second
		// update adds nothing since dying players are skipped.
		maze.updateBombs(1);
		assertTrue(enemy.dying);
		assertTrue(player.dying);
		assertEquals(220, game.score);
		maze.updateBombs(1);
		assertEquals(220, game.score);
		((Bomb) maze.bombs.elementAt(0)).explodedAt -= 600;
		enemyBomb.explodedAt -= 600;
		maze.updateBombs(1);
		assertEquals(0, maze.bombs.size());
		assertArrayEquals(new int[maze.cells.length], maze.cellCounts);
	}

	@Test
	public void itemsRaiseReachSlowThePlayerAndAddBombs() {
		// Walking right over 28, 29 and 30 items is expected to raise reach and maxBombs to 2,
		// start the slow timer, score 60 in all and clear the eaten cells.
		maze.cells[cell(2, 1)] = 28;
		maze.cells[cell(3, 1)] = 29;
		maze.cells[cell(4, 1)] = 30;
		// The cap of 100 steps of 50 ms ends the walk even if the player stops short, so the test
		// fails instead of hanging.
		for (int i = 0; i < 100 && player.cellX < 4; i++) {
			player.update(50, keys(true, false, false));
		}
		assertEquals(4, player.cellX);
		assertEquals(2, player.bombReach);
		assertTrue(player.slowTimer > 0);
		assertEquals(2, player.maxBombs);
		assertEquals(60, game.score);
		assertEquals(0, maze.cells[cell(3, 1)]);
	}

	@Test
	public void enemiesFleeStayOutOfBlastsAndBombThePlayer() {
		// The danger marks form a blast cross around (3,3) whose right arm stops at (4,3), so the
		// test expects the enemy to steer right only.
		int[][] zone = {{3, 3}, {3, 2}, {3, 1}, {3, 4}, {3, 5}, {2, 3}, {1, 3}, {4, 3}};
		for (int[] c : zone) {
			maze.cellCounts[cell(c[0], c[1])] = 1;
		}
		Player enemy = enemyAt(3, 3);
		game.pathFinder.steer(enemy, enemy.command);
		assertTrue(enemy.command.right && !enemy.command.up && !enemy.command.down && !enemy.command.left);

		player.setCell(13, 13);
		// Marks above and below the enemy at (1,2) are expected to keep it from steering up or
		// down for any of 50 random seeds.
		enemy.setCell(1, 2);
		enemy.direction = 2;
		maze.cellCounts[cell(1, 3)] = 1;
		maze.cellCounts[cell(1, 1)] = 1;
		for (int seed = 0; seed < 50; seed++) {
			Utils.seed = seed;
			game.pathFinder.steer(enemy, enemy.command);
			assertFalse(enemy.command.up || enemy.command.down);
		}

		// Next to the player at (5,5), eatAt makes the enemy drop a bomb in its own cell at (5,4).
		player.setCell(5, 5);
		enemy.setCell(5, 4);
		enemy.eatAt(null);
		assertEquals(13, maze.cells[cell(5, 4)]);
	}

	@Test
	public void runningOutOfTimeLosesALife() {
		// With 10 ms left, a 50 ms update runs the clock out, costing a life and going to state 3.
		game.timeLeft = 10;
		game.updateLevel(50, new KeyState());
		assertEquals(2, game.lives);
		assertEquals(3, game.nextState);
	}

	@Test
	public void clearingTheLevelAddsTheTimeBonusAndRaisesTheLevel() {
		// While an enemy lives the level stays in state 1; once it is dying and hidden, the level
		// is cleared and goes to state 4.
		Player enemy = enemyAt(13, 13);
		game.updateLevel(1, new KeyState());
		assertEquals(1, game.nextState);
		enemy.die();
		enemy.visible = false;
		// 30002 ms left gives 60 points on entering state 4, and handleAction then raises the
		// level and goes to state 3.
		game.timeLeft = 30002;
		game.updateLevel(1, new KeyState());
		assertEquals(4, game.nextState);
		game.setState(4);
		assertEquals(60, game.score);
		game.handleAction();
		assertEquals(1, game.level);
		assertEquals(3, game.nextState);
	}

	@Test
	public void losingLivesReplaysTheLevelThenEndsTheGame() {
		// A dead player loses a life and replays from state 3; with one life left, the same loss
		// ends the game in state 2.
		player.dead = true;
		game.updateLevel(1, new KeyState());
		assertEquals(2, game.lives);
		assertEquals(3, game.nextState);
		game.lives = 1;
		game.updateLevel(1, new KeyState());
		assertEquals(2, game.nextState);
	}

	@Test
	public void highScoreEntryTakesTheBeatenSlot() throws Exception {
		GameMidlet.highScores = new int[] {500, 300, 100};
		GameMidlet.highScoreNames = new String[] {"Ann", "Bob", "Cy"};
		game.setState(2);
		// A score equal to the lowest entry does not qualify, so no name is asked for and the
		// state becomes -1.
		game.score = 100;
		game.handleAction();
		assertEquals(-1, game.state);
		assertArrayEquals(new int[] {500, 300, 100}, GameMidlet.highScores);

		game.setState(2);
		// 400 beats 300, so the name form opens; the bar in the entered name becomes a space,
		// since bars separate the entries in the saved record, and the lower entries move down.
		game.score = 400;
		game.handleAction();
		assertEquals(5, game.state);
		waitFor(new Condition() { public boolean holds() { return current() instanceof Form; } });
		game.nameField.setString("Al|xandr");
		game.commandAction(game.okCommand, current());
		assertArrayEquals(new int[] {500, 400, 300}, GameMidlet.highScores);
		assertArrayEquals(new String[] {"Ann", "Al xandr", "Bob"}, GameMidlet.highScoreNames);
		assertEquals("|500,Ann|400,Al xandr|300,Bob|", game.loadRecord("s", null));
		assertEquals(0, game.nextState);
		waitFor(new Condition() { public boolean holds() { return current() == game.canvas && !game.paused; } });
	}

	@Test
	public void splitKeepsEmptyFields() {
		// Separators next to each other or at the end give empty strings rather than being
		// dropped.
		assertArrayEquals(new String[] {"a", "", "b", ""}, Utils.split("a||b|", '|'));
	}

	@Test
	public void newMazeKeepsTheStartClearAndHidesItemsOnlyUnderBlocks() {
		// A maze built with 3 leaves the start cell (1,1) and the cells to its right and below it
		// empty, and puts hidden items only under 44 blocks, 29 of them here.
		Maze fresh = new Maze(3, game.spriteSheet, 0xffffff);
		int[][] start = {{1, 1}, {2, 1}, {3, 1}, {4, 1}, {1, 2}, {1, 3}};
		for (int[] c : start) {
			assertEquals(0, fresh.cells[c[0] + c[1] * fresh.columns]);
		}
		int items = 0;
		for (int i = 0; i < fresh.cells.length; i++) {
			if (fresh.hiddenItems[i] != 0) {
				assertEquals(44, fresh.cells[i]);
				items++;
			}
		}
		assertEquals(29, items);
	}
}
