package veltania;

import veltania.coreLG.GameCanvas;

final class LoginSyncTask implements Action {

     LoginSyncTask(LoginTask owner) {
     }

     public final void perform() {
          GameCanvas.activeDialog = GameCanvas.playerData;
     }
}
