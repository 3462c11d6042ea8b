package veltania.coreLG;

final class ActionTrigger
        implements veltania.Action {
    private TriggerScreen screen;

    ActionTrigger(TriggerScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        screen.select(screen.selection);
    }
}
