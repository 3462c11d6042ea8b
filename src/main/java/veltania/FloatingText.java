package veltania;

import javax.microedition.lcdui.Graphics;

import veltania.coreLG.GameCanvas;

/** A short text that rises from a point and disappears after the given number of frames. */
public final class FloatingText extends Overlay {
     private int ticks;
     private int x;
     private int y;
     private String text;

     public final void showText(int ticks, int x, int y, String text) {
          this.ticks = ticks;
          this.x = x;
          this.y = y;
          this.text = text;
          show();
     }

     public final void update() {
          if (--this.ticks <= 0) {
               GameCanvas.overlays.removeElement(this);
          } else if (this.ticks % 2 == 0) {
               this.y--;
          }
     }

     public final void paint(Graphics g) {
          Fonts.textFont.drawString(g, this.text, this.x, this.y, 3);
     }
}
