package veltania.coreLG;

import veltania.Action;

final class MenuNAction  implements Action
{
	private TeamRoomScreen menu;
	
    MenuNAction(TeamRoomScreen screen)
    {
    	menu = screen;
    }
    
	public final void execute()
	{
		TeamRoomScreen.updateMode();
	}
}
