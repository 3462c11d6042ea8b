/*
 * Clears the battle phase and challenge mode, sends a training message with 1, then re-enters the
 * menu screen.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

final class ResetGameAction implements Action
{

	ResetGameAction(BattleScreen screen)
	{
	}

	public final void execute()
	{
		BattleScreen.phase = 0;
		BattleScreen.challengeMode = false;
		GameMessenger.getInstance().sendTraining((byte)1);
		GameCanvas.menuScreen.onEnter();
	}
}
