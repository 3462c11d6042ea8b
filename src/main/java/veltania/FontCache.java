/*
 * Shows the help text under a title, wrapped to the screen width minus 20. It scrolls 4 pixels per
 * frame while key 2 or key 8 is held. onEnter rewraps the text and resets the scroll each time the
 * screen opens. Both commands return to the main menu.
 */
package veltania;

import javax.microedition.lcdui.Graphics;

import veltania.coreLG.BaseScreen;
import veltania.coreLG.GameCanvas;

/** The help screen: the help text scrolls with up/down; fire or the right soft key go back to the main menu. */
public final class FontCache extends BaseScreen implements Action {
     private String[] lines;
     private int scrollY;

     public FontCache() {
          this.rightCommand = new MenuItem(Strings.backLabel(), this);
          this.middleCommand = this.rightCommand;
     }

     public final void onEnter() {
          this.lines = Fonts.textFont.splitToLines(Strings.helpText(), width - 20);
          this.scrollY = 0;
          super.onEnter();
     }

     /** Back to the main menu. */
     public final void execute() {
          GameCanvas.menuScreen.onEnter();
     }

     public final void update() {
          // The scroll limit is the text height minus the visible area (height - 50). For example,
          // 30 lines of 12 pixels on a 320-pixel screen give 360 - 270 = 90.
          int max = Math.max(0, this.lines.length * Fonts.textFont.getHeight() - (height - 50));
          if (GameCanvas.keyPressedFlags[2]) {
               this.scrollY = Math.max(0, this.scrollY - 4);
          }
          if (GameCanvas.keyPressedFlags[8]) {
               this.scrollY = Math.min(max, this.scrollY + 4);
          }
          super.update();
     }

     public final void paint(Graphics g) {
          fillBackground(g);
          Fonts.titleFont.drawString(g, Strings.helpItem(), width >> 1, 5, 2);
          // Clipping to the band below the title keeps scrolled lines off the title.
          g.setClip(0, 28, width, height - 50);
          for (int i = 0; i < this.lines.length; i++) {
               // The text starts at y 30 and moves up by scrollY.
               Fonts.textFont.drawString(g, this.lines[i], 10, 30 - this.scrollY + i * Fonts.textFont.getHeight(), 0);
          }
          super.paint(g);
     }
}
