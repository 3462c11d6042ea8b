/*
 * Dialog action whose only effect is to clear the current dialog.
 */
package veltania;

import veltania.coreLG.GameCanvas;

final class ReturnTask implements Action {

     ReturnTask(PacketHandler owner) {
     }

     public final void execute() {
          GameCanvas.clearDialog();
     }
}
