/*
 * Action that re-enters the main menu screen. The session argument is ignored.
 */
package veltania.coreLG;

import veltania.Action;

final class LuckySpinBackAction implements Action {
	
	LuckySpinBackAction(GameSession session) {
	}
	
	public final void execute() {
		GameCanvas.menuScreen.onEnter();
	}
}
