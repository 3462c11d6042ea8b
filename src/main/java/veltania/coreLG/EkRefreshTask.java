/*
 * Action that re-enters the main menu screen. The bank argument is ignored.
 */
package veltania.coreLG;

import veltania.Action;

final class EkRefreshTask implements Action {
	
	EkRefreshTask(GameSession bank) {
	}
	
	public final void execute() {
		GameCanvas.menuScreen.onEnter();
	}
}
