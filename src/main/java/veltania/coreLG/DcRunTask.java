/*
 * Action that calls onSelect on the LevelPicker it was created with.
 */
package veltania.coreLG;

import veltania.Action;

final class DcRunTask implements Action {
	
	private LevelPicker picker;
	
	DcRunTask(LevelPicker picker) {
		this.picker = picker;
	}
	
	public final void execute() {
	    picker.onSelect();
	}
}
