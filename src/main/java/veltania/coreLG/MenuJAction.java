package veltania.coreLG;

import veltania.Action;

final class MenuJAction implements Action
{
	private TeamRoomScreen menu;

	MenuJAction(TeamRoomScreen menu)
	{
		this.menu = menu;
	}

	public final void execute()
	{
		menu.showInviteMenu();
	}
}
