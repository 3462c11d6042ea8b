/*
 * Makes the shared player-data text dialog active again; the callback is not kept.
 */
package veltania.coreLG;

import veltania.Action;

final class ReturnInputAction implements Action {

    ReturnInputAction(NameInputCallback input) {
    }

    public final void execute() {
        GameCanvas.activeDialog = GameCanvas.playerData;
    }
}
