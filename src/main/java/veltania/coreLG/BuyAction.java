/*
 * If the player's money is at least the selected slot's cost, shows a purchasing alert and sends a
 * buy request for the slot index minus slotLimit; otherwise shows a not-enough-money message.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

final class BuyAction implements Action {
    BuyAction(final SlotScreen slotScreen) {
    }
    
    @Override
    public final void execute() {
        if (TerrainMidlet.currentPlayer.money >= SlotScreen.slotCosts[SlotScreen.selectedSlot]) {
            GameCanvas.showAlert(Strings.purchasingMessage());
            GameMessenger.getInstance().sendBuyGun((byte)(SlotScreen.selectedSlot - SlotScreen.slotLimit));
            return;
        }
        GameCanvas.showMessage(Strings.notEnoughMoneyMessage());
    }
}
