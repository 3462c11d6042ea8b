/*
 * Asks the main menu screen it was built with to show its confirm dialog.
 */
package veltania.coreLG;

import veltania.Action;

final class RedrawAction implements Action {

    private final MainMenuScreen screen;

    RedrawAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        screen.showConfirmDialog();
    }
}
