/*
 * Timed speech-bubble overlay. setup splits the text with the wrap font to the 60-pixel box width,
 * places the box centred above the anchor with the chat image under it, and shows the overlay.
 * update counts the life down and removes the bubble from GameCanvas.overlays when it reaches
 * zero, and paint draws the box, its outline, the image and the lines.
 */
package veltania;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.coreLG.BattleScreen;
import veltania.coreLG.GameCanvas;

public final class MessageBubble extends Overlay {

     private static Image image = BattleScreen.chatImage;
     private int lifeTicks;
     private int imageX;
     private int imageY;
     private int boxX;
     private int boxY;
     private int boxHeight;
     private int boxWidth = 60;
     private String[] lines;

     public final void setup(int ticks, int px, int py, String text) {
          this.lines = Fonts.wrapFont.splitToLines(text, this.boxWidth);
          // Ten pixels per line plus 4 of padding: three lines give a box 34 pixels high.
          this.boxHeight = 10 * this.lines.length + 4;
          this.imageX = px - 2;
          this.imageY = py - 4;
          // The box is centred horizontally on imageX, and its bottom edge sits on imageY.
          this.boxX = this.imageX - this.boxWidth / 2;
          this.boxY = this.imageY - this.boxHeight;
          this.lifeTicks = ticks;
          super.show();
     }

     public final void update() {
          // A tick count of zero or less never counts down, so that bubble is never removed here.
          if (this.lifeTicks > 0) {
               this.lifeTicks--;
               if (this.lifeTicks == 0) {
                    GameCanvas.overlays.removeElement(this);
               }
          }
     }

    
     public final void paint(Graphics g) {
          g.setColor(0xFEFF81);
          g.fillRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
          g.setColor(0);
          g.drawRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
          g.drawImage(image, this.imageX, this.imageY, 0);
          int y = this.boxY + 2;
          for (int i = 0; i < this.lines.length; i++) {
               Fonts.textFont.drawString(g, this.lines[i], this.boxX + this.boxWidth / 2, y, 2);
               y += 10;
          }
     }
}
