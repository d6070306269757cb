package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A dropped bomb. After a delay it explodes and reaches up to maxSteps cells in four
 * directions for 500 ms, hitting players and clearing blocks and items.
 */
public class Bomb extends Sprite {
   public Main main;

   public long explodedAt;
   public int delay = 3000;
   public int maxSteps;
   public int pathLengths[];
   public int markLengths[] = new int[4];
   public int cellX;
   public int cellY;
   public Player player;
   public Maze maze;
   public TileSet assets;
   /**
    * Rows 0 to 3 are arm tiles per direction, 4 to 7 the arm tips and 8 the center, each with
    * three frames.
    */
   public final int[][] FRAME_TABLE = { {  66, 67, 68 }, { 48, 49, 50 }, { 60, 61, 62 }, { 59, 58, 57 },
      { 69, 70, 71 }, { 51, 52, 53 }, { 63, 64, 65 }, { 56, 55, 54 }, { 45, 46, 47 } }; 
   public int rowTop;
   public int rowBottom;
   public int colLeft;
   public int colRight;
   public int cellLeft;
   public int cellRight;
   public int colTop;
   public int colBottom;

   /**
    * Direction d is 0 down, 1 right, 2 up and 3 left; pathLengths uses the same order.
    */
   public static final int[] DIR_DX = {0, 1, 0, -1};
   public static final int[] DIR_DY = {1, 0, -1, 0};

   public Bomb(Player player, Main game) {
      this.player = player;
      this.maze = game.board;
      this.cellX = player.cellX;
      this.cellY = player.cellY;
      super.x = cellX * 10 << 12;
      super.y = cellY * 8 << 12;
      super.frames = Main.bombFrames;
      this.assets = maze.assets;
      // Reach is fixed from the dropping player's bombReach at drop time.
      this.maxSteps = player.bombReach;
      this.main = game;

      // Mark the cells within my reach, and my own cell, as dangerous.
      int d = 3;
      while (d >= 0) {
         markLengths[d] = markPath(DIR_DX[d], DIR_DY[d]);
         d--;
      }
      // Marks stay until removeFromMaze takes them back. PathFinder treats any cell with a count
      // above zero as unsafe.
      maze.cellCounts[cellX + cellY * maze.columns]++;
   }

   public void explode(Maze maze) {
      // Remember when I went off to run the animation.
      explodedAt = System.currentTimeMillis();
      // Clearing the 13 code lets probes and players pass. With explodedAt set, it also stops
      // chained bombs from setting this one off again.
      maze.cells[cellX + cellY * maze.columns] = 0;

      // Stop drawing me as a sprite.
      main.removeSprite(this);

      // Measure how far I reach in each direction.
      pathLengths = new int[4];
      int d = 3;
      while (d >= 0) {
         pathLengths[d] = probeDirection(DIR_DX[d], DIR_DY[d]);
         d--;
      }

      // Pre-calculate the horizontal and vertical reach boxes in pixels.
      rowTop = cellY * 8;
      rowBottom = rowTop + 8;
      // For cell (5,3) with reach 2 left and 1 right, the row box runs from x 30 to 70 and y 24 to
      // 32.
      colLeft = (cellX - pathLengths[3]) * 10;
      colRight = (cellX + pathLengths[1] + 1) * 10;
      cellLeft = cellX * 10;
      cellRight = cellLeft + 10;
      colTop = (cellY - pathLengths[2]) * 8;
      colBottom = (cellY + pathLengths[0] + 1) * 8;
   }

   public void checkPlayerCollision() {

      // Test the center of each player not yet dying against my reach boxes, so each is hit once.
      int i = main.players.size() - 1;
      while (i >= 0) {
         Player p = (Player)main.players.elementAt(i);
         // Tests the centre of each player's 10 x 8 tile.
         int px = (p.x >> 12) + 5;
         int py = (p.y >> 12) + 4;
         if (!p.dying && (px > colLeft && px < colRight && py >= rowTop && py <= rowBottom
               || py > colTop && py < colBottom && px >= cellLeft && px <= cellRight)) {
            p.die();

            // Hitting the main player plays the effects; hitting anyone else scores.
            if (p == main.player) {
               main.vibrate(200, 50L);
               main.playTone(5, 500);
            } else {
               main.score += 200;
            }
         }
         i--;
      }
   }

