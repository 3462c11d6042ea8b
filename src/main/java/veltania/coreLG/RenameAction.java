/*
 * Sends the typed text as a note to the contact selected in the message panel, marks that contact
 * as sent, shows a confirmation and sets the canvas message timer to 100.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.Contact;
import veltania.GameMessenger;
import veltania.Strings;

final class RenameAction implements Action {

    private MessageListPanel parent;

    RenameAction(MessageListPanel parent) {
        this.parent = parent;
    }

    public final void execute() {
        Contact entry = (Contact)this.parent.items.elementAt(this.parent.selected);
        String text = GameCanvas.playerData.textInput.getText();
        // Empty text sends nothing and leaves the contact unmarked.
        if (text.length() == 0) return;
        entry.sent = true;
        GameCanvas.showMessage(Strings.getSentLabel());
        GameMessenger.getInstance().sendNote(entry.id, text);
        GameCanvas.messageTimer = 100;
    }
}
