package veltania;

import javax.microedition.lcdui.Graphics;

import veltania.coreLG.GameCanvas;

/** Something drawn over every screen while it is in GameCanvas.overlays; subclasses remove themselves. */
public abstract class Overlay {
     private static int[] dimRow = new int[0];

     public final void show() {
          if (!GameCanvas.overlays.contains(this)) {
               GameCanvas.overlays.addElement(this);
          }
     }

     public abstract void update();

     public abstract void paint(Graphics g);

     /** Darkens the rectangle by half. */
     public static void draw(Graphics g, int x, int y, int w, int h) {
          if (dimRow.length < w) {
               dimRow = new int[w];
               for (int i = 0; i < w; i++) {
                    dimRow[i] = 0x80000000;
               }
          }
          for (int j = 0; j < h; j++) {
               g.drawRGB(dimRow, 0, w, x, y + j, w, 1, true);
          }
     }
}
