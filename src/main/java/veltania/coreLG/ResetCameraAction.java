/*
 * Puts the camera back in mode 0 and clears its pending offsets.
 */
package veltania.coreLG;

import veltania.Action;

final class ResetCameraAction implements Action {
    ResetCameraAction(BattleScreen screen) {
    }

    public final void execute() {
        Camera.reset();
    }
}
