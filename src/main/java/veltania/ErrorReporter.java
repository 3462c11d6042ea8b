/*
 * Dialog action whose only effect is to clear the current dialog.
 */
package veltania;

import veltania.coreLG.GameCanvas;

final class ErrorReporter implements Action {

     ErrorReporter(LoginTask owner) {
     }

     public final void execute() {
          GameCanvas.clearDialog();
     }
}
