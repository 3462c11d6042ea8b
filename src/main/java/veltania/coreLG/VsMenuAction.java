/*
 * Calls showVsMenu on the team room screen held by the owning MainMenuAction.
 */
package veltania.coreLG;

import veltania.Action;

final class VsMenuAction implements Action {
    private MainMenuAction owner;

    VsMenuAction(MainMenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.room.showVsMenu();
    }
}
