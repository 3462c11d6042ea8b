/*
 * Action that re-enters the menu screen by calling its onEnter hook.
 */
package veltania;

import veltania.coreLG.GameCanvas;

final class ShowMenuTask implements Action {

     ShowMenuTask(ServerManager owner) {
     }

     public final void execute() {
          GameCanvas.menuScreen.onEnter();
     }
}
