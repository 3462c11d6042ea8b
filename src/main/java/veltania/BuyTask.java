package veltania;

import veltania.coreLG.RecordListScreen;
import veltania.coreLG.TeamRoomScreen;

final class BuyTask implements Action {

     private final byte score;
     private final byte boardId;
     private final String statusText;

     BuyTask(PacketHandler owner, byte score, byte boardId, String statusText) {
          this.score = score;
          this.boardId = boardId;
          this.statusText = statusText;
     }

     public final void execute() {
          TeamRoomScreen.score = this.score;
          RecordListScreen.setStatus(this.boardId, this.statusText);
          GameMessenger.getInstance().sendBoardJoin(this.score, this.boardId, "");
     }
}
