/*
 * Handles the retype step of a password change, reading the shared player-data text input. An
 * empty entry opens a confirm prompt that returns to the input, a match with the earlier entry
 * closes the dialog and sends the change, and a mismatch shows an error.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

final class ConfirmValueAction implements Action {

    /**
     * Shared array: slots 0 and 1 are sent with the change, slot 2 receives the retyped text.
     */
    private final String[] values;

    ConfirmValueAction(NameInputCallback input, String[] values) {
        this.values = values;
    }

    public final void execute() {
        if (GameCanvas.playerData.textInput.getText().equals("")) {
            GameCanvas.showConfirm(Strings.getRetypePasswordRequiredMessage(), new ShowInputAction(this));
        } else {
            this.values[2] = GameCanvas.playerData.textInput.getText();
            // Only slot 1 is compared; slot 0 is passed through to the request unchanged.
            if (this.values[2].equals(this.values[1])) {
                GameCanvas.clearDialog();
                GameCanvas.showMessage(Strings.getPleaseWaitText());
                GameMessenger.getInstance().sendChangePassword(this.values[0], this.values[1]);
            } else {
                GameCanvas.showMessage(Strings.getMismatchMessage());
            }
        }
    }
}
