/*
 * Action that activates the ListScreen it was created with.
 */
package veltania.coreLG;

import veltania.Action;

final class EtRunTask implements Action {
	
	private ListScreen list;
	
	EtRunTask(ListScreen list) {
		this.list = list;
	}
	
	public final void execute() {
	    list.activate();
	}
}
