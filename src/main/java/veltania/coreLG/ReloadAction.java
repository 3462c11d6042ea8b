/*
 * Passes execution to handleSelect on the main menu screen it was constructed with.
 */
package veltania.coreLG;

import veltania.Action;

final class ReloadAction implements Action {

    private final MainMenuScreen screen;

    ReloadAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        screen.handleSelect();
    }
}
