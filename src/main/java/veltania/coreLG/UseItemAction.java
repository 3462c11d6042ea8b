/*
 * Sends the current mode without changing it: as a slot when viewMode is 0, as an invite request
 * with true and -1 when viewMode is 3, and as a mode otherwise. A cancel dialog follows in each
 * case.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

final class UseItemAction implements Action
{
	private PlayerListScreen state;

	UseItemAction(PlayerListScreen state)
	{
		this.state = state;
	}

	public final void execute()
	{
		if(state.viewMode == 0)
		{
			GameMessenger.getInstance().sendSetSlot(state.mode);
			GameCanvas.showCancelDialog( Strings.getConfirmText() );
		}
		else
			if(state.viewMode == 3)
			{
				GameMessenger.getInstance().sendInviteRequest(true, -1);
				GameCanvas.showCancelDialog( Strings.getConfirmText() );
			}
		else
		{
			GameMessenger.getInstance().sendSetMode(state.mode);
			GameCanvas.showCancelDialog( Strings.getConfirmText() );
		}
	}
}
