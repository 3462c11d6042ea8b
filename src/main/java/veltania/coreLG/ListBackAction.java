/*
 * Returns from the player list through goBack, resetting its mode and re-entering the previous
 * screen.
 */
package veltania.coreLG;

import veltania.Action;

final class ListBackAction implements Action {
   private PlayerListScreen owner;

   ListBackAction(PlayerListScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      PlayerListScreen.goBack(this.owner);
   }
}
