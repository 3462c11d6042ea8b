/*
 * Sets the battle phase to 3; the screen argument is ignored.
 */
package veltania.coreLG;

import veltania.Action;

final class SetStateThreeAction implements Action
{

	SetStateThreeAction(BattleScreen screen)
	{
	}

	public final void execute()
	{
		BattleScreen.phase = 3;
	}
}
