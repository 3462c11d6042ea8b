package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.ListEntry;
import veltania.Strings;

/*
 * Chat command of the player list: opens a text dialog for the selected player; its OK (the same
 * class with a target) sends the text as a private message (message 5).
 */
final class ChatMessage implements Action {
    private PlayerListScreen owner;
    private ListEntry target;

    ChatMessage(PlayerListScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        if (this.target == null) {
            if (this.owner.items.size() == 0) return;
            ChatMessage send = new ChatMessage(this.owner);
            send.target = (ListEntry)this.owner.items.elementAt(this.owner.selectedRow);
            GameCanvas.playerData.showDialog(Strings.chatLabel(), send, new CancelHandler(this.owner), 0);
            GameCanvas.activeDialog = GameCanvas.playerData;
            return;
        }
        String text = GameCanvas.playerData.textInput.getText();
        if (text.trim().equals("")) return;
        GameMessenger.getInstance().sendPrivateChat(this.target.id, text);
        GameCanvas.showMessage(Strings.getSentMessage());
    }
}
