/*
 * Team-room command that leaves the current room through TeamRoomScreen.leaveRoom.
 */
package veltania.coreLG;

import veltania.Action;

final class LeaveRoomAction implements Action
{
	private TeamRoomScreen screen;

	LeaveRoomAction(TeamRoomScreen screen)
	{
		this.screen = screen;
	}

	public final void execute()
	{
		TeamRoomScreen.leaveRoom();
	}
}
