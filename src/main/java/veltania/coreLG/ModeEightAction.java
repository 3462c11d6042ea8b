package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

final class ModeEightAction implements Action {

    ModeEightAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        GameMessenger.getInstance().sendSetCode(8);
    }
}
