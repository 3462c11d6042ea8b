package veltania;

import veltania.coreLG.GameCanvas;

final class ShowMenuTask implements Action {

     ShowMenuTask(AccountMenu owner) {
     }

     public final void execute() {
          GameCanvas.menuScreen.show();
     }
}
