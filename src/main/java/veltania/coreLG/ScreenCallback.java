/*
 * Action that asks its owning action's room to open the bet dialog.
 */
package veltania.coreLG;

import veltania.Action;

final class ScreenCallback implements Action {
    private MainMenuAction owner;

    ScreenCallback(MainMenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.room.showBetDialog();
    }
}
