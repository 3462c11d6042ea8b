package veltania;

import java.util.Vector;

import veltania.coreLG.BaseScreen;
import veltania.coreLG.GameCanvas;

/**
 * The pop-up menu above the left soft key. GameCanvas moves the selection, runs the chosen item,
 * eases the scroll and draws it; setItems fills and opens it.
 */
public final class FooterMenu {
     public static int targetScroll;
     public static int maxScroll;
     public static int scroll;
     public static int scrollStep;
     public static int scrollRemainder;
     public boolean visible;
     public int selected;
     public Vector items;
     public int x;
     public int y;
     public int width;
     public int height;
     public int drawY;

     public final void setItems(Vector items, int selected) {
          this.items = items;
          this.selected = selected;
          this.width = 60;
          for (int i = 0; i < items.size(); i++) {
               this.width = Math.max(this.width, Fonts.small.getWidth(((MenuItem) items.elementAt(i)).label) + 16);
          }
          this.width = Math.min(this.width, GameCanvas.screenWidth - 8);
          int full = items.size() * BaseScreen.lineHeight;
          this.height = Math.min(full, GameCanvas.screenHeight - 42);
          maxScroll = Math.max(0, full - this.height);
          scroll = targetScroll = scrollRemainder = 0;
          this.x = 6;
          this.y = GameCanvas.screenHeight - 26 - this.height;
          this.drawY = this.y + this.height;
          this.visible = true;
     }
}
