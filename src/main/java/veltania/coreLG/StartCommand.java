/*
 * Action that, on the login screen, opens the player-data dialog asking for an account name; on
 * any other screen it enters the main screen.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.Strings;

final class StartCommand
implements Action {
    final MenuCallback owner;

    StartCommand(MenuCallback owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (GameCanvas.currentScreen == GameCanvas.loginScreen) {
            // SubmitCommand and ErrorHandler are bound to this command so they can reach its
            // owner; the dialog is then made the active one.
            GameCanvas.playerData.showDialog(Strings.accountNamePrompt(), new SubmitCommand(this), new ErrorHandler(this), 3);
            GameCanvas.activeDialog = GameCanvas.playerData;
            return;
        }
        TerrainMidlet.instance.mainScreen.onEnter();
    }
}
