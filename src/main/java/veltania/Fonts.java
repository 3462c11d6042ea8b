/*
 * Wraps a system font with a fixed colour and anchors text by a small code instead of Graphics
 * flags. Its constructor makes eight distinct instances; every other static name is an alias that
 * refers to one of them. splitToLines does word wrapping by measuring growing substrings with the
 * font.
 */
package veltania;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A system font with its own colour. The static fields are the game's named fonts; anchor 0 is
 * left, 1 right, 2 centred horizontally, 3 centred on both axes.
 */
public final class Fonts {
     private static final int WHITE = 0xFFFFFF, BLACK = 0, RED = 0xE01010, BLUE = 0x1030E0;
     public static final Fonts menuFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, WHITE);
     public static final Fonts textFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, BLACK);
     /**
      * The next five names refer to the same object as textFont.
      */
     public static final Fonts fontMain = textFont;
     public static final Fonts bodyFont = textFont;
     public static final Fonts infoFont = textFont;
     public static final Fonts wrapFont = textFont;
     public static final Fonts smallFont = textFont;
     public static final Fonts regular = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, WHITE);
     /**
      * These three names are aliases of regular.
      */
     public static final Fonts small = regular;
     public static final Fonts labelFont = regular;
     public static final Fonts hintFont = regular;
     public static final Fonts titleFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, WHITE);
     public static final Fonts headerFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, WHITE);
     public static final Fonts subtitleFont = headerFont;
     public static final Fonts large = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, BLACK);
     public static final Fonts fontEven = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, RED);
     public static final Fonts activeFont = fontEven;
     public static final Fonts fontOdd = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, BLUE);
     public static final Fonts valueFont = fontOdd;

     private final Font font;
     private final int color;

     private Fonts(int style, int size, int color) {
          this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
          this.color = color;
     }

     public final int getHeight() {
          return this.font.getHeight();
     }

     public final int getWidth(String s) {
          return this.font.stringWidth(s);
     }

     public final void drawString(Graphics g, String s, int x, int y, int anchor) {
          g.setColor(this.color);
          g.setFont(this.font);
          // Graphics anchors at TOP here, so moving up half the font height centres the text
          // vertically.
          if (anchor == 3) {
               y -= this.font.getHeight() / 2;
          }
          // Any anchor other than 0 or 1, including 3, centres horizontally.
          g.drawString(s, x, y, Graphics.TOP | (anchor == 0 ? Graphics.LEFT : anchor == 1 ? Graphics.RIGHT : Graphics.HCENTER));
     }

     /** Word-wraps s to lines no wider than maxWidth; a word wider than that is cut. */
     public final String[] splitToLines(String s, int maxWidth) {
          Vector lines = new Vector();
          int start = 0;
          while (start < s.length()) {
               int end = start;
               int brk = -1;
               // Extends the line one character at a time while the text from start through end
               // still fits and no newline is reached. It also records the last space seen.
               while (end < s.length() && s.charAt(end) != '\n'
                         && this.font.substringWidth(s, start, end - start + 1) <= maxWidth) {
                    if (s.charAt(end) == ' ') {
                         brk = end;
                    }
                    end++;
               }
               // If the line stopped mid-word and a space was seen after start, the line breaks
               // back at that space. Example with room for four characters: "ab cd" stops at 'd',
               // breaks at index 2 and yields "ab", then "cd".
               if (end < s.length() && s.charAt(end) != '\n' && s.charAt(end) != ' ' && brk > start) {
                    end = brk;
               } else if (end == start && s.charAt(end) != '\n') {
                    end++;
               }
               lines.addElement(s.substring(start, end).trim());
               // Skipping the space or newline at the break keeps it from starting the next line.
               // Two newlines in a row therefore yield an empty line.
               start = end < s.length() && (s.charAt(end) == ' ' || s.charAt(end) == '\n') ? end + 1 : end;
          }
          String[] out = new String[lines.size()];
          lines.copyInto(out);
          return out;
     }
}
