package veltania.coreLG;

import veltania.Action;

/** OK of GameCanvas.showConfirm: closes the dialog first, so the action may open another. */
final class ClearAndRunAction implements Action {
	private final Action action;

	ClearAndRunAction(Action action) {
		this.action = action;
	}

	public final void execute() {
		GameCanvas.clearDialog();
		this.action.execute();
	}
}
