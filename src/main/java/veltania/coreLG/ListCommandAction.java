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
         buttons.addElement(screen.acceptButton);
         if(screen.selectedRow >= 0 && screen.selectedRow < screen.items.size()) {
            buttons.addElement(screen.declineButton);
         }
      } else {
         buttons.addElement(screen.backButton);
         buttons.addElement(screen.actionButton);
      }

      GameCanvas.scrollMenu.setItems(buttons, 0);
   }
}
