/*
 * Scrolls two banner images to the right over a fixed panel; the panel and both banners are taken
 * from TeamRoomScreen when the class loads. Callers alternate update, which moves each banner by
 * its own speed and wraps it once it passes the right edge, and paint, which draws the panel first
 * and then both banners.
 */
package veltania;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.coreLG.GameCanvas;
import veltania.coreLG.TeamRoomScreen;

public final class BannerAnimator {
     public static Image image;
     public static Image[] images;
     private static int[] yPositions;
     private static int[] xOffsets;
     private static int[] speeds;

     static {
          xOffsets = new int[2];
          // The second banner starts half a screen to the right of the first.
          xOffsets[1] = GameCanvas.halfWidth;
          yPositions = new int[]{30, 60};
          speeds = new int[]{2, 1};
          try {
               image = TeamRoomScreen.panelImage;
               images = TeamRoomScreen.spareImages;
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

    
     public static void update() {
          for (int i = 0; i < 2; i++) {
               xOffsets[i] += speeds[i];
               if (xOffsets[i] > GameCanvas.screenWidth) {
                    // Resetting to minus the image width puts the banner just off the left edge,
                    // so it slides back in rather than appearing at once.
                    xOffsets[i] = -images[i].getWidth();
               }
          }
     }

     public static void paint(Graphics g) {
          g.drawImage(image, 30, 40, 0);
          // Index 1 is drawn first, so banner 0 ends up on top wherever the two cross.
          for (int i = 1; i >= 0; i--) {
               g.drawImage(images[i], xOffsets[i], yPositions[i], 0);
          }
     }
}
