/*
 * Calls the team room screen's static tryJoin with the screen captured at construction.
 */
package veltania.coreLG;

import veltania.Action;

final class ToggleReadyAction implements Action
{
	private TeamRoomScreen screen;

	ToggleReadyAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		TeamRoomScreen.tryJoin(screen);
	}
}
