/*
 * Leaves the invite list via goBack, which resets mode and re-enters the team room or menu.
 */
package veltania.coreLG;

import veltania.Action;

final class ListExitAction implements Action {
   private PlayerListScreen owner;

   ListExitAction(PlayerListScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      PlayerListScreen.goBack(this.owner);
   }
}
