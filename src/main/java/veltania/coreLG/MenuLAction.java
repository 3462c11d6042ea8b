package veltania.coreLG;

import veltania.Action;

final class MenuLAction implements Action
{
	private TeamRoomScreen screen;

	MenuLAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		screen.confirmStart();
	}
}
