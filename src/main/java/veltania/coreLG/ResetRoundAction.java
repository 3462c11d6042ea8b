/*
 * Closes the dialog, then moves focus from the user field to the password field, keeping its text,
 * and gives the middle key that field's command.
 */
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
        progress.userField.focused = false;
        progress.passField.focused = true;
        progress.middleCommand = progress.passField.command;
    }
}
