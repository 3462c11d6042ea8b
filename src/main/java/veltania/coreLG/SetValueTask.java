/*
 * Menu action that stores its fixed value as selectedAmount on the GameSession reached through its
 * EkListTask.
 */
package veltania.coreLG;

import veltania.Action;

final class SetValueTask implements Action {
	
	private EkListTask target;
	private final int value;
	
	SetValueTask(EkListTask target, int value) {
		this.target = target;
		this.value = value;
	}
	
	public final void execute() {
	    target.owner.selectedAmount = value;
	}
}
