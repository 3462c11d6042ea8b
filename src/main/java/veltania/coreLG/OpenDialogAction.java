/*
 * Opens the player-data dialog with the player-name prompt, OK and cancel handlers bound to the
 * screen and the value 3, and makes it the active dialog.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.Strings;

final class OpenDialogAction implements Action
{
	private PlayerListScreen state;

	OpenDialogAction(PlayerListScreen state)
	{
		this.state = state;
	}

	public final void execute()
	{
		GameCanvas.playerData.showDialog(Strings.getPlayerNamePrompt(), new OkHandler(state), new CancelHandler(state), 3);
		GameCanvas.activeDialog = GameCanvas.playerData;
	}
}
