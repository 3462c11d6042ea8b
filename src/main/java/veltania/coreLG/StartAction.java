package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

/*
 * OK of the bet dialog: sends the typed bet (message 19).
 */
final class StartAction implements Action {

    StartAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        int bet;
        try {
            bet = Integer.parseInt(GameCanvas.playerData.textInput.getText());
        } catch (NumberFormatException e) {
            return;
        }
        GameMessenger.getInstance().sendSetBet(bet);
        GameCanvas.clearDialog();
    }
}
