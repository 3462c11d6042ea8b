/*
 * Closes the open dialog when run; the screen argument is not kept.
 */
package veltania.coreLG;

import veltania.Action;

final class DismissAction implements Action {

    DismissAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
