/*
 * Action that, when executed, fills the shared scroll menu with four entries, each bound to a
 * command object that receives this callback.
 */
package veltania.coreLG;

import java.util.Vector;

import veltania.Action;
import veltania.MenuItem;
import veltania.Strings;

final class MenuCallback implements Action {
    final LoadProgress owner;

    MenuCallback(LoadProgress owner) {
        this.owner = owner;
    }

    public final void execute() {
        Vector items;
        (items = new Vector()).addElement(new MenuItem(Strings.getCreateLabel(), new ExitCommand(this)));
        items.addElement(new MenuItem(Strings.getForgotPasswordLabel(), new StartCommand(this)));
        items.addElement(new MenuItem("Gọi Hotline", new DialPhoneAction(this)));
        items.addElement(new MenuItem(Strings.getExitLabel(), new ExitConfirmAction(this)));
        // The entries reach the shared menu in the order they were added above.
        GameCanvas.scrollMenu.setItems(items, 0);
    }
}
