/*
 * Contact list from message 44. Up and down move the selection, select opens a note dialog for
 * that contact (sent as message 85 by RenameAction), and the right soft key returns to the screen
 * that opened the list.
 */
package veltania.coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import veltania.Contact;
import veltania.Fonts;
import veltania.MenuItem;
import veltania.Strings;

public final class MessageListPanel extends BaseScreen {

    /**
     * Holds Contact entries; select and paint cast every element to Contact.
     */
    public Vector items = new Vector();
    /**
     * Index of the highlighted contact; show resets it to 0, and update only moves it between 0
     * and items.size() - 1.
     */
    public int selected;

    public MessageListPanel() {
        // One ActionTrigger serves both soft keys; the right one has an empty label.
        ActionTrigger trigger = new ActionTrigger(this);
        leftCommand = new MenuItem(Strings.selectLabel(), trigger);
        rightCommand = new MenuItem("", trigger);
        middleCommand = new MenuItem(Strings.backLabel(), null);
    }

    public final void show(BaseScreen previous) {
        selected = 0;
        super.show(previous);
    }

    final void select(int index) {
        // Indexes past the end are ignored, so selecting in an empty list does nothing.
        if (index >= items.size()) return;
        selected = index;
        // The dialog is titled with the contact's name; RenameAction sends the note and
        // CloseAction dismisses it.
        GameCanvas.playerData.showDialog(((Contact) items.elementAt(index)).name, new RenameAction(this), new CloseAction(this), 0);
        GameCanvas.activeDialog = GameCanvas.playerData;
    }

    public final void update() {
        if (GameCanvas.keyDown[2] && selected > 0) selected--;
        if (GameCanvas.keyDown[8] && selected < items.size() - 1) selected++;
        // Key 13 returns to the screen that opened the list and skips the base update and the key
        // clearing.
        if (GameCanvas.keyDown[13]) {
            previousScreen.onEnter();
            return;
        }
        super.update();
        clearKeys();
    }

    public final void paint(Graphics g) {
        fillBackground(g);
        Fonts.titleFont.drawString(g, Strings.supportListItem(), width >> 1, 4, 2);
        // Each row holds three text lines (name, phone, address) plus 4 pixels of spacing.
        int rowHeight = Fonts.textFont.getHeight() * 3 + 4;
        int top = titleHeight + 4;
        int rows = (height - 20 - top) / rowHeight;
        // Scrolls so the selected row is the last one visible once it passes the page: with 4 rows
        // and selected 6, rows 3 to 6 are drawn.
        int first = selected - rows + 1;
        if (first < 0) first = 0;
        for (int i = first; i < items.size() && i < first + rows; i++) {
            Contact c = (Contact) items.elementAt(i);
            int y = top + (i - first) * rowHeight;
            if (i == selected) {
                g.setColor(0xffff36);
                g.fillRect(0, y, width, rowHeight - 2);
            }
            // Contacts already sent get the sent label after their name.
            Fonts.textFont.drawString(g, c.sent ? c.name + " (" + Strings.getSentLabel() + ")" : c.name, 5, y, 0);
            Fonts.textFont.drawString(g, c.phone, 5, y + Fonts.textFont.getHeight(), 0);
            Fonts.textFont.drawString(g, c.address, 5, y + Fonts.textFont.getHeight() * 2, 0);
        }
        super.paint(g);
    }
}
