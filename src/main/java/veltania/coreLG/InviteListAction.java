/*
 * Team-room command that hands its screen to TeamRoomScreen to request the invite list.
 */
package veltania.coreLG;

import veltania.Action;

final class InviteListAction implements Action
{
	private TeamRoomScreen screen;

	InviteListAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}
	
	public final void execute()
	{
		TeamRoomScreen.requestInviteList(screen);
	}
}
