package veltania.coreLG;

import veltania.Action;

final class MenuBAction implements Action
{
	private TeamRoomScreen menu;

	MenuBAction(TeamRoomScreen screen)
	{
		menu = screen;
	}
	
	public final void execute()
	{
		TeamRoomScreen.leaveToLobby(menu);
	}
}
