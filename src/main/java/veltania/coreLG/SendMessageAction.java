/*
 * Sends the current text of the shared player-data input as a chat message, then shows a sent
 * notice.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Strings;

final class SendMessageAction implements Action {

    SendMessageAction(TeamRoomScreen screen) {
    }

    public final void execute() {
        GameMessenger.getInstance().sendChatMessage(GameCanvas.playerData.textInput.getText());
        GameCanvas.showMessage(Strings.getSentMessage());
    }
}
