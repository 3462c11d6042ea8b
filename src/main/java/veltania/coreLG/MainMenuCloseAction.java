/*
 * Closes the open dialog when run; the main menu screen is not kept.
 */
package veltania.coreLG;

import veltania.Action;

final class MainMenuCloseAction implements Action {

    MainMenuCloseAction(MainMenuScreen screen) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
