/*
 * Action that sends the amount through sendRoulette and shows a wait message.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

final class WithdrawTask implements Action {
	
	private GameSession owner;
	private final int amount;
	
	WithdrawTask(GameSession owner, int amount) {
		this.owner = owner;
		this.amount = amount;
	}
	
	public final void execute() {
	    GameCanvas.showMessage(Strings.waitText());
	    GameMessenger.getInstance().sendRoulette(amount);
	}
}
