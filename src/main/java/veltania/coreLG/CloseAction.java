/*
 * Closes the open dialog when run; the panel argument is not kept.
 */
package veltania.coreLG;

import veltania.Action;

final class CloseAction implements Action {

    CloseAction(MessageListPanel panel) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
