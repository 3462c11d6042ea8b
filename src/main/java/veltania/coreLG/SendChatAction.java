/*
 * Action that makes its TeamRoomScreen send its chat when run.
 */
package veltania.coreLG;

import veltania.Action;

final class SendChatAction implements Action {
	
	private TeamRoomScreen screen;
	
	SendChatAction(TeamRoomScreen screen) {
		this.screen = screen;
	}
	
	public final void execute() {
		screen.sendChat();
	}
}
