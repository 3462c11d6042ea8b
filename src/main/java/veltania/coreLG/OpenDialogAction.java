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
		PlayerListScreen settingsMenu = state;
		GameCanvas.playerData.showDialog(Strings.getOpenPrompt(), new OkHandler(settingsMenu), new CancelHandler(settingsMenu), 3);
		GameCanvas.activeDialog = GameCanvas.playerData;
	}
}
