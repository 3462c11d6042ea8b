/*
 * Shows the start confirmation, whose accept step chains to PromptStartAction; the screen argument
 * is ignored.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.Strings;

final class PromptOpenAction implements Action
{

	PromptOpenAction(BattleScreen screen)
	{
	}

	public final void execute()
	{
		GameCanvas.showConfirm(Strings.getStartConfirm(), new PromptStartAction(this));
	}
}
