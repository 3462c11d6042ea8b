package veltania;

import veltania.coreLG.GameCanvas;

final class ReturnTask implements Action {

     ReturnTask(ShopMenu owner) {
     }

     public final void execute() {
          GameCanvas.clearDialog();
     }
}
