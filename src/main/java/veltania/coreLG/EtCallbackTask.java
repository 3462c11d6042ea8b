/*
 * Action that passes its ListScreen to ListScreen.returnToMain when run.
 */
package veltania.coreLG;

import veltania.Action;

final class EtCallbackTask implements Action {
	
	private ListScreen list;
	
	EtCallbackTask(ListScreen list) {
		this.list = list;
	}
	
	public final void execute() {
	    ListScreen.returnToMain(list);
	}
}
