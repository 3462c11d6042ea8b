/*
 * Skips a turn. When PlayerManager.isCurrentPlayer() holds, it clears the active unit's turn flag,
 * sends a skip message and stops the countdown; the owner's turnsLeft drops by one in every case.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

final class ImageLoader implements Action {
    private BattleScreen turnOwner;

    ImageLoader(BattleScreen owner) {
        this.turnOwner = owner;
    }

    public final void execute() {
        Countdown timer = BattleScreen.countdown;
        if (PlayerManager.isCurrentPlayer()) {
            PlayerManager.players[BattleScreen.ownUnit].hasTurn = false;
            GameMessenger.getInstance().sendSkipTurn();
            timer.running = false;
        }
        this.turnOwner.turnsLeft--;
    }
}
