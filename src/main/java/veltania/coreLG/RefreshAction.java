/*
 * Dismisses the current dialog through GameCanvas.clearDialog whenever the action runs.
 */
package veltania.coreLG;

import veltania.Action;

final class RefreshAction implements Action {

    RefreshAction(MainMenuScreen screen) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
