/*
 * Opens TeamRoomScreen's character picker for the menu held by the owning MainMenuAction.
 */
package veltania.coreLG;

import veltania.Action;

final class FrameImage implements Action {
    private MainMenuAction restartOwner;

    FrameImage(MainMenuAction owner) {
        this.restartOwner = owner;
    }

    public final void execute() {
        TeamRoomScreen.showCharPicker(this.restartOwner.menu);
    }
}
