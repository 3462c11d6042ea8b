package veltania.coreLG;

import veltania.Action;

final class StartItemAction implements Action {
    private TeamRoomScreen screen;

    StartItemAction(TeamRoomScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.confirmStart();
    }
}
