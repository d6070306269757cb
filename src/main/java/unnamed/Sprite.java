/*
 * Draws an animated image at a fixed-point position, where pixels are x and y shifted right by 12.
 * paint picks the frame from the time elapsed since start or startLoop, at fps frames per second.
 * start plays the frames once and then hides the sprite, startLoop repeats them, and pause freezes
 * the current frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
   public Image[] frames;
   public int x;
   public int y;
   public int frameIndex;
   public long startTime;
   public int fps;
   public boolean visible;
   public long pauseTime;
   public boolean looping;
   public boolean paused;
   
   public Sprite() {
      // Set defaults.
      fps = 10;
      
      initState();
   }
   
   public void initState() {
      paused = true;
      visible = true;
   }

   public void paint(Graphics g) {
      if (!paused) {
         long now = System.currentTimeMillis();
         // Elapsed milliseconds times fps over 1000: at 8 fps, 250 ms gives frame 2.
         frameIndex = (int)(now - startTime) * fps / 1000;
         if (frameIndex >= frames.length) {
            if (!looping) {
               // A finished one-shot animation hides itself, which Player.update reads as the end
               // of dying.
               visible = false;
               return;
            }
            frameIndex %= frames.length;
         }
      }
      // While paused, the last computed frameIndex keeps being drawn.
      g.drawImage(frames[frameIndex], x >> 12, y >> 12, Graphics.TOP | Graphics.LEFT);
   }
       
   public void setFrames(Image[] _frames) {
      // Change frames on the fly.
      frameIndex = 0;
      frames = _frames;
   }
   
   public void pause() {
      if (paused) {
         return;
      }
      pauseTime = System.currentTimeMillis();
      paused = true;
   }
   
   public void setAnimation(Image[] _frames, int _fps) 
   {
      frames = _frames;
      fps = _fps;
      start();
   }
   
   public void start() {
      // Start drawing all frames once.
      startTime = System.currentTimeMillis();
      frameIndex = 0;
      visible = true;
      looping = false;
      paused = false;
   }
   
   public void setFps(int _fps) {
      fps = _fps;
      startLoop();
   }
   
   public void startLoop() {
      // Keep playing the animation until paused.
      startTime = System.currentTimeMillis();
      frameIndex = 0;
      visible = true;
      looping = true;
      paused = false;
   }
}
