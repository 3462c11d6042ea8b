/*
 * Confirm action that makes the player-data input dialog active again after an empty entry.
 */
package veltania;

import veltania.coreLG.GameCanvas;

final class CardSyncTask implements Action {

     CardSyncTask(CardSubmitTask owner) {
     }

     public final void execute() {
          GameCanvas.activeDialog = GameCanvas.playerData;
     }
}
