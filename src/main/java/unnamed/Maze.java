package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid of cell codes stored row-major, index = column + row * columns. Each cell draws as a 10 x 8
 * pixel tile into an off-screen image.
 */
public class Maze {
   public static final String[][] LAYOUTS = {{
      "XXXXXXXXXXXXXXX", 
      "X             X", 
      "X X X X X X X X", 
      "X             X", 
      "X X X X X X X X", 
      "X             X", 
      "X X X X X X X X", 
      "X             X", 
      "X X X X X X X X", 
      "X             X", 
      "X X X X X X X X", 
      "X             X", 
      "X X X X X X X X", 
      "X             X", 
      "XXXXXXXXXXXXXXX"
   }};
   
   public static final int[] WALL_TILES = {
      41,
      42,
      43,
      39,
      40
   };

   public Maze(int levelIndex, TileSet assets, int bgColor) {
      this.assets = assets;
      this.levelIndex = levelIndex;
      bombs = new Vector();

      // The level index wraps, so with a single layout every level uses it.
      String[] layout = LAYOUTS[levelIndex % LAYOUTS.length];

      // Build the grid from the layout.
      columns = layout[0].length();
      rows = layout.length;
      cells = new int[columns * rows];
      hiddenItems = new int[cells.length];
      cellCounts = new int[cells.length];

      // Clear the items hidden under blocks.
      for (int i = 0; i < cells.length; i++) {
         hiddenItems[i] = 0;
      }

      int idx = 0;
      int openCells = 0;
      for (int r = 0; r < rows; r++) {
         for (int c = 0; c < columns; c++) {
            int value;
            if (layout[r].charAt(c) == ' ') {
               value = 0;
               openCells++;
            } else {
               // Every non-space character becomes the level's wall tile; level 7, for example,
               // picks WALL_TILES[2], which is 43.
               value = WALL_TILES[levelIndex % WALL_TILES.length];
            }
            cells[idx++] = value;
         }
      }

      // Place breakable blocks and hide items under some of them.
      int extras = openCells / 3;
      // This layout has 133 open cells, so 44 blocks go down, then 11, 7 and 11 items hide under
      // them. The items stay at two thirds of the blocks, which hideItem needs in order to
      // finish.
      seedAndPlace(levelIndex, extras);
      placeItemGroups(extras / 4, extras / 6, extras / 4);

      // Precalculate map dimensions.
      width = columns * 10;
      // For a 15 x 15 layout the buffer is 150 x 120 pixels.
      height = rows * 8;

      // Make the offscreen render buffer and fill it with the correct color.
      image = Image.createImage(width, height);
      graphics = image.getGraphics();
      graphics.setColor(bgColor);
      graphics.fillRect(0, 0, width, height);

      // Render the maze into its own buffer image, in case we need to repaint it.
      for (int i = 0; i < cells.length; i++) {
         drawCell(i);
      }
   }

   // Maze dimensions.
   public int columns, rows;
   public int width, height;
   public int levelIndex;
   
  // Grid contents.
   public int[] cells;
   public int[] hiddenItems;
   public int[] cellCounts;

   // Off-screen drawing buffer.
   public Image image;
   public Graphics graphics;

   // Reference to my resource bundle.
   public TileSet assets;
   
   // My bombs.
   public Vector bombs;

   // Random number object.
   public Utils spawner;

   public void placeItemGroups(int reachItems, int slowItems, int bombItems) {
      int i = 0;
      while (i < reachItems) {
         hideItem(28);
         i++;
      }
      i = 0;
      while (i < slowItems) {
         hideItem(29);
         i++;
      }
      i = 0;
      while (i < bombItems) {
         hideItem(30);
         i++;
      }
   }

   /**
    * Seeding with the level index makes block placement repeat for the same level.
    */
   public void seedAndPlace(int generator, int points) {
      spawner = new Utils();
      Utils.seed = generator;
      int i = 0;
      while (i < points) {
         placeBlock();
         i++;
      }
   }

