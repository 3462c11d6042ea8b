/*
 * Closes the open dialog when run; the input callback is not kept.
 */
package veltania.coreLG;

import veltania.Action;

final class CancelAction implements Action {

    CancelAction(final NameInputCallback input) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
