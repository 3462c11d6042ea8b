/*
 * Action that passes its ListScreen to ListScreen.requestRefresh when run.
 */
package veltania.coreLG;

import veltania.Action;

final class ListScreenRefreshAction implements Action {
	
	private ListScreen list;
	
	ListScreenRefreshAction(ListScreen list) {
		this.list = list;
	}
	
	public final void execute() {
	    ListScreen.requestRefresh(list);
	}
}
