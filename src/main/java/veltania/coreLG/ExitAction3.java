/*
 * Calls showVsMenu on the team room screen held by the owning MainMenuAction.
 */
package veltania.coreLG;

import veltania.Action;

final class ExitAction3 implements Action {
    private MainMenuAction owner;

    ExitAction3(MainMenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.menu.showVsMenu();
    }
}
