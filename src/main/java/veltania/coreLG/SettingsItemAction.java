package veltania.coreLG;

import veltania.Action;

/*
 * Opens or closes the item grid for the slot under the cursor.
 */
final class SettingsItemAction implements Action {
    private TeamRoomScreen screen;

    SettingsItemAction(TeamRoomScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        TeamRoomScreen.setSlotMenuOpen(this.screen, false);
        TeamRoomScreen.setItemGridOpen(this.screen, !TeamRoomScreen.isItemGridOpen(this.screen));
    }
}
