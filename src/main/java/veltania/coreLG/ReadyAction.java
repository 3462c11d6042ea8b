/*
 * Dismisses the current dialog through GameCanvas.clearDialog when executed.
 */
package veltania.coreLG;

import veltania.Action;

final class ReadyAction implements Action {

    ReadyAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
