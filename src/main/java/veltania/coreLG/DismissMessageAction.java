package veltania.coreLG;

import veltania.Action;

/** Closes the dialog: OK of GameCanvas.showMessage, Cancel of showChoice and showCancelDialog. */
final class DismissMessageAction implements Action {

	public final void execute() {
		GameCanvas.clearDialog();
	}
}
