package veltania.coreLG;

final class ResetRoundAction
        implements veltania.Action {
    private LoadProgress progress;

    ResetRoundAction(LoadProgress progress) {
        this.progress = progress;
    }

    public final void execute() {
        GameCanvas.clearDialog();
        progress.focusIndex = 1;
        progress.firstField.focused = false;
        progress.secondField.focused = true;
        progress.rightCommand = progress.secondField.command;
    }
}
