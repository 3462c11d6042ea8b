/*
 * Shows the player menu on the owning team room screen.
 */
package veltania.coreLG;

import veltania.Action;

final class HideMenuAction implements Action {
    private TeamRoomScreen cameraOwner;

    HideMenuAction(TeamRoomScreen screen) {
        this.cameraOwner = screen;
    }

    public final void execute() {
        this.cameraOwner.showPlayerMenu();
    }
}
