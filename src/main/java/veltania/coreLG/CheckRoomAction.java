/*
 * Action that compares two text fields exactly. On a match it submits the load progress; otherwise
 * it opens a mismatch dialog whose OK button resets focus on the password field.
 */
package veltania.coreLG;

final class CheckRoomAction
        implements veltania.Action {
    final LoadProgress progress;

    CheckRoomAction(LoadProgress progress) {
        this.progress = progress;
    }

    public final void execute() {
        if (GameCanvas.playerData.textInput.getText().equals(GameCanvas.loginScreen.passField.getText())) {
            progress.submit();
        } else {
            // The OK handler keeps a reference back to this action so it can reach the same
            // progress screen through its progress field.
            veltania.MenuItem handler = new veltania.MenuItem("OK", new ConfirmStartAction(this));
            GameCanvas.dialogScreen.show(veltania.Strings.mismatchText(), null, handler, null);
            GameCanvas.activeDialog = GameCanvas.dialogScreen;
        }
    }
}
