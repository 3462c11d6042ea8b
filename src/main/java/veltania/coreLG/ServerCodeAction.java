/*
 * Requests a player count of 2 by sending it through the shared GameMessenger singleton.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

final class ServerCodeAction implements Action {

    ServerCodeAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        GameMessenger.getInstance().sendSetPlayerCount(2);
    }
}
