/*
 * Counts frames each second and paints the rate, free heap in kilobytes and the indices of held
 * keys in a black box at the screen's top-left.
 */
package veltania;

import javax.microedition.lcdui.Graphics;

import veltania.coreLG.GameCanvas;

/** Frames per second, free memory and the held keys, in the top-left corner. */
public final class DebugOverlay {
     private long since = System.currentTimeMillis();
     private int frames;
     private int fps;

     public final void update() {
          this.frames++;
          long now = System.currentTimeMillis();
          if (now - this.since >= 1000) {
               // The rate is measured over the real interval. For example, 45 frames in 1500 ms
               // gives 45 * 1000 / 1500 = 30.
               this.fps = (int) (this.frames * 1000 / (now - this.since));
               this.frames = 0;
               this.since = now;
          }
     }

     public final void paint(Graphics g) {
          StringBuffer keys = new StringBuffer();
          for (int i = 0; i < GameCanvas.keyPressedFlags.length; i++) {
               if (GameCanvas.keyPressedFlags[i]) {
                    keys.append(i).append(' ');
               }
          }
          // Undoing any translation and resetting the clip places the box at the real screen
          // corner, whatever the current screen left set.
          g.translate(-g.getTranslateX(), -g.getTranslateY());
          g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
          g.setColor(0);
          // The box is three small-font lines tall, one for each row below.
          g.fillRect(0, 0, 90, 3 * Fonts.small.getHeight());
          Fonts.small.drawString(g, "FPS " + this.fps, 2, 0, 0);
          Fonts.small.drawString(g, "Mem " + Runtime.getRuntime().freeMemory() / 1024 + "K", 2, Fonts.small.getHeight(), 0);
          Fonts.small.drawString(g, "Keys " + keys, 2, 2 * Fonts.small.getHeight(), 0);
     }
}
