package veltania;

import javax.microedition.lcdui.Graphics;

/**
 * The text-input dialog: a title and one InputField. Keys 12 and 5 run the OK action; key 13
 * deletes the last character, or runs the cancel action once the field is empty. The actions
 * decide whether the dialog closes.
 */
public final class PlayerProfile extends Dialog {
     public InputField textInput = new InputField();
     private MenuItem cancelItem;

     public final void showDialog(String title, Action ok, Action cancel, int mode) {
          this.lines = Fonts.regular.splitToLines(title, boxWidth() - 16);
          this.textInput.setInputMode(mode);
          this.textInput.setText("");
          this.textInput.focused = true;
          this.leftCommand = new MenuItem(Strings.confirmLabel(), ok);
          this.rightCommand = new MenuItem("", ok);
          this.cancelItem = new MenuItem(Strings.cancelLabel(), cancel);
     }

     public final void update() {
          this.middleCommand = this.textInput.getText().length() > 0 ? this.textInput.command : this.cancelItem;
          this.textInput.update();
          super.update();
     }

     public final void onKeyPressed(int key) {
          this.textInput.keyPressed(key);
     }

     public final void paint(Graphics g) {
          int w = boxWidth();
          this.textInput.height = lineHeight + 2;
          this.textInput.y = paintBox(g, this.textInput.height + 4) + 2;
          this.textInput.x = (width - w >> 1) + 8;
          this.textInput.width = w - 16;
          this.textInput.paint(g);
     }
}
