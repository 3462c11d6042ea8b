/*
 * Action that opens the action menu of the TeamRoomScreen it was created with.
 */
package veltania.coreLG;

import veltania.Action;

final class BxCallbackTask implements Action {
	
	private TeamRoomScreen screen;
	
	BxCallbackTask(TeamRoomScreen screen) {
		this.screen = screen;
	}
	
	public final void execute() {
	    TeamRoomScreen.showActionMenu(screen);
	}
}
