/*
 * Team-room command that opens the level picker through TeamRoomScreen's static method.
 */
package veltania.coreLG;

import veltania.Action;

final class ChooseMapAction  implements Action
{
	private TeamRoomScreen screen;
	
    ChooseMapAction(TeamRoomScreen screen)
    {
    	this.screen = screen;
    }
    
	public final void execute()
	{
		TeamRoomScreen.openLevelPicker();
	}
}
