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
	    GameMessenger.getInstance().sendRoulette(amount);
	    GameCanvas.showMessage(Strings.waitText());
	    // The local balance drops as soon as the message is sent, without waiting for any reply.
	    owner.balance -= amount;
	}
}
