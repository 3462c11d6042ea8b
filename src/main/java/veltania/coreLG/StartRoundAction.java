/*
 * Moves focus from the user field to the password field without clearing its text, binds the
 * middle key to that field's command, and closes the dialog last.
 */
package veltania.coreLG;

final class StartRoundAction
        implements veltania.Action {
    private LoadProgress progress;

    StartRoundAction(LoadProgress progress) {
        this.progress = progress;
    }

    public final void execute() {
        progress.focusIndex = 1;
        progress.userField.focused = false;
        progress.passField.focused = true;
        progress.middleCommand = progress.passField.command;
        GameCanvas.clearDialog();
    }
}
