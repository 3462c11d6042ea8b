/*
 * Team-room info command that asks about the local player by id and then shows a cancellable wait
 * dialog.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

/*
 * Asks for the local player's own info (message 34).
 */
final class InfoItemAction implements Action {

    InfoItemAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        GameMessenger.getInstance().sendRequestPlayerInfo(TerrainMidlet.currentPlayer.id);
        GameCanvas.showCancelDialog(Strings.waitText());
    }
}
