/*
 * Reads the id of the selected row in the screen's item list, sends a remove-friend request with
 * it, and shows a cancel dialog. selectedRow must be a valid index.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.ListEntry;
import veltania.Strings;

final class SelectEntryAction implements Action
{
	private PlayerListScreen state;

	SelectEntryAction(PlayerListScreen state)
	{
		this.state = state;
	}

	public final void execute()
	{
		int friendId = ((ListEntry)state.items.elementAt(state.selectedRow)).id;

		GameMessenger.getInstance().sendRemoveFriend(friendId);
		GameCanvas.showCancelDialog( Strings.getSelectMapText() );
	}
}
