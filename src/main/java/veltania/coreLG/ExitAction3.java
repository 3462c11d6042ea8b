/*
 * Calls showVsMenu on the menu held by the owning MainMenuAction.
 */
package veltania.coreLG;

import veltania.Action;

final class ExitAction3 implements Action {
    private MainMenuAction dialogOwner;

    ExitAction3(MainMenuAction owner) {
        this.dialogOwner = owner;
    }

    public final void execute() {
        this.dialogOwner.menu.showVsMenu();
    }
}
