package veltania.coreLG;

import veltania.Action;

final class MenuIAction implements Action
{
	private TeamRoomScreen screen;

	MenuIAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		TeamRoomScreen.leaveRoom();
	}
}
