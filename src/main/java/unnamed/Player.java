package unnamed;

import javax.microedition.lcdui.Image;

/**
 * x and y are fixed point with 12 fractional bits: a pixel is 4096 units, and cell (c, r) starts
 * at pixel (10c, 8r).
 */
public class Player extends Sprite {
   public final int ANIM_LEFT = 0;
   public final int ANIM_RIGHT = 1;
   public final int ANIM_UP = 2;
   public final int ANIM_DOWN = 3;
   public final int ANIM_DEATH = 4;

   public Main main;

   public Image[][] frames;

   public boolean human;
   public int speed;
   public int direction = 0;
   public int cellX;
   public int cellY;
   public int bombsOut;
   public int maxBombs;
   public int bombReach;
   public int slowTimer;
   public boolean dying;
   public boolean dead;
   public Maze maze;
   public KeyState command;
   public Animator animator;

   public Player(Main main, boolean isHuman) {
      this.main = main;
      this.maze = main.board;
      frames = new Image[5][];
      human = isHuman;
      // Speed is in fixed-point units per tick; at 90, 40 ticks move 3600 units, just under one
      // pixel.
      speed = 90;

      // Scale the speed of computer-controlled players.
      if (!isHuman) {
         int time = main.level;
         // level 0 gives 45, 3 gives 72, and 5 or more reaches the 90 cap. Players without
         // human control are steered by the path finder in eatAt.
         speed = speed / 2 + time * speed / 10;
         if (speed > 90) {
            speed = 90;
         }
      }

      // Set up state for the initial game.
      reset();
   }

   public void reset() {
      if (human) {
         frames[ANIM_LEFT] = Main.playerLeftFrames;
         frames[ANIM_RIGHT] = Main.playerRightFrames;
         frames[ANIM_UP] = Main.playerUpFrames;
         frames[ANIM_DOWN] = Main.playerDownFrames;
         frames[ANIM_DEATH] = Main.playerDeathFrames;

         // This player starts in the top left of the field.
         setCell(1, 1);
      } else {
         frames[ANIM_LEFT] = Main.enemyLeftFrames;
         frames[ANIM_RIGHT] = Main.enemyRightFrames;
         frames[ANIM_UP] = Main.enemyUpFrames;
         frames[ANIM_DOWN] = Main.enemyDownFrames;
         frames[ANIM_DEATH] = Main.enemyDeathFrames;
         
         // Create the command that the path finder fills every step.
         command = new KeyState();
      }
      setFrames(frames[ANIM_RIGHT]);
      bombsOut = 0;
      // Each player starts with one bomb out at a time and a reach of 1; items 30 and 28 raise
      // these.
      maxBombs = 1;
      bombReach = 1;
      animator = new Animator();
   }

   public void update(int ticks, KeyState move) {
      // Skip update if I am dead already.
      if (dead) {
         return;
      }

      // Check if I'm done with my death animation.
      if (dying) {
         // A non-looping animation turns the sprite invisible after its last frame, which marks
         // the end of the death animation.
         dead = !super.visible;
         if (dead) {
            // Remove from game.
            main.players.removeElement(this);
         }

         // Ignore the rest of the update.
         return;
      }

      // Calculate dynamic player speed.
      int speedNow = speed;
      if (slowTimer > 0) {
         slowTimer -= ticks;
         // Movement is halved while the timer runs. The sprite shows for 256 of every 512 ticks.
         speedNow /= 2;

         // Blink while the timer runs.
         super.visible = (slowTimer & 511) < 256;
      }
      if (slowTimer < 0) {
         slowTimer = 0;
         super.visible = true;
      }

      // Ok, move forward given we may have been near a wall.
      move(ticks * speedNow, move);
   }

   public void die() {
      dying = true;
      setAnimation(frames[ANIM_DEATH], 4);
   }

