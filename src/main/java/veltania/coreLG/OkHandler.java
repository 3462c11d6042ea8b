package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

/*
 * OK of the add-friend dialog: sends the typed name (message 36); an empty name keeps the dialog.
 */
final class OkHandler implements Action {

    OkHandler(PlayerListScreen screen) {
    }

    public final void execute() {
        String name = GameCanvas.playerData.textInput.getText().trim();
        if (name.equals("")) return;
        GameMessenger.getInstance().sendAddFriendByName(name);
        GameCanvas.showCancelDialog(Strings.waitText());
    }
}
