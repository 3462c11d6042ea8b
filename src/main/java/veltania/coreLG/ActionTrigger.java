/*
 * Action that re-runs selection on whichever entry the screen currently has selected.
 */
package veltania.coreLG;

final class ActionTrigger
        implements veltania.Action {
    private MessageListPanel screen;

    ActionTrigger(MessageListPanel screen) {
        this.screen = screen;
    }

    public final void execute() {
        screen.select(screen.selected);
    }
}
