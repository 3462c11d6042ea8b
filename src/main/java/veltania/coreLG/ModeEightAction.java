/*
 * Asks the server to set the player count to eight; the screen argument is not kept.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

final class ModeEightAction implements Action {

    ModeEightAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        GameMessenger.getInstance().sendSetPlayerCount(8);
    }
}
