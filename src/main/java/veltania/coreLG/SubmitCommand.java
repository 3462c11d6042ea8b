/*
 * Action that reads the name typed into the player-data dialog and passes it through the
 * StartCommand and MenuCallback chain for password confirmation.
 */
package veltania.coreLG;

import veltania.Action;

final class SubmitCommand
implements Action {
    private StartCommand owner;

    SubmitCommand(StartCommand startCommand) {
        this.owner = startCommand;
    }

    public final void execute() {
        String name = GameCanvas.playerData.textInput.getText();
        // Empty input does nothing.
        if (name.equals("")) {
            return;
        }
        this.owner.owner.owner.confirmPasswordRequest(name);
    }
}
