/*
 * Action that opens the action menu of the TeamRoomScreen it was created with.
 */
package veltania.coreLG;

import veltania.Action;

final class RoomMenuAction implements Action {
	
	private TeamRoomScreen screen;
	
	RoomMenuAction(TeamRoomScreen screen) {
		this.screen = screen;
	}
	
	public final void execute() {
	    TeamRoomScreen.showActionMenu(screen);
	}
}
