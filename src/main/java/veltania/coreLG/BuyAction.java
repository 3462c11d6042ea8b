package veltania.coreLG;

import veltania.Action;
import veltania.GameService;
import veltania.Strings;

final class BuyAction implements Action {
    BuyAction(final SlotScreen slotScreen) {
    }
    
    @Override
    public final void execute() {
        if (TerrainMidlet.user.money >= SlotScreen.slotCosts[SlotScreen.selectedSlot]) {
            GameService.getInstance().buySlot((byte)(SlotScreen.selectedSlot - SlotScreen.slotLimit));
            GameCanvas.showAlert(Strings.purchasingMessage());
            return;
        }
        GameCanvas.showMessage(Strings.notEnoughMoneyMessage());
    }
}
