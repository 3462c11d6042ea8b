/*
 * Action that sends the player's id through sendRequestPlayerInfo and then shows a cancellable wait dialog.
 * The screen argument is not kept.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.ListEntry;
import veltania.Strings;

final class SendResultTask implements Action {
	
	private final ListEntry player;
	
	SendResultTask(TeamRoomScreen screen, ListEntry player) {
		this.player = player;
	}
	
	public final void execute() {
	    GameMessenger.getInstance().sendRequestPlayerInfo(player.id);
	    GameCanvas.showCancelDialog(Strings.waitText());
	}
}
