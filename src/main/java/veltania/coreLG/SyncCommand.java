/*
 * Action that leaves placing mode if it is on. Otherwise, when the total cost is positive, it
 * packs every unit with a positive count into one buy request, then enters the menu screen.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

final class SyncCommand
implements Action {
    private GameState owner;

    SyncCommand(GameState inventoryScreen) {
        this.owner = inventoryScreen;
    }

    public final void execute() {
        // Leaving placing mode is all this does: no request is sent and the menu is not entered.
        if (this.owner.placing) {
            this.owner.placing = false;
            return;
        }
        if (GameState.totalCost > 0) {
            // Both arrays are sized for all units, but only the first n entries are filled; for
            // example, counts 0, 2, 1 give n = 2, holding units 1 and 2.
            int n = 0;
            byte[] arrby = new byte[GameState.units.size()];
            byte[] arrby2 = new byte[GameState.units.size()];
            for (int i = 0; i < GameState.units.size(); ++i) {
                if (GameState.unitAt(i).count <= 0) continue;
                arrby[n] = GameState.unitAt(i).type;
                arrby2[n] = GameState.unitAt(i).count;
                ++n;
            }
            // If every count is zero, no request is sent, even when the total cost is positive.
            if (n > 0) {
                GameCanvas.clearDialog();
                GameMessenger.getInstance().sendBuyItems((byte)n, arrby, arrby2);
            }
        }
        GameCanvas.menuScreen.onEnter();
    }
}
