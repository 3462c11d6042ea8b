/*
 * Opens TeamRoomScreen's map picker for the menu held by the owning MainMenuAction.
 */
package veltania.coreLG;

import veltania.Action;

final class ResumeAction implements Action {
    private MainMenuAction ownerDialog;

    ResumeAction(MainMenuAction dialog) {
        this.ownerDialog = dialog;
    }

    public final void execute() {
        TeamRoomScreen.showMapPicker(this.ownerDialog.menu);
    }
}
