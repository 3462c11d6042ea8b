/*
 * Builds the popup menu for the player list: in viewMode 2 it offers add-friend, plus delete only
 * when selectedRow points at an existing entry; any other mode gets reloadButton and
 * nextPageButton.
 */
package veltania.coreLG;

import java.util.Vector;

import veltania.Action;

final class ListCommandAction implements Action {
   private PlayerListScreen owner;

   ListCommandAction(PlayerListScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      PlayerListScreen screen;
      Vector buttons = new Vector();
      if((screen = this.owner).viewMode == 2) {
         buttons.addElement(screen.addFriendButton);
         if(screen.selectedRow >= 0 && screen.selectedRow < screen.items.size()) {
            buttons.addElement(screen.deleteButton);
         }
      } else {
         buttons.addElement(screen.reloadButton);
         buttons.addElement(screen.nextPageButton);
      }

      GameCanvas.scrollMenu.setItems(buttons, 0);
   }
}
