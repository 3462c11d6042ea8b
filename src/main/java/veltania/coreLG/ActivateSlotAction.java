/*
 * Menu action that sends the slot screen back through its goBack method.
 */
package veltania.coreLG;

import veltania.Action;

final class ActivateSlotAction implements Action
{
    private SlotScreen screen;
    
    ActivateSlotAction(final SlotScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void execute() {
        this.screen.goBack();
    }
}
