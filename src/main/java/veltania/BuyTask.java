/*
 * Deferred board-join step: stores the room as TeamRoomScreen's current room, passes the board id
 * and status text to RecordListScreen.setStatus, then asks the server to join that room and board
 * with an empty password.
 */
package veltania;

import veltania.coreLG.RecordListScreen;
import veltania.coreLG.TeamRoomScreen;

final class BuyTask implements Action {

     private final byte roomId;
     private final byte boardId;
     private final String statusText;

     BuyTask(PacketHandler owner, byte roomId, byte boardId, String statusText) {
          this.roomId = roomId;
          this.boardId = boardId;
          this.statusText = statusText;
     }

     public final void execute() {
          TeamRoomScreen.roomId = this.roomId;
          RecordListScreen.setStatus(this.boardId, this.statusText);
          GameMessenger.getInstance().sendBoardJoin(this.roomId, this.boardId, "");
     }
}
