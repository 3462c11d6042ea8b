/*
 * Closes the room screen's item grid, then opens its slot menu, so this action leaves only the
 * slot menu open.
 */
package veltania.coreLG;

import veltania.Action;

/*
 * Opens the character bar of the room.
 */
final class ShootAction implements Action {
    private TeamRoomScreen screen;

    ShootAction(TeamRoomScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        TeamRoomScreen.setItemGridOpen(this.screen, false);
        TeamRoomScreen.setSlotMenuOpen(this.screen, true);
    }
}
