/*
 * Menu action that calls trySelect on the slot screen it was built with.
 */
package veltania.coreLG;

import veltania.Action;

final class TrySelectAction implements Action
{
    private SlotScreen screen;
    
    TrySelectAction(final SlotScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void execute() {
        this.screen.trySelect();
    }
}
