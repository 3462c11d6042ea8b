package veltania.coreLG;

import veltania.Action;

final class MenuJAction implements Action
{
	private TeamRoomScreen screen;

	MenuJAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		screen.showInviteMenu();
	}
}
