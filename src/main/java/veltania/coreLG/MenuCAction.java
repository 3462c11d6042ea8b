package veltania.coreLG;

import veltania.Action;

final class MenuCAction implements Action
{
	private TeamRoomScreen screen;

	MenuCAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		TeamRoomScreen.tryJoin(screen);
	}
}
