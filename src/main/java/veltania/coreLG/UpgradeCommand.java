package veltania.coreLG;

import veltania.Action;
import veltania.Strings;

final class UpgradeCommand
implements Action {
    private GameState owner;

    UpgradeCommand(GameState inventoryScreen) {
        this.owner = inventoryScreen;
    }

    public final void execute() {
        if (!this.owner.busy) {
            if (!this.owner.busy && !GameState.current().maxed) {
                GameState.current();
                if (GameState.current().level < 99) {
                    this.owner.busy = true;
                    if (99 - GameState.current().level < GameState.current().step) {
                        GameState.pending = 99 - GameState.current().level;
                        return;
                    }
                    GameState.pending = GameState.current().step;
                    return;
                }
                GameCanvas.showMessage(Strings.ak());
                return;
            }
        } else {
            this.owner.upgrade(GameState.current().id, (byte)GameState.pending);
        }
    }
}
