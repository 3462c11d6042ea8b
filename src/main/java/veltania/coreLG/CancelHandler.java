/*
 * Dialog cancel used by the player list: it only closes the dialog.
 */
package veltania.coreLG;

import veltania.Action;

final class CancelHandler implements Action {

    CancelHandler(PlayerListScreen screen) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
