/*
 * Sets the battle phase to 2; the constructor argument is ignored.
 */
package veltania.coreLG;

import veltania.Action;

final class SetStateTwoAction implements Action
{

	SetStateTwoAction(PromptStartAction promptStartAction)
	{
	}

	public final void execute()
	{
		BattleScreen.phase = 2;
	}
}
