/*
 * Action made with a StartCommand; running it only closes the dialog.
 */
package veltania.coreLG;

import veltania.Action;

final class ErrorHandler implements Action {

    ErrorHandler(StartCommand command) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