   // Hide an item of the given type under a random breakable block that has none yet.
   public void hideItem(int cellType) {
      int idx;
      // Reseeding from the clock makes item placement vary between runs, unlike the blocks. The
      // loop ends only when it finds a block (44) with no hidden item, so callers must ask for no
      // more items than there are blocks.
      Utils.seed = (int)System.currentTimeMillis();
      do {
         int move = Utils.nextRandom();
         if (move < 0) {
            move = -move;
         }
         idx = move % cells.length;
      } while (cells[idx] != 44 || hiddenItems[idx] != 0);
      hiddenItems[idx] = cellType;
   }

   // Place a single breakable block on a random free cell, away from the start corner.
   public void placeBlock() {
      int seedCount;
      int idx;
      int move;
      do {
         move = Utils.nextRandom();
         seedCount = move < 0 ? -move : move;
         idx = seedCount % cells.length;
         // Keeps indices up to columns + 4 and cells (1,2) and (1,3) clear around the start cell.
         // Mapping them to 0 forces a retry, because cell 0 is the layout's border wall.
         if (idx <= columns + 4 || idx == columns * 2 + 1 || idx == columns * 3 + 1) {
            idx = 0;
         }
      } while (cells[idx] != 0);
      cells[idx] = 44;
   }

   // Drop a new bomb at the player's cell.
   public void dropBomb(Player player, Main game) {
      // See if anything prevents adding a new bomb.
      if (player.bombsOut >= player.maxBombs) {
         return;
      }
      // bombsOut counts bombs already out and maxBombs is the limit; Bomb.removeFromMaze gives
      // one back.
      int cellIndex = player.cellX + player.cellY * columns;
      if (cells[cellIndex] != 0) {
         return;
      }

      // Mark the cell as occupied by the new bomb.
      player.bombsOut++;
      // isWalkable rejects 13, so nobody walks through here until the bomb explodes and
      // clears the cell.
      cells[cellIndex] = 13;
      drawCell(cellIndex);

      // Ok, create a new entity and add it to the maze and the game loop.
      Bomb e = new Bomb(player, game);
      bombs.addElement(e);
      game.addSprite(e);
      e.setFps(8);
   }

   // Check if a players position is passable.
   public boolean isWalkable(int cellX, int cellY) {
      // There is no bounds check. Callers look only one cell away from an open cell, and the
      // layout border is all wall. Item cells 28 to 30 are walkable so players can pick them up.
      int idx = cellX + cellY * columns;
      return cells[idx] == 0 
         || cells[idx] == 30
         || cells[idx] == 28 
         || cells[idx] == 29;
   }

   public void updateBombs(int frameTime) {
      // Count down every bomb, then animate and remove it once it has gone off.
      long time = System.currentTimeMillis();
      // Runs backwards so removeElementAt does not skip the next bomb. A bomb explodes once delay
      // drops below zero, then lasts 500 ms.
      for (int i = bombs.size() - 1; i >= 0; i--) {
         // Count down the fuse.
         Bomb bomb = (Bomb)bombs.elementAt(i);
         bomb.delay -= frameTime;

         // Not gone off yet.
         if (bomb.explodedAt == 0) {
            // Go off when the fuse runs out.
            if (bomb.delay < 0) {
               bomb.explode(this);
            }
         } else {
            // Otherwise, see if this bomb is done.
            if (time - bomb.explodedAt > 500) {
               bombs.removeElementAt(i);
               bomb.removeFromMaze();
            } else {
               bomb.draw();
            }
         }
      }
   }

   public void drawCellAt(int cellX, int cellY) {
      drawCell(cellX + cellY * columns);
   }

   // Draw the given cell at its location.
   public void drawCell(int idx) {
      // Empty cells are painted white; any other code is drawn as its tile, anchored top-left.
      int snap = cells[idx];
      int x = idx % columns;
      int y = idx / columns;
      if (snap == 0) {
         graphics.setColor(0xFFFFFF);
         graphics.fillRect(x * 10, y * 8, 10, 8);
      } else {
         graphics.drawImage(assets.tiles[snap], x * 10, y * 8, Graphics.TOP | Graphics.LEFT);
      }
   }
}
