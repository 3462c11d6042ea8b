package veltania;

import javax.microedition.lcdui.Graphics;

/** A message box; keys 12, 5 and 13 run left, center and right. With no items it cannot be dismissed (a wait box). */
public final class MessageDialog extends Dialog {

     public final void show(String text, MenuItem left, MenuItem center, MenuItem right) {
          this.lines = Fonts.regular.splitToLines(text, boxWidth() - 16);
          this.leftCommand = left;
          this.rightCommand = center;
          this.middleCommand = right;
     }

     public final void paint(Graphics g) {
          paintBox(g, 0);
     }
}