   public int markPath(int dx, int dy) {
      int px = cellX;
      int py = cellY;
      int i = 1;
      while (i <= maxSteps) {
         // Step further.
         px += dx;
         py += dy;

         // Count this cell as being within reach.
         int idx = px + py * maze.columns;
         int cell = maze.cells[idx];
         // The first non-empty cell is counted too, since a block or item there is within reach.
         maze.cellCounts[idx]++;

         // Stop once it hits a wall.
         if (cell != 0) {
            return i;
         }
         i++;
      }
      return maxSteps;
   }

   // Work out how far I reach in one direction, clearing what I hit.
   public int probeDirection(int dx, int dy) {
      int px = cellX;
      int py = cellY;
      int i = 1;
      while (i <= maxSteps) {
         // Step further.
         px += dx;
         py += dy;

         int idx = px + py * maze.columns;
         int cell = maze.cells[idx];

         // Anything but an empty cell stops me.
         if (cell != 0) {
            // The arm stops before another bomb and sets it off if that bomb has not exploded
            // yet.
            if (cell == 13) {
               // Set off any other bomb lying in this cell.
               int i2 = maze.bombs.size() - 1;
               while (i2 >= 0) {
                  Bomb g = (Bomb)maze.bombs.elementAt(i2);
                  if (g.explodedAt == 0 && g.cellX == px && g.cellY == py) {
                     g.explode(maze);
                  }
                  i2--;
               }
            } else {
               if (cell == 44) {
                  // The block becomes its hidden item, or 0 if it has none, and counts as within
                  // reach.
                  maze.cells[idx] = maze.hiddenItems[idx];
                  if (player.human) {
                     main.score += 10;
                  }
                  return i;
               }
               if (cell == 30 || cell == 28 || cell == 29) {
                  // Destroy the item.
                  maze.cells[idx] = 0;

                  // Extra score for destroying a 29 item.
                  if (player.human && cell == 29) {
                     main.score += 20;
                  }
                  return i;
               }
            }
            // Walls stop the arm one cell short.
            return i - 1;
         }
         i++;
      }
      // For example, maxSteps 2 with a block on the second cell returns 2.
      return maxSteps;
   }

   // Undo certain actions done by the enemy when gone.
   public void removeFromMaze() {
      // Give the dropped bomb back to its player.
      player.bombsOut--;

      // Redraw the cells I reached and clear their danger marks.
      int d = 3;
      // Redraws reached cells so revealed items show, and takes back the danger counts that
      // markPath added, as the maze may have changed since.
      while (d >= 0) {
         int i = Math.max(pathLengths[d], markLengths[d]);
         while (i >= 1) {
            int idx = DIR_DX[d] * i + cellX + (DIR_DY[d] * i + cellY) * maze.columns;
            maze.drawCell(idx);
            if (i <= markLengths[d]) {
               maze.cellCounts[idx]--;
            }
            i--;
         }
         d--;
      }

      // Also restore the position I was placed at.
      maze.drawCellAt(cellX, cellY);
      maze.cellCounts[cellX + cellY * maze.columns]--;
   }

   // Draw my blast on the maze.
   public void draw() {
      // Hit anyone within reach.
      checkPlayerCollision();

      // Select animation frame to use based on time active.
      Graphics g = maze.graphics;
      // 0 to 166 ms shows frame 0, 167 to 333 ms frame 1, and from 334 ms on frame 2.
      int frame = 3 * (int)(System.currentTimeMillis() - explodedAt) / 500;
      if (frame >= 3) {
         frame = 2;
      }

      // Draw the arms in each direction.
      int d = 3;
      while (d >= 0) {
         // The outermost cell of each arm uses the end tiles.
         boolean tip = true;
         int i = pathLengths[d];
         while (i >= 1) {
            // Draw this part of the arm.
            int cx = DIR_DX[d] * i + cellX;
            int cy = DIR_DY[d] * i + cellY;
            int base = 0;
            if (tip) {
               tip = false;
               base = 4;
            }
            g.drawImage(assets.tiles[FRAME_TABLE[d + base][frame]], cx * 10, cy * 8, Graphics.TOP | Graphics.LEFT);
            i--;
         }
         d--;
      }

      // Draw the center.
      g.drawImage(assets.tiles[FRAME_TABLE[8][frame]], cellX * 10, cellY * 8, Graphics.TOP | Graphics.LEFT);
   }
}
