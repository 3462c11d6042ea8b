/*
 * Handles leaving a battle. In challenge mode it returns to the menu and sends a training message
 * with 1; otherwise it asks for confirmation, with the prompt chosen by whether the active
 * player's status is 5.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

final class LeaveBattleAction implements Action {
    private BattleScreen owner;

    LeaveBattleAction(BattleScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        if (BattleScreen.challengeMode) {
            GameCanvas.menuScreen.onEnter();
            GameMessenger.getInstance().sendTraining((byte) 1);
            BattleScreen.challengeMode = false;
        } else if (PlayerManager.players[BattleScreen.ownUnit].state == 5) {
            GameCanvas.showChoice(Strings.leavePrompt(), new ConfirmYesAction(this));
        } else {
            GameCanvas.showChoice(Strings.quitPrompt(), new ConfirmNoAction(this));
        }
    }
}
