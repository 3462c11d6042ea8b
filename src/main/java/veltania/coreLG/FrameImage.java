/*
 * Opens TeamRoomScreen's character picker for the team room held by the owning MainMenuAction.
 */
package veltania.coreLG;

import veltania.Action;

final class FrameImage implements Action {
    private MainMenuAction owner;

    FrameImage(MainMenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        TeamRoomScreen.showTableNameDialog(this.owner.room);
    }
}
