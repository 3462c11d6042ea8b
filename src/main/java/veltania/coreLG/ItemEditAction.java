package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.ListEntry;
import veltania.Strings;

/*
 * Asks to add the chosen player as a friend (message 32); the answer replaces the wait dialog.
 */
final class ItemEditAction implements Action {
    private ListEntry player;

    ItemEditAction(TeamRoomScreen screen, ListEntry player) {
        this.player = player;
    }

    public final void execute() {
        GameMessenger.getInstance().sendAddFriend(this.player.id);
        GameCanvas.showCancelDialog(Strings.waitText());
    }
}
