package veltania;

import javax.microedition.lcdui.Graphics;

import veltania.coreLG.BaseScreen;

/**
 * A box over the current screen. Its three commands take keys 12, 5 and 13 like a screen's, and
 * every key is cleared after each frame so nothing reaches the screen underneath.
 */
public abstract class Dialog extends BaseScreen {
     String[] lines = new String[0];

     public void update() {
          handleKeys();
          clearKeys();
     }

     static int boxWidth() {
          return Math.min(width - 20, 200);
     }

     /** Draws the command bar, then the framed box with the text and extra pixels below it; returns the y under the text. */
     final int paintBox(Graphics g, int extra) {
          super.paint(g);
          int lh = Fonts.regular.getHeight() + 2;
          int w = boxWidth();
          int h = this.lines.length * lh + extra + 16;
          int y = height - 20 - h >> 1;
          drawFrame(width - w >> 1, y, w, h, g);
          y += 8;
          for (int i = 0; i < this.lines.length; i++) {
               Fonts.regular.drawString(g, this.lines[i], width >> 1, y, 2);
               y += lh;
          }
          return y;
     }
}
