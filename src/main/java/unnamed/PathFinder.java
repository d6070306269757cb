package unnamed;

/**
 * Steers computer players. It searches outward to flee cells whose cellCounts is above zero;
 * otherwise it wanders or chases the target player and drops bombs.
 */
public class PathFinder {
   public Maze maze;
   public Player player;
   public Utils rng;

   public int[] visited;
   public Probe[] probePool;
   public Probe[] frontier;
   public int poolCount;
   public int frontierCount;
   public int searchId;
   public int pendingCount;

   public PathFinder(Maze maze, Player player) {
      this.maze = maze;
      this.player = player;

      // Reset the look-up and expansion list.
      visited = new int[maze.columns * maze.rows];
      probePool = new Probe[10];
      for (int i = 0; i < probePool.length; i++) {
         probePool[i] = new Probe();
      }
      frontier = new Probe[probePool.length];

      // Make my own private RNG instance.
      rng = new Utils();
   }

   public void steer(Player pilot, KeyState command) {
      // Reset all pressed keys.
      command.fire = false;
      command.up = false;
      command.left = false;
      command.down = false;
      command.right = false;

      // Work out a command for the computer player at its current cell.
      int sx = pilot.cellX;
      int sy = pilot.cellY;
      int cellIndex = sx + sy * maze.columns;
      if (maze.cellCounts[cellIndex] > 0) {
         // Standing in a blast zone: search outwards from here for a safe cell.
         poolCount = 0;
         frontierCount = 0;
         // Bumping searchId invalidates all visited marks at once instead of clearing the array.
         searchId++;
         pendingCount = 0;
         addProbe(sx, sy, 0, 1, null);
         addProbe(sx, sy, 0, -1, null);
         addProbe(sx, sy, 1, 0, null);
         addProbe(sx, sy, -1, 0, null);

         // Flood the maze with exploring positions until we find a safe cell.
         int steps = 0;
         while (steps < 32) {
            // Runs up to 32 rounds. If no round finds a safe cell, the command stays empty and the
            // pilot stands still.
            Probe p = expandFrontier();

            // Give up if no more unvisited cells found.
            if (pendingCount == 0) {
               return;
            }

            // Head towards the safe cell that was found.
            if (p != null) {
               // The returned probe is the first step of the winning path, so its heading is the
               // move to make now.
               command.left = p.dx == -1;
               command.right = p.dx == 1;
               command.up = p.dy == -1;
               command.down = p.dy == 1;
               return;
            }
            steps++;
         }
         return;
      } else if ((Utils.nextRandom() & 0xFF) < 128) {
         // Usually keep going in the current direction.
         switch (pilot.direction) {
         // Half of all calls land in this switch; an idle pilot picks a random heading.
         case 0: 
            chooseRandomDirection(command);
            break;
         case 1: 
            command.right = true;
            break;
         case 2: 
            command.down = true;
            break;
         case 3: 
            command.left = true;
            break;
         case 4: 
            command.up = true;
            break;
         }
      }

      // Otherwise head towards the player.
      else if ((Utils.nextRandom() & 0xFF) < 200) {
         // Try horizontal turn towards the player first.
         int steer = player.cellX - pilot.cellX;
         if (steer < 0 && maze.cells[cellIndex - 1] == 0) {
            // Go left.
            command.left = true;
         } else if (steer > 0 && maze.cells[cellIndex + 1] == 0) {
            // Go right.
            command.right = true;
         } else {
            // Go up or down then.
            steer = player.cellY - pilot.cellY;
            if (steer < 0 && maze.cells[cellIndex - maze.columns] == 0) {
               // Go up.
               command.up = true;
            } else if (steer > 0 && maze.cells[cellIndex + maze.columns] == 0) {
               // Go down.
               command.down = true;
            } else {
               // Fallback on a random direction.
               chooseRandomDirection(command);
            }
         }
      }

      else {
         // Try vertical turn towards the player first.
         int steer = player.cellY - pilot.cellY;
         if (steer < 0 && maze.cells[cellIndex - maze.columns] == 0) {
            // Go up.
            command.up = true;
         } else if (steer > 0 && maze.cells[cellIndex + maze.columns] == 0) {
            // Go down.
            command.down = true;
         } else {
            // Go left or right then.
            steer = player.cellX - pilot.cellX;
            if (steer < 0 && maze.cells[cellIndex - 1] == 0) {
               // Go left.
               command.left = true;
            } else if (steer > 0 && maze.cells[cellIndex + 1] == 0) {
               // Go right.
               command.right = true;
            } else {
               // Fallback on a random direction.
               chooseRandomDirection(command);
            }
         }
      }

      // Don't step from a safe cell into a blast zone.
      if (maze.cellCounts[cellIndex] == 0) {
         // At most one flag is set here, so clearing the first match is enough; the pilot then
         // stands still rather than step into danger.
         if (command.up && maze.cellCounts[cellIndex - maze.columns] > 0) {
            command.up = false;
         } else if (command.down && maze.cellCounts[cellIndex + maze.columns] > 0) {
            command.down = false;
         } else if (command.right && maze.cellCounts[cellIndex + 1] > 0) {
            command.right = false;
         } else if (command.left && maze.cellCounts[cellIndex - 1] > 0) {
            command.left = false;
         }
      }

      // If a bomb can still be dropped, drop one when the player is within reach.
      if (pilot.bombsOut < pilot.maxBombs) {
         // Player in the same column.
         if (player.cellX == pilot.cellX) {
            // A bomb drops when the target is in line, within the bomb's reach (bombReach,
            // later Bomb.maxSteps) and no more than 5 cells away.
            if (pilot.cellY % 2 == 0) {
               int distance = player.cellY - pilot.cellY;
               if (distance < 0) {
                  distance = -distance;
               }
               if (distance <= pilot.bombReach && distance <= 5) {
                  holdPosition(cellIndex, command);
                  return;
               }
            }
         } else if (player.cellY == pilot.cellY) {
            // Player in the same row.
            if (pilot.cellX % 2 == 0) {
               int distance = player.cellX - pilot.cellX;
               if (distance < 0) {
                  distance = -distance;
               }
               if (distance <= pilot.bombReach && distance <= 5) {
                  holdPosition(cellIndex, command);
                  return;
               }
            }
         }

         // Sometimes drop one next to a breakable block.
         int actionOdds = Utils.nextRandom() & 0xFF;
         // Values 129 to 255 skip, so this goes ahead with odds 129/256.
         if (actionOdds > 128) {
            return;
         }

         if (maze.cells[cellIndex - 1] == 44) {
            holdPosition(cellIndex, command);
            return;
         }
         if (maze.cells[cellIndex + 1] == 44) {
            holdPosition(cellIndex, command);
            return;
         }
         if (maze.cells[cellIndex - maze.columns] == 44) {
            holdPosition(cellIndex, command);
            return;
         }
         if (maze.cells[cellIndex + maze.columns] == 44) {
            holdPosition(cellIndex, command);
            return;
         }
      }
   }

