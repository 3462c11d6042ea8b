/*
 * Opens the player info menu of the team room screen it was given.
 */
package veltania.coreLG;

import veltania.Action;

final class ViewPlayersAction implements Action
{
	private TeamRoomScreen screen;

	ViewPlayersAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		screen.showPlayerInfoMenu();
	}
}
