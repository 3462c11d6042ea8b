/*
 * Shows the second start prompt, whose accept step runs SetStateTwoAction; the constructor
 * argument is ignored.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.Strings;

final class PromptStartAction implements Action
{

	PromptStartAction(PromptOpenAction promptOpenAction)
	{
	}

	public final void execute()
	{
		GameCanvas.showConfirm(Strings.getStartPrompt(), new SetStateTwoAction(this));
	}
}
