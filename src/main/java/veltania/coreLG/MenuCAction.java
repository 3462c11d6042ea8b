package veltania.coreLG;

import veltania.Action;

final class MenuCAction implements Action
{
	private TeamRoomScreen menu;

	MenuCAction(TeamRoomScreen menu)
	{
		this.menu = menu;
	}

	public final void execute()
	{
		TeamRoomScreen.tryJoin(menu);
	}
}
