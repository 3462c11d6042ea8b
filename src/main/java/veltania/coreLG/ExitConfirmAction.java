/*
 * Exit command of the menu callback: stops the game first, then ends the MIDlet.
 */
package veltania.coreLG;

import veltania.Action;

final class ExitConfirmAction implements Action {

    ExitConfirmAction(MenuCallback menu) {
    }

    public final void execute() {
        GameCanvas.instance.stopGame();
        TerrainMidlet.instance.notifyDestroyed();
    }
}
