/*
 * Confirm action that makes the player-data input dialog active again.
 */
package veltania;

import veltania.coreLG.GameCanvas;

final class LoginSyncTask implements Action {

     LoginSyncTask(LoginTask owner) {
     }

     public final void execute() {
          GameCanvas.activeDialog = GameCanvas.playerData;
     }
}
