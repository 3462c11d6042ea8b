/*
 * Action that, when executed, makes the player-data dialog the active one.
 */
package veltania.coreLG;

import veltania.Action;

final class BackCallback implements Action {

    BackCallback(BoardEntry entry) {
    }

    public final void execute() {
        GameCanvas.activeDialog = GameCanvas.playerData;
    }
}
