/*
 * Closes the open dialog when run; the board entry is not kept.
 */
package veltania.coreLG;

import veltania.Action;

final class BackAction implements Action {

    BackAction(final BoardEntry entry) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
