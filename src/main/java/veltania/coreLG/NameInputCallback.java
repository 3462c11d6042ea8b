/*
 * Action that reads the player-data dialog's text field: empty text opens a confirmation whose
 * action returns to input; otherwise the text is stored and the next prompt opens.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.Strings;

final class NameInputCallback implements Action {
    private final String[] values;
    private final String[] labels;

    NameInputCallback(BoardEntry entry, String[] values, String[] labels) {
        this.values = values;
        this.labels = labels;
    }

    public final void execute() {
        if(GameCanvas.playerData.textInput.getText().equals("")) {
            GameCanvas.showConfirm(Strings.getNewPasswordRequiredText(), new ReturnInputAction(this));
        } else {
            // Writes into the array passed to the constructor, so whoever shares values sees the
            // entry at index 1; labels[2] is the next prompt.
            this.values[1] = GameCanvas.playerData.textInput.getText();
            GameCanvas.playerData.showDialog(this.labels[2], new ConfirmValueAction(this, this.values), new CancelAction(this), 2);
        }
    }
}
