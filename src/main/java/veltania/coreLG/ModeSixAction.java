/*
 * Asks the server to set the player count to six; the screen argument is not kept.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

final class ModeSixAction implements Action {

    ModeSixAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        GameMessenger.getInstance().sendSetPlayerCount(6);
    }
}
