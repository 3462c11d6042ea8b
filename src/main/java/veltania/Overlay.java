package veltania;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.coreLG.GameCanvas;

/** Something drawn over every screen while it is in GameCanvas.overlays; subclasses remove themselves. */
public abstract class Overlay {
     private static Image dim;

     public final void show() {
          if (!GameCanvas.overlays.contains(this)) {
               GameCanvas.overlays.addElement(this);
          }
     }

     public abstract void update();

     public abstract void paint(Graphics g);

     /** Darkens the rectangle by half (an alpha image: drawRGB would ignore translation, clip and blending on some hosts). */
     public static void darken(Graphics g, int x, int y, int w, int h) {
          if (dim == null || dim.getWidth() < w) {
               int[] strip = new int[w * 16];
               for (int i = 0; i < strip.length; i++) {
                    strip[i] = 0x80000000;
               }
               dim = Image.createRGBImage(strip, w, 16, true);
          }
          int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
          g.clipRect(x, y, w, h);
          for (int j = 0; j < h; j += 16) {
               g.drawImage(dim, x, y + j, 0);
          }
          g.setClip(cx, cy, cw, ch);
     }
}
