/*
 * Action that calls onSelect on the LevelPicker it was created with.
 */
package veltania.coreLG;

import veltania.Action;

final class LevelPickerSelectAction implements Action {
	
	private LevelPicker picker;
	
	LevelPickerSelectAction(LevelPicker picker) {
		this.picker = picker;
	}
	
	public final void execute() {
	    picker.onSelect();
	}
}
