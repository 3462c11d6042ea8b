package veltania.coreLG;

final class StartRoundAction
        implements veltania.Action {
    private LoadProgress progress;

    StartRoundAction(LoadProgress progress) {
        this.progress = progress;
    }

    public final void execute() {
        progress.focusIndex = 1;
        progress.firstField.focused = false;
        progress.secondField.focused = true;
        progress.rightCommand = progress.secondField.command;
        GameCanvas.clearDialog();
    }
}
