/*
 * Exit command of the main menu: stops the game, then ends the MIDlet.
 */
package veltania.coreLG;

import veltania.Action;

final class ExitAction implements Action {

    ExitAction(MainMenuScreen screen) {
    }

    public final void execute() {
        GameCanvas.instance.stopGame();
        TerrainMidlet.instance.notifyDestroyed();
    }
}
