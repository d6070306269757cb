/*
 * Runs a maze game on GameMidlet by pairing enter or draw methods, which paint a screen once, with
 * update methods called with elapsed milliseconds and keys, which call handleAction to move on
 * after a timeout or when a level ends. initMidlet loads the sprite sheet into shared static frame
 * arrays and probes for a billing driver. drawLevel builds the maze, player and enemies that
 * updateLevel steps each frame, sharing players, timeLeft and lastSwitchTime.
 */
package unnamed;

import drivers.Billing;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Main extends GameMidlet
{
	public static Image[] playerRightFrames, playerUpFrames, playerLeftFrames, playerDownFrames, playerDeathFrames, enemyRightFrames, enemyUpFrames, enemyLeftFrames,
			enemyDownFrames, enemyDeathFrames, bombFrames, arrowFrames, letterFrames, cursorFrames, textFrames;
	
	public TileSet spriteSheet;
	public boolean demoMode;
	public Image demoImage;
	public Billing billing;
	public Player player;
	public Maze board;
	public Vector players;
	public boolean showingTitle;
	public PathFinder pathFinder;
	public int timeLeft;
	/**
	 * Clock time in milliseconds of the last screen switch; the update methods compare the current
	 * time against it to time the title, intro, clear and game over screens.
	 */
	public long lastSwitchTime;
	public void initMidlet()
	{
		setLoadProgress(20);
		spriteSheet = new TileSet(this, "/images/all_gfx.png", "/images/all_gfx_mono.png", 10, 8);
		setLoadProgress(60);
		demoImage = TileSet.loadBestImage(this, "/images/demo.png", "/images/demo_mono.png");
		demoMode = demoImage != null;

		// Probe for the billing driver:
		try
		{
			// Payment is looked up first so that, where it is absent, the exception lands below
			// and billing stays null, which drawLevel treats as free play.
			Class.forName("com.siemens.mp.billing.Payment");
			billing = (Billing)Class.forName("drivers.SiemensM50Billing").newInstance();
		}
		catch (Exception ex)
		{
			// No billing available
		}
		
		// Slice the sprite sheet into frame arrays:
		playerRightFrames = spriteSheet.getTiles(9, 2);
		playerUpFrames = spriteSheet.getTiles(6, 3);
		playerLeftFrames = spriteSheet.getTiles(11, 2);
		playerDownFrames = spriteSheet.getTiles(0, 3);
		playerDeathFrames = spriteSheet.getTiles(3, 3);
		enemyRightFrames = spriteSheet.getTiles(21, 2);
		enemyUpFrames = spriteSheet.getTiles(18, 3);
		enemyLeftFrames = spriteSheet.getTiles(23, 2);
		enemyDownFrames = spriteSheet.getTiles(15, 3);
		enemyDeathFrames = spriteSheet.getTiles(25, 3);
		bombFrames = spriteSheet.getTiles(13, 2);
		arrowFrames = spriteSheet.getTiles(29, 3);
		letterFrames = spriteSheet.getTiles(41, 3);
		cursorFrames = spriteSheet.getTiles(44, 1);
		textFrames = spriteSheet.getTiles(45, 26);
	}
	public void drawScore(Graphics g)
	{
		int h = getMapHeight();
		g.setColor(0xffffff);
		int texth = g.getFont().getHeight();
		g.fillRect(0, h - texth, getMapWidth(), texth);
		g.setColor(0);
		g.drawString("Score " + score, getMapWidth() / 2, h, Graphics.BOTTOM | Graphics.HCENTER);
	}
	public void enterTitle()
	{
		// Zero makes the first updateTitle call switch at once, and since showingTitle starts
		// false the title image comes first.
		lastSwitchTime = 0;
		showingTitle = false;
	}
	public void updateTitle(int elapsed, KeyState keys)
	{
		// Alternates between the title image and the score page every 5 seconds; each page is
		// painted once at the switch, not every frame.
		if (System.currentTimeMillis() - lastSwitchTime > 5000)
		{
			showingTitle = !showingTitle;

			if (showingTitle)
			{
				setBackground(TileSet.loadBestImage(this, "/images/title.png", "/images/title_mono.png"));
				
				// Draw the demo marker:
				Graphics g = getGraphics();
				if (demoMode)
					g.drawImage(demoImage, getMapWidth(), 0, Graphics.TOP | Graphics.RIGHT);
			}
			else
			{
				// Show the scores:
				resetSize();
				Graphics g = getGraphics();
				int texth = g.getFont().getHeight();
				int y = getMapHeight() / 2 - texth;
				g.setColor(0);
				g.drawString("Highscore " + highScores[0], getMapWidth() / 2, y, Graphics.BASELINE | Graphics.HCENTER);
				g.drawString("Last Score " + score, getMapWidth() / 2, y + texth * 2, Graphics.BASELINE | Graphics.HCENTER);
			}
			lastSwitchTime = System.currentTimeMillis();
		}
	}
	public void enterGame()
	{
		lives = 3;
	}
	public void drawLevelIntro(int level)
	{
		resetSize();
		Graphics g = getGraphics();
		g.setColor(0);
		g.drawString("Level " + (level + 1), getMapWidth() / 2, getMapHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("Lives Left " + lives, getMapWidth() / 2, getMapHeight() / 2 + 16, Graphics.BOTTOM | Graphics.HCENTER);
		drawScore(g);
		lastSwitchTime = System.currentTimeMillis();
	}
	public void updateLevelIntro(int elapsed, KeyState keys)
	{
		if (System.currentTimeMillis() - lastSwitchTime > 3000)
			handleAction();
	}
	public void drawLevel(int pleft)
	{
		// With a billing driver, pleft values below 3 cost one credit each, keyed by pleft so a
		// paid level is not charged twice; a refused payment ends the game instead of building the
		// level.
		if (billing != null && pleft < 3 && !billing.pay(this, 1, pleft))
		{
			requestGameOver();
			return;
		}
		
		board = new Maze(pleft, spriteSheet, 0xffffff);
		setBackground(board.image);
		player = new Player(this, true);
		players = new Vector();
		players.addElement(player);
		addSprite(player);

		Utils.seed = pleft; // Compatible levels
		
		// The enemy count follows level: 0–1 gives 1, 2–3 gives 2, and 4 or more is capped at
		// 3.
		int nEnemies = 1 + level / 2; // Every other level more enemies
		if (nEnemies > 3)
			nEnemies = 3;
		for (int i = 0; i < nEnemies; i++)
			spawnEnemy();
			
		pathFinder = new PathFinder(board, player);
		timeLeft = 150000; // Time limit in milliseconds
	}
	public void spawnEnemy() // Place an enemy at a random empty location.
	{
		while (true)
		{
			// Maps the draw into the lower half of the cell array: with 100 cells, abs(random) %
			// 50 + 50 gives an index from 50 to 99.
			int i = Utils.nextRandom();
			if (i < 0)
				i = -i;
			i %= board.cells.length / 2;
			i += board.cells.length / 2; // Avoid the top half of the maze.
			
			if (i == board.columns + 1)
				i = 0;

			// The cell and both horizontal neighbours must be 0; otherwise the loop draws again,
			// with no limit on retries.
			if (board.cells[i] == 0 && board.cells[i + 1] == 0 && board.cells[i - 1] == 0)
			{
				Player e = new Player(this, false);
				e.setCellIndex(i);
				players.addElement(e);
				addSprite(e);
				return;
			}
		}
	}
	public void updateLevel(int elapsed, KeyState keys)
	{
		if (elapsed > 200) // Clamp long frame times
			elapsed = 200;
		
		centerOn(player);
		paintSprites();
		
		for (int i = players.size() - 1; i >= 0; i--)
		{
			Player e = (Player)players.elementAt(i);
			e.update(elapsed, keys);
		}

		// Time limit:
		timeLeft -= elapsed;
		// The bar shows while time remains, and below 37500 ms only in the second half of each 500
		// ms, so it blinks for the last quarter of the limit.
		if (timeLeft >= 0 && (timeLeft > 37500 || System.currentTimeMillis() % 500 > 250))
		{
			Graphics g = getGraphics();
			g.setColor(0);
			int h = getCanvasHeight();
			// Bar height scales with time left: on a 160 pixel canvas with 75000 ms left, by =
			// 75000 * 160 / 150000 = 80.
			int by = timeLeft * h / 150000;
			int tx = -g.getTranslateX();
			int ty = h - by - g.getTranslateY();
			g.fillRect(tx, ty, 3, by);
			g.setColor(0xffffff);
			g.fillRect(tx + 3, ty, 1, by);

			if (timeLeft < 2500)
			{
				drawOutlinedText("Time Up!");
			}
		}
		if (timeLeft < 0)
		{
			loseLife();
			return;
		}
			
		board.updateBombs(elapsed);
		
		// The player is added first and enemies after it, so a size of 1 with the player alive
		// means every enemy is gone; death is checked before clearing.
		if (player.dead)
			loseLife();
		else if (players.size() == 1)
			handleAction(); // Level complete.
	}
	/**
	 * Centers text on the visible canvas in black over four white copies shifted one pixel left,
	 * right, up and down, so it reads on any background.
	 */
	public void drawOutlinedText(String draw)
	{
		Graphics g = getGraphics();
		int drawx = -g.getTranslateX() + getCanvasWidth() / 2;
		int drawy = -g.getTranslateY() + getCanvasHeight() / 2;
		
		g.setColor(0xffffff);
		g.drawString(draw, drawx - 1, drawy, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString(draw, drawx + 1, drawy, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString(draw, drawx, drawy - 1, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString(draw, drawx, drawy + 1, Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0);
		g.drawString(draw, drawx, drawy, Graphics.BOTTOM | Graphics.HCENTER);
	}
	public void drawLevelClear(int level)
	{
		resetSize();
		Graphics g = getGraphics();
		g.setColor(0);
		g.drawString("Level Clear!", getMapWidth() / 2, getMapHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
		// Two points per remaining second, rounded down: 60000 ms left gives 60000 * 2 / 1000 =
		// 120.
		int bonus = timeLeft * 2 / 1000;
		g.drawString("Time Bonus " + bonus, getMapWidth() / 2, getMapHeight() / 2 + 16, Graphics.BOTTOM | Graphics.HCENTER);
		score += bonus;
		// In demo mode any cleared level sets lives to -1 and shows an end notice in place of the
		// score strip.
		if (demoMode && level >= 0)
		{
			g.drawString("End of Demo", getMapWidth() / 2, getMapHeight(), Graphics.BOTTOM | Graphics.HCENTER);
			lives = -1;
		}
		else
			drawScore(g);
		lastSwitchTime = System.currentTimeMillis();
	}
	public void updateLevelClear(int elapsed, KeyState keys)
	{
		if (System.currentTimeMillis() - lastSwitchTime > 5000)
			handleAction();
	}
	public String getInstructionsText(int index)
	{
		return HelpTexts.descriptions[index];
	}
	public String getAboutText(int index)
	{
		return "Blast it! v1.12\n" + (char)0x00a9 + "2002 Acme Soft";
	}
	public void enterGameOver()
	{
		resetSize();
		getGraphics().drawImage(TileSet.loadBestImage(this, "/images/gameover.png", "/images/gameover_mono.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
		lastSwitchTime = System.currentTimeMillis();
	}
	public void updateGameOver(int elapsed, KeyState keys)
	{
		long stateTime = System.currentTimeMillis() - lastSwitchTime;
		if (stateTime > 5000)
			handleAction();
		Graphics g = getGraphics();
		// A score above the best stored one flashes a notice for the first 2.5 seconds, switching
		// between black and white every 250 ms; otherwise the plain score strip is drawn.
		if (highScores[0] < score && stateTime < 2500)
		{
			if (System.currentTimeMillis() % 500 > 250)
				g.setColor(0);
			else
				g.setColor(0xffffff);
			int h = getMapHeight();
			g.drawString("New Highscore!", getMapWidth() / 2, h, Graphics.BOTTOM | Graphics.HCENTER);
		}
		else
			drawScore(g);
	}
}
