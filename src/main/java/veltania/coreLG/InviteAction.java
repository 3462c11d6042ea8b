/*
 * Sends a game invite to the player on the owner list's selected row, logging that entry's id
 * first and then showing a confirmation message.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.ListEntry;
import veltania.Strings;

final class InviteAction implements Action {
   private PlayerListScreen owner;

   InviteAction(PlayerListScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      PlayerListScreen screen = this.owner;
      // selectedRow must index an existing entry in items.
      ListEntry entry = (ListEntry)screen.items.elementAt(screen.selectedRow);
      GameUtil.log((new StringBuffer()).append("ID invite = ").append(entry.id).toString());
      GameMessenger.getInstance().sendInviteRequest(false, entry.id);
      GameCanvas.showMessage(Strings.inviteSentText());
   }
}
