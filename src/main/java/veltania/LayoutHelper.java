/*
 * Sizes and places a vertical menu built from MenuItem labels. setItems takes the widest label in
 * the menu font plus 10 pixels, with a floor of 100. The height is 24 pixels per item plus 4. It
 * centres that height vertically, marks the menu visible and puts the cursor on the first item.
 */
package veltania;

import java.util.Vector;

import veltania.coreLG.GameCanvas;

public final class LayoutHelper {

     public boolean visible;
     public Vector items;
     public int cursor;
     private int width;
     private int height;
     public int top;
     public int bottom;

     public final void setItems(Vector list) {
          this.items = list;

          this.height = 0;
          this.width = 0;
          for (int i = 0; i < this.items.size(); i++) {
               MenuItem item = (MenuItem) list.elementAt(i);
               int wid;
               if ((wid = Fonts.menuFont.getWidth(item.label)) > width) {
                    width = wid;
               }
               height += 24;
          }
          width += 10;
          if (width < 100) {
               width = 100;
          }
          height += 4;

          // Example: three items on a 320-pixel screen give height 76, so top is (320 - 76) >> 1 =
          // 122.
          this.top = (GameCanvas.screenHeight - height) >> 1;
          this.bottom = GameCanvas.screenHeight - 24;

          this.visible = true;
          this.cursor = 0;
     }
}
