package veltania.coreLG;

import veltania.Action;

final class MenuNAction  implements Action
{
	private TeamRoomScreen screen;
	
    MenuNAction(TeamRoomScreen screen)
    {
    	this.screen = screen;
    }
    
	public final void execute()
	{
		TeamRoomScreen.updateMode();
	}
}
