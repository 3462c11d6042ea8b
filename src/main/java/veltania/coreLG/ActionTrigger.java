package veltania.coreLG;

final class ActionTrigger
        implements veltania.Action {
    private TriggerScreen screen;

    ActionTrigger(TriggerScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        screen.select(screen.selection);
    }
}
