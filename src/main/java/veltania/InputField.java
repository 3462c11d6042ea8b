/*
 * Turns raw key codes into text by multi-tap and draws it in a box with a blinking cursor. Once
 * the text outgrows the box, it scrolls left. keyPressed appends a character or replaces the last
 * one. update, called once per frame, counts down the commit timer and the blink. paint reads mode
 * and lastKey to mask passwords while keeping the pending letter visible.
 */
package veltania;

import javax.microedition.lcdui.Graphics;

/**
 * One-line multi-tap text entry from raw key codes. Mode 0 any text, 1 digits only, 2 password
 * (shown as '*', except the letter still being chosen), 3 name (letters and digits). Pressing
 * the same key again within COMMIT_FRAMES frames cycles the last character; a pause or another
 * key commits it. The command deletes the last character.
 */
public final class InputField implements Action {
     /**
      * Each entry is indexed by its digit and ends with that digit, so cycling reaches the digit
      * itself.
      */
     private static final String[] KEYS = {" 0", ".,?!@-_1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
     private static final int COMMIT_FRAMES = 15;
     public int x;
     public int y;
     public int width;
     public int height;
     public boolean focused;
     public boolean visible = true;
     public MenuItem command = new MenuItem("Xóa", this);
     private StringBuffer text = new StringBuffer();
     private int mode;
     private int lastKey = -1;
     private int tapIndex;
     private int timer;
     private int blink;

     public final String getText() {
          return this.text.toString();
     }

     public final void setText(String s) {
          this.text = new StringBuffer(s);
          this.lastKey = -1;
     }

     public final void setInputMode(int mode) {
          this.mode = mode;
          this.lastKey = -1;
     }

     /** Deletes the last character. */
     public final void execute() {
          if (this.text.length() > 0) {
               this.text.setLength(this.text.length() - 1);
          }
          this.lastKey = -1;
     }

     public final void keyPressed(int keyCode) {
          String set;
          if (keyCode >= '0' && keyCode <= '9') {
               // Digits mode types the digit directly. Name mode types 0 and 1 directly, because
               // their sets hold space and punctuation. Every other case uses the multi-tap set.
               set = this.mode == 1 || this.mode == 3 && keyCode < '2' ? String.valueOf((char) keyCode) : KEYS[keyCode - '0'];
          } else if ((keyCode == '*' || keyCode == '#') && this.mode != 1 && this.mode != 3) {
               set = String.valueOf((char) keyCode);
          } else {
               return;
          }
          // A repeat of the pending key replaces the last character with the next one in the set,
          // wrapping. Pressing 2 gives a, b, c, then '2', then a again.
          if (keyCode == this.lastKey) {
               this.tapIndex = (this.tapIndex + 1) % set.length();
               this.text.setCharAt(this.text.length() - 1, set.charAt(this.tapIndex));
          } else {
               this.tapIndex = 0;
               this.text.append(set.charAt(0));
          }
          // Single-character sets never stay pending, so each press appends a new character.
          this.lastKey = set.length() > 1 ? keyCode : -1;
          this.timer = COMMIT_FRAMES;
     }

     public final void update() {
          this.blink++;
          // When the countdown reaches zero, the pending character is committed.
          if (this.timer > 0 && --this.timer == 0) {
               this.lastKey = -1;
          }
     }

     public final void paint(Graphics g) {
          if (!this.visible) {
               return;
          }
          String shown = getText();
          if (this.mode == 2) {
               StringBuffer mask = new StringBuffer();
               // With a letter still pending, one fewer star is made and the real last character
               // is appended.
               for (int i = this.lastKey == -1 ? 0 : 1; i < shown.length(); i++) {
                    mask.append('*');
               }
               shown = this.lastKey == -1 ? mask.toString() : mask.append(shown.charAt(shown.length() - 1)).toString();
          }
          g.setColor(0xFFFFFF);
          g.fillRect(this.x, this.y, this.width, this.height);
          g.setColor(this.focused ? 0xF0AA01 : 0x808080);
          g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
          // The clip is saved here and restored at the end so the narrowed clip does not cut later
          // drawing.
          int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
          g.clipRect(this.x + 2, this.y + 1, this.width - 4, this.height - 2);
          int w = Fonts.textFont.getWidth(shown);
          // Long text shifts left so its end stays 6 pixels inside the box's right edge. For
          // example, width 100 and text 120 give tx = x + 3 - 29, so the text ends at x + 94.
          int tx = this.x + 3 - Math.max(0, w - this.width + 9);
          int ty = this.y + (this.height - Fonts.textFont.getHeight() >> 1);
          Fonts.textFont.drawString(g, shown, tx, ty, 0);
          // The cursor shows for 5 frames of every 10.
          if (this.focused && this.blink % 10 < 5) {
               g.setColor(0);
               g.drawLine(tx + w + 1, ty, tx + w + 1, ty + Fonts.textFont.getHeight() - 1);
          }
          g.setClip(cx, cy, cw, ch);
     }
}
