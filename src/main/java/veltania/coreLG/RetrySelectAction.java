/*
 * Menu action that asks the given slot screen to run trySelect again.
 */
package veltania.coreLG;

import veltania.Action;

final class RetrySelectAction implements Action
{
    private SlotScreen screen;
    
    RetrySelectAction(final SlotScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void execute() {
        this.screen.trySelect();
    }
}
