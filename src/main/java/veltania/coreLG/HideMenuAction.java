/*
 * Shows the player menu on the owning team room screen.
 */
package veltania.coreLG;

import veltania.Action;

final class HideMenuAction implements Action {
    private TeamRoomScreen screen;

    HideMenuAction(TeamRoomScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.showKickMenu();
    }
}
