/*
 * Opens the transfer menu on the owning team room screen.
 */
package veltania.coreLG;

import veltania.Action;

final class TransferMenuAction implements Action {
    private TeamRoomScreen screen;

    TransferMenuAction(TeamRoomScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.showAddFriendMenu();
    }
}
