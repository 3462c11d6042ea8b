package veltania.coreLG;

import veltania.Action;

final class MenuIAction implements Action
{
	private TeamRoomScreen menu;

	MenuIAction(TeamRoomScreen menu)
	{
		this.menu = menu;
	}

	public final void execute()
	{
		TeamRoomScreen.leaveRoom();
	}
}
