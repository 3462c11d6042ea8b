/*
 * Opens the transfer menu on the owning team room screen.
 */
package veltania.coreLG;

import veltania.Action;

final class TransferMenuAction implements Action {
    private TeamRoomScreen refreshOwner;

    TransferMenuAction(TeamRoomScreen screen) {
        this.refreshOwner = screen;
    }

    public final void execute() {
        this.refreshOwner.showTransferMenu();
    }
}
