/*
 * Action that activates the ListScreen it was created with.
 */
package veltania.coreLG;

import veltania.Action;

final class ListScreenEnterAction implements Action {
	
	private ListScreen list;
	
	ListScreenEnterAction(ListScreen list) {
		this.list = list;
	}
	
	public final void execute() {
	    list.activate();
	}
}
