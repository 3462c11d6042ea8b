package veltania.coreLG;

import veltania.Action;

final class ActivateSlotAction implements Action
{
    private SlotScreen screen;
    
    ActivateSlotAction(final SlotScreen screenScreen) {
        this.screen = screenScreen;
    }
    
    @Override
    public final void execute() {
        this.screen.activate();
    }
}
