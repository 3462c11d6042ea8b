/*
 * Action with two stages. The first run puts the selected unit into placing mode and sets a
 * pending count. The next run applies that count through changeUnitCount.
 */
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
        if (!this.owner.placing) {
            // For a special unit, the first stage does nothing.
            if (!this.owner.placing && !GameState.selectedUnit().special) {
                GameState.selectedUnit();
                // Level stops at 99; a unit already at 99 gets a message instead.
                if (GameState.selectedUnit().level < 99) {
                    this.owner.placing = true;
                    // The pending count is the unit's power, limited to the room left below 99;
                    // for example, level 95 with power 10 gives 4.
                    if (99 - GameState.selectedUnit().level < GameState.selectedUnit().power) {
                        GameState.pendingCount = 99 - GameState.selectedUnit().level;
                        return;
                    }
                    GameState.pendingCount = GameState.selectedUnit().power;
                    return;
                }
                GameCanvas.showMessage(Strings.ak());
                return;
            }
        } else {
            // The pending count is cast to a byte before it is applied.
            this.owner.changeUnitCount(GameState.selectedUnit().type, (byte)GameState.pendingCount);
        }
    }
}
