/*
 * Action that re-enters the team room screen. The picker argument is ignored.
 */
package veltania.coreLG;

import veltania.Action;

final class LevelPickerBackAction implements Action {
	
	LevelPickerBackAction(LevelPicker picker) {
	}
	
	public final void execute() {
	    GameCanvas.teamRoomScreen.onEnter();
	}
}
