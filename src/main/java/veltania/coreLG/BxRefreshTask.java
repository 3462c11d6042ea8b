/*
 * Action that makes its TeamRoomScreen send its chat when run.
 */
package veltania.coreLG;

import veltania.Action;

final class BxRefreshTask implements Action {
	
	private TeamRoomScreen screen;
	
	BxRefreshTask(TeamRoomScreen screen) {
		this.screen = screen;
	}
	
	public final void execute() {
		screen.sendChat();
	}
}
