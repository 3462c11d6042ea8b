/*
 * Builds a scroll menu from the session's stake amounts. Each entry is labelled with its number, and
 * choosing it stores that number through SetValueTask.
 */
package veltania.coreLG;

import java.util.Vector;

import veltania.Action;
import veltania.MenuItem;

final class StakeMenuAction implements Action {
	
	final GameSession owner;
	
	StakeMenuAction(GameSession owner) {
		this.owner = owner;
	}
	
	public final void execute() {
		
		Vector items = new Vector();
		int i = 0;
	    for (;;) {
	    	// Reads only indices 0 to 4, so amounts needs at least five entries.
	    	if (i >= 5) break;
		    items.addElement(new MenuItem(String.valueOf(owner.amounts[i]), new SetValueTask(this, owner.amounts[i])));
		    
		    i++;
		}
		GameCanvas.scrollMenu.setItems(items, 0);
	}
}
