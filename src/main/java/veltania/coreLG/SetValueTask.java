/*
 * Menu action that stores its fixed value as selectedAmount on the GameSession reached through its
 * StakeMenuAction.
 */
package veltania.coreLG;

import veltania.Action;

final class SetValueTask implements Action {
	
	private StakeMenuAction target;
	private final int value;
	
	SetValueTask(StakeMenuAction target, int value) {
		this.target = target;
		this.value = value;
	}
	
	public final void execute() {
	    target.owner.selectedAmount = value;
	}
}