   /**
    * Moves in the current direction and stops at each cell the sprite lines up with, so eatAt can
    * pick up items and turn. Recursion spends the leftover distance until it reaches zero or is
    * dropped on a turn.
    */
   public void move(int distance, KeyState move) {
      // See if there is anything to do.
      if (distance <= 0) {
         return;
      }

      // Remember the current position.
      int oldX = super.x;
      int oldY = super.y;
      switch (direction) {
      // When idle, only a new command can start motion, and the whole distance is then used in the
      // new heading.
      case 0:
         KeyState move1 = eatAt(move);
         if (direction != 0) {
            move(distance, move1);
         }
         return;
      case 1:
         oldX += distance;
         break;
      case 2:
         oldY += distance;
         break;
      case 3:
         oldX -= distance;
         break;
      case 4:
         oldY -= distance;
         break;
      }
      // Work out the cell the new position lies in.
      int newCellX = cellX;
      int newCellY = cellY;
      // Moving right or down rounds the cell down, and moving left or up rounds it up, so the cell
      // changes only when the sprite lines up exactly. Moving left from 20 px, 15 px still gives
      // cell 2 and 10 px gives cell 1.
      if (direction == 0 || direction == 1 || direction == 2) {
         newCellX = (oldX >> 12) / 10;
         newCellY = (oldY >> 12) / 8;
      } else {
         newCellX = ((oldX >> 12) + 10 - 1) / 10;
         newCellY = ((oldY >> 12) + 8 - 1) / 8;
      }
      // Did I move past more than one column?
      int dx = newCellX - cellX;
      if (dx > 1 || dx < -1) {
         // Step one cell towards the new position.
         if (dx > 0) {
            cellX++;
         } else {
            cellX--;
         }

         // Only one cell is taken per call; the remaining distance is measured from the old
         // position to that boundary.
         int cellPx = 10 * cellX << 12;

         // See how much movement is left using the overshoot.
         int diff = cellPx - super.x;
         if (diff < 0) {
            diff = -diff;
         }

         // Stay on the cell boundary.
         super.x = cellPx;
         move(distance - diff, eatAt(move));
         return;
      }
      if (dx != 0) {
         // Entered a new column; the command may turn me.
         cellX = newCellX;
         int oldDirection = direction;
         eatAt(move);
         if (direction != oldDirection) {
            // A turn or stop snaps to the cell and drops the rest of this tick's distance.
            setCell(cellX, cellY);
         } else {
            super.x = oldX;
         }
         return;
      }
      int dy = newCellY - cellY;
      if (dy > 1 || dy < -1) {
         if (dy > 0) {
            cellY++;
         } else {
            cellY--;
         }

         // See how much movement is left using the overshoot.
         int py = 8 * cellY << 12;
         int diff = py - super.y;
         if (diff < 0) {
            diff = -diff;
         }

         // Let the player decide to turn.
         KeyState nextCommand = eatAt(move);

         // Stay on the cell boundary.
         super.y = py;
         move(distance - diff, nextCommand);
         return;
      }
      if (dy != 0) {
         // Entered a new row; the command may turn me.
         cellY = newCellY;
         int oldDirection = direction;
         eatAt(move);
         if (direction != oldDirection) {
            setCell(cellX, cellY);
         } else {
            super.y = oldY;
         }
         return;
      }

      // Still within the same cell; just update position and cell coords.
      super.x = oldX;
      super.y = oldY;
      cellX = newCellX;
      cellY = newCellY;
   }
   /**
    * This is called at cell boundaries, so the blocked check looks one cell ahead, and a blocked
    * heading becomes idle. When several keys are set, down wins, then left, right and up.
    */
   public void applyCommand(KeyState key) {
      // Change directions during the move if the key is pressed.
      if (key == null) {
         direction = 0;
      } else if (key.down) {
         direction = 2;
      } else if (key.left) {
         direction = 3;
      } else if (key.right) {
         direction = 1;
      } else if (key.up) {
         direction = 4;
      } else {
         direction = 0;
      }
      if (key != null && key.fire) {
         maze.dropBomb(this, main);
      }

      // Apply movement.
      switch (direction) {
      case 0: 
         super.pause();
         break;
      case 1: 
         setFrames(frames[ANIM_RIGHT]);
         startLoop();
         if ( !maze.isWalkable(cellX + 1, cellY)) {
            super.pause();
            direction = 0;
         }
         break;
      case 2: 
         setFrames(frames[ANIM_DOWN]);
         startLoop();
         if ( !maze.isWalkable(cellX, cellY + 1)) {
            super.pause();
            direction = 0;
         }
         break;
      case 3: 
         setFrames(frames[ANIM_LEFT]);
         startLoop();
         if ( !maze.isWalkable(cellX - 1, cellY)) {
            super.pause();
            direction = 0;
         }
         break;
      case 4: 
         setFrames(frames[ANIM_UP]);
         startLoop();
         if ( !maze.isWalkable(cellX, cellY - 1)) {
            super.pause();
            direction = 0;
         }
         break;
      }
   }

   public void setCellIndex(int cellIndex) {
      setCell(cellIndex % maze.columns, cellIndex / maze.columns);
   }

   // Move me to a certain cell.
   public void setCell(int cellX, int cellY) {
      this.cellX = cellX;
      this.cellY = cellY;
      // * binds tighter than <<, so cell (1,1) gives x = 10 << 12 = 40960 and y = 32768.
      super.x = 10 * cellX << 12;
      super.y = 8 * cellY << 12;
   }

   public KeyState eatAt(KeyState move) {
      int cellIndex = cellX + cellY * maze.columns;

      // Eat stuff under me.
      switch (maze.cells[cellIndex]) {
      case 28: 
         if (human) {
            main.score += 30;
         }
         bombReach++;
         maze.cells[cellIndex] = 0;
         maze.drawCell(cellIndex);
         break;
      case 29: 
         slowTimer = 12000;
         maze.cells[cellIndex] = 0;
         maze.drawCell(cellIndex);
         break;
      case 30: 
         if (human) {
            main.score += 30;
         }
         maxBombs++;
         maze.cells[cellIndex] = 0;
         maze.drawCell(cellIndex);
         break;
      }
      // Apply input and move.
      KeyState nextCommand = move;
      if ( !(human)) {
         main.pathFinder.steer(this, command);
         nextCommand = command;
      }
      applyCommand(nextCommand);
      // Returns the command actually applied, so move's recursion keeps steering with it.
      return nextCommand;
   }
}
