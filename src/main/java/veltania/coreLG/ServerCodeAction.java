package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

final class ServerCodeAction implements Action {

    ServerCodeAction(TeamRoomScreen _screen) {
    }

    public final void execute() {
        GameMessenger.getInstance().sendSetCode(2);
    }
}
