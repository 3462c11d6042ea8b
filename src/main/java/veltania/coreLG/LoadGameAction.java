/*
 * Opens the item menu on the owning battle screen, but only while PlayerManager.isCurrentPlayer()
 * returns true.
 */
package veltania.coreLG;

import veltania.Action;

final class LoadGameAction implements Action {
    private BattleScreen screen;

    LoadGameAction(BattleScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (PlayerManager.isCurrentPlayer()) {
            BattleScreen.setItemMenu(this.screen, true);
        }
    }
}
