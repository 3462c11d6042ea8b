package veltania.coreLG;

import veltania.Action;

final class ListExitAction implements Action {
   private PlayerListScreen owner;

   ListExitAction(PlayerListScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      PlayerListScreen.goBack(this.owner);
   }
}
