/*
 * Describes one item kind, filling its name, power and speed from static tables indexed by type,
 * and draws item icons from a shared image of 16-pixel cells, singly or as a grid with a flashing
 * highlight.
 */
package veltania.coreLG;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.Strings;

public final class ItemType {
   private static Image itemImage;
   public static final String[] names;
   private static byte[] speeds = new byte[] {2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
   private static byte[] powers;
   public byte type;
   public String label;
   public byte level;
   public short cost;
   public byte rank;
   public byte count;
   public byte power;
   public byte speed;
   public boolean flying;
   public boolean special;
   private static int padding = 2;
   static int gridColumns = 3;

   /**
    * type must index names, powers and speeds; types 0 and 1 become special with level forced to
    * 99, and types 12 and 13 are flying, which are also the two types whose speed is -1.
    */
   public ItemType(byte type, byte level, short cost) {
      this.type = type;
      this.level = level;
      this.rank = 0;
      this.count = 0;
      this.cost = cost;
      this.label = names[type];
      this.power = powers[type];
      this.speed = speeds[type];
      switch(this.type) {
         case 0:
            this.special = true;
            this.level = 99;
            break;
         case 1:
            this.special = true;
            this.level = 99;
            break;
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         default:
            break;
         case 12:
            this.flying = true;
            break;
         case 13:
            this.flying = true;
      }

   }

   public static void drawIcon(Graphics graphics, int index, int x, int y) {
      // The shift binds after the addition, so the source row is (index + 2) * 16; index 3 reads
      // from y = 80.
      graphics.drawRegion(itemImage, 0, index + 2 << 4, 16, 16, 0, x, y, 0);
   }

   public final void drawAt(Graphics graphics, int x, int y) {
      graphics.drawRegion(itemImage, 0, this.type + 2 << 4, 16, 16, 0, x, y, 0);
   }

   public static void drawGrid(Graphics graphics, int[] icons, int selected, int x, int y) {
      int col = 0;
      int row = 0;

      for(int i = 0; i < icons.length; ++i) {
         int cellX = x + col * (16 + padding);
         int cellY = y + row * (16 + padding);
         // The selected cell gets a backdrop 18 pixels square at the default padding, offset by
         // padding / 2, yellow when frameCounter % 5 is 3 or 4 and red otherwise.
         if(selected >= 0 && i == selected) {
            graphics.setColor(GameCanvas.frameCounter % 5 > 2?16776960:16711680);
            graphics.fillRect(cellX - padding / 2, cellY - padding / 2, 16 + padding, 16 + padding);
         }

         graphics.drawRegion(itemImage, 0, icons[i] + 2 << 4, 16, 16, 0, cellX, cellY, 0);
         // Wraps after gridColumns cells: with 3 columns, icon 4 lands in column 1 of row 1.
         if(++col > gridColumns - 1) {
            col = 0;
            ++row;
         }
      }

   }

   static {
      powers = new byte[] {0, 0, 30, 20, 20, 20, 30, 10, 10, 30, 30, 10, 5, 5, 10, 5, 10, 10, 10, 10, 10, 20, 10, 10};
      // Read once at class initialization, so BattleScreen.itemImage must be set before ItemType
      // is first used.
      itemImage = BattleScreen.itemImage;
      names = Strings.itemNames();
   }
}
