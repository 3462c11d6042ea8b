/*
 * Advances the shared mode counter of a PlayerListScreen and sends the new value to the server, as
 * a slot when viewMode is 0 and as a mode otherwise, then shows a cancel dialog.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

final class ChangeCountAction implements Action
{
	private PlayerListScreen state;

	ChangeCountAction(PlayerListScreen state)
	{
		this.state = state;
	}

	public final void execute()
	{
		if(state.viewMode == 0)
		{
			// Pre-increment stores the new value in state.mode before sending, so executions
			// starting from 0 send 1, 2, 3 in turn.
			GameMessenger.getInstance().sendSetSlot(++state.mode);
			GameCanvas.showCancelDialog( Strings.getConfirmText() );
		}
		else
		{
			GameMessenger.getInstance().sendSetMode(++state.mode);
			GameCanvas.showCancelDialog( Strings.getConfirmText() );
		}
	}
}
