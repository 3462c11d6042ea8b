/*
 * Reactivates the shared player-data input; ConfirmValueAction uses it when the retyped field is
 * empty.
 */
package veltania.coreLG;

import veltania.Action;

final class ShowInputAction implements Action {

    ShowInputAction(ConfirmValueAction action) {
    }

    public final void execute() {
        GameCanvas.activeDialog = GameCanvas.playerData;
    }
}
