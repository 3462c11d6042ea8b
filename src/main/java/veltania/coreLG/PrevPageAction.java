package veltania.coreLG;

import veltania.Action;

/*
 * Closes the item grid and the character bar.
 */
final class PrevPageAction implements Action {
    private TeamRoomScreen screen;

    PrevPageAction(TeamRoomScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        TeamRoomScreen.setItemGridOpen(this.screen, false);
        TeamRoomScreen.setSlotMenuOpen(this.screen, false);
    }
}
