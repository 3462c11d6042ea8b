/*
 * Hands control to the stored team room screen's confirmStart when the action runs.
 */
package veltania.coreLG;

import veltania.Action;

final class StartGameAction implements Action
{
	private TeamRoomScreen screen;

	StartGameAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		screen.confirmStart();
	}
}
