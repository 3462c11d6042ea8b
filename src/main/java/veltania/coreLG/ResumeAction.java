/*
 * Opens TeamRoomScreen's map picker for the team room held by the owning MainMenuAction.
 */
package veltania.coreLG;

import veltania.Action;

final class ResumeAction implements Action {
    private MainMenuAction owner;

    ResumeAction(MainMenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        TeamRoomScreen.showMessageDialog(this.owner.room);
    }
}
