package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.ListEntry;

/*
 * Kicks the chosen player out of the board (message 11).
 */
final class PlayerAction implements Action {
    private ListEntry player;

    PlayerAction(TeamRoomScreen screen, ListEntry player) {
        this.player = player;
    }

    public final void execute() {
        GameMessenger.getInstance().sendKick(this.player.id);
    }
}
