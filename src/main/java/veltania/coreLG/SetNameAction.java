/*
 * Sends the typed name to the server, stores it as RecordListScreen's status message and shows a
 * confirmation. Empty input does nothing.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

final class SetNameAction implements Action {

    SetNameAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        if (GameCanvas.playerData.textInput.getText().equals("")) return;
        String name = GameCanvas.playerData.textInput.getText();
        GameMessenger.getInstance().sendName(name);
        RecordListScreen.statusMessage = name;
        GameCanvas.showMessage(Strings.getNameSetMessage());
    }
}
