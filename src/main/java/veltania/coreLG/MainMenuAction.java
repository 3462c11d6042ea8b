/*
 * Builds a four-entry menu for a TeamRoomScreen and installs it in the scroll menu shared through
 * GameCanvas, pairing each Strings label with an action constructed from this object.
 */
package veltania.coreLG;

import java.util.Vector;

import veltania.Action;
import veltania.MenuItem;
import veltania.Strings;

final class MainMenuAction  implements Action
{
	final TeamRoomScreen room;
	
	MainMenuAction(TeamRoomScreen screen)
	{
		room = screen;
	}
	
	public final void execute()
	{
		Vector menuItems = new Vector();
		menuItems.addElement(new MenuItem(Strings.getFirstItemLabel(), new ScreenCallback(this)));
		menuItems.addElement(new MenuItem(Strings.getSecondItemLabel(), new FrameImage(this)));
		menuItems.addElement(new MenuItem(Strings.getThirdItemLabel(), new VsMenuAction(this)));
		menuItems.addElement(new MenuItem(Strings.getFourthItemLabel(), new ResumeAction(this)));
		// Replaces the shared scroll menu's items with this list, in the order added.
		GameCanvas.scrollMenu.setItems(menuItems, 0);
	}
}