   // Pick a random direction.
   public void chooseRandomDirection(KeyState command) {
      // Use the shared RNG to decide.
      switch (Utils.nextRandom() & 3) {
      case 0: 
         command.up = true;
         break;
      case 1: 
         command.down = true;
         break;
      case 2: 
         command.left = true;
         break;
      case 3: 
         command.right = true;
         break;
      }
   }

   // Stop moving and drop a bomb here.
   public void holdPosition(int cellIndex, KeyState command) {
      // With no direction set, applyCommand makes the pilot idle, and fire drops the bomb on
      // this cell.
      command.up = false;
      command.down = false;
      command.left = false;
      command.right = false;
      command.fire = true;
   }

   public Probe expandFrontier() {
      // The count is read once, so probes added during this pass are expanded in the next call,
      // one cell per round.
      for (int i = frontierCount - 1; i >= 0; i--) {
         // Advance and expand this node.
         Probe probe = frontier[i];
         if (probe == null) {
            continue;
         }
         int probeIndex = probe.x + probe.y * maze.columns;
         if (maze.cellCounts[probeIndex] == 0) {
            // A safe cell was reached; return the probe of the first step that led here.
            return probe.origin;
         }

         // Branch out from the current cell.
         if (probe.dx != -1) {
            addProbe(probe.x, probe.y, -1, 0, probe.origin);
         }
         if (probe.dx != 1) {
            addProbe(probe.x, probe.y, 1, 0, probe.origin);
         }
         if (probe.dy != 1) {
            addProbe(probe.x, probe.y, 0, 1, probe.origin);
         }
         if (probe.dy != -1) {
            addProbe(probe.x, probe.y, 0, -1, probe.origin);
         }
         // Stamp the cell before stepping so later probes and branches skip it.
         visited[probeIndex] = searchId;
         probe.x += probe.dx;
         probe.y += probe.dy;
         probeIndex = probe.x + probe.y * maze.columns;
         // A probe that meets a non-empty or visited cell is dropped; pendingCount tracks live
         // probes.
         if (maze.cells[probeIndex] != 0 || visited[probeIndex] == searchId) {
            frontier[i] = null;
            pendingCount--;
         }
      }
      return null;
   }

   // Expand a probe from this junction if possible.
   public void addProbe(int cellX, int cellY, int dx, int dy, Probe origin) {
      int nextX = cellX + dx;
      int nextY = cellY + dy;
      int nextIndex = nextX + nextY * maze.columns;
      // Only empty, unvisited cells get a probe.
      if (maze.cells[nextIndex] != 0 || visited[nextIndex] == searchId) {
         return;
      }

      // Take a node from the pool, growing it when needed.
      if (poolCount >= probePool.length) {
         probePool = growProbes(probePool);
      }
      // poolCount restarts at 0 each search, so pool nodes are reused and nothing is allocated
      // unless the pool grows.
      Probe probe = probePool[poolCount++];
      probe.x = cellX + dx;
      probe.y = cellY + dy;
      probe.dx = dx;
      probe.dy = dy;
      // A first-step probe is its own origin, and its branches inherit it.
      probe.origin = origin != null ? origin : probe;
      if (frontierCount >= frontier.length) {
         frontier = growProbes(frontier);
      }
      frontier[frontierCount++] = probe;
      pendingCount++;
      
   }

   // Increase the placeholder list size.
   public Probe[] growProbes(Probe[] from) {
      // Acquire a new expanded list, reusing previous node objects.
      Probe[] to = new Probe[from.length * 2];
      for (int i = 0; i < to.length; i++) {
         if (i < from.length) {
            to[i] = from[i];
         } else {
            to[i] = new Probe();
         }
      }
      return to;
   }

   class Probe {
      public int x;
      public int y;
      public int dx;
      public int dy;
      public Probe origin;

      public Probe() {
      }
   }
}
