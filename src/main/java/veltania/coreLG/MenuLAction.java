package veltania.coreLG;

import veltania.Action;

final class MenuLAction implements Action
{
	private TeamRoomScreen menu;

	MenuLAction(TeamRoomScreen menu)
	{
		this.menu = menu;
	}

	public final void execute()
	{
		menu.confirmStart();
	}
}
