/*
 * Sends a set-player-count request of 4 through the shared game messenger singleton.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

final class ReplayModeAction implements Action {

    ReplayModeAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        GameMessenger.getInstance().sendSetPlayerCount(4);
    }
}
