package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;

/*
 * Confirms the open picker: the item grid puts its item in the slot under the cursor, the
 * character bar sends the chosen character (message 69).
 */
final class ConfirmFireAction implements Action {
    private TeamRoomScreen screen;

    ConfirmFireAction(TeamRoomScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        TeamRoomScreen s = this.screen;
        if (TeamRoomScreen.isItemGridOpen(s)) {
            s.slotIds[TeamRoomScreen.getCursor(s)] = GameState.unitAt(TeamRoomScreen.itemGrid.selectedIndex).type;
            GameState.filterSlots(s.slotIds);
            TeamRoomScreen.showSlotName(s);
            TeamRoomScreen.setItemGridOpen(s, false);
        }
        if (TeamRoomScreen.isSlotMenuOpen(s)) {
            GameMessenger.getInstance().sendChooseGun((byte)TeamRoomScreen.getSelectedSlot(s));
            TeamRoomScreen.showSelectedName(s, s.originX - 72, s.originY - 32);
            TeamRoomScreen.setSlotMenuOpen(s, false);
        }
    }
}
