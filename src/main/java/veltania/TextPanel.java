/*
 * Shows word-wrapped text centred between two x positions as an overlay that removes itself after
 * its time runs out. setText wraps the text, sets a 60-tick life and shows the panel. update
 * counts that life down once per call and drops the panel from GameCanvas.overlays at zero.
 */
package veltania;

import javax.microedition.lcdui.Graphics;

import veltania.coreLG.GameCanvas;

/** A word-wrapped notice between two x positions, shown for a few seconds. */
public final class TextPanel extends Overlay {
     private int left;
     private int right;
     private int y;
     private int ticks;
     private String[] lines;

     public final void setText(int left, int right, int y, String text) {
          this.left = left;
          this.right = right;
          this.y = y;
          // Wraps the text to the gap between left and right.
          this.lines = Fonts.textFont.splitToLines(text, right - left);
          this.ticks = 60;
          show();
     }

     public final void update() {
          if (--this.ticks <= 0) {
               GameCanvas.overlays.removeElement(this);
          }
     }

     public final void paint(Graphics g) {
          int lh = Fonts.textFont.getHeight();
          for (int i = 0; i < this.lines.length; i++) {
               // >> binds looser than +, so this is the midpoint; for example, 20 and 220 centre
               // at 120. Each line sits one font height below the last.
               Fonts.textFont.drawString(g, this.lines[i], this.left + this.right >> 1, this.y + i * lh, 2);
          }
     }
}
