package veltania.coreLG;

final class RefreshAction2
        implements veltania.Action {
    RefreshAction2(LoadProgress progress) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
