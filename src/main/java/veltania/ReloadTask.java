/*
 * Action that only clears the current dialog through GameCanvas.
 */
package veltania;

import veltania.coreLG.GameCanvas;

final class ReloadTask implements Action {

     ReloadTask(ServerManager owner) {
     }

     public final void execute() {
          GameCanvas.clearDialog();
     }
}
