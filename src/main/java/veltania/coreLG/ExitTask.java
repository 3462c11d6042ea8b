/*
 * Action that clears the canvas dialog. The screen argument is ignored.
 */
package veltania.coreLG;

import veltania.Action;

final class ExitTask implements Action {
	
	ExitTask(TeamRoomScreen screen) {
	}
	
	public final void execute() {
		GameCanvas.clearDialog();
	}
}
