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
        if (this.owner.busy) {
            this.owner.busy = false;
            return;
        }
        if (GameState.pendingTotal > 0) {
            int n = 0;
            byte[] arrby = new byte[GameState.items.size()];
            byte[] arrby2 = new byte[GameState.items.size()];
            for (int i = 0; i < GameState.items.size(); ++i) {
                if (GameState.getItem(i).amount <= 0) continue;
                arrby[n] = GameState.getItem(i).id;
                arrby2[n] = GameState.getItem(i).amount;
                ++n;
            }
            if (n > 0) {
                GameMessenger.getInstance().sendBuyItems((byte)n, arrby, arrby2);
                GameCanvas.clearDialog();
            }
        }
        GameCanvas.menuScreen.refresh();
    }
}
