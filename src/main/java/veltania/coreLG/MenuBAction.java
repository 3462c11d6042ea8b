package veltania.coreLG;

import veltania.Action;

final class MenuBAction implements Action
{
	private TeamRoomScreen screen;

	MenuBAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}
	
	public final void execute()
	{
		TeamRoomScreen.leaveToLobby(screen);
	}
}
