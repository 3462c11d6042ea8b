package veltania;

import veltania.coreLG.GameCanvas;

final class CardSyncTask implements Action {

     CardSyncTask(CardSubmitTask owner) {
     }

     public final void perform() {
          GameCanvas.activeDialog = GameCanvas.playerData;
     }
}
