/*
 * Closes the dialog, clears the password field and moves input focus from the user field to it, on
 * the progress screen reached through the check action.
 */
package veltania.coreLG;

final class ConfirmStartAction
        implements veltania.Action {
    private CheckRoomAction passwordCheck;

    ConfirmStartAction(CheckRoomAction passwordCheck) {
        this.passwordCheck = passwordCheck;
    }

    public final void execute() {
        GameCanvas.clearDialog();
        passwordCheck.progress.focusIndex = 1;
        passwordCheck.progress.passField.setText("");
        passwordCheck.progress.userField.focused = false;
        passwordCheck.progress.passField.focused = true;
        // The middle soft key takes the password field's own command, so it acts on the newly
        // focused field.
        passwordCheck.progress.middleCommand = passwordCheck.progress.passField.command;
    }
}
