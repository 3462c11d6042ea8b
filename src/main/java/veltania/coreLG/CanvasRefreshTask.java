/*
 * Action that re-enters the main menu screen. The list argument is ignored.
 */
package veltania.coreLG;

import veltania.Action;

final class CanvasRefreshTask implements Action {
	
	CanvasRefreshTask(ListScreen list) {
	}
	
	public final void execute() {
	    GameCanvas.menuScreen.onEnter();
	}
}
