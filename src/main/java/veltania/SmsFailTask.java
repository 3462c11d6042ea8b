package veltania;

import veltania.coreLG.GameCanvas;

final class SmsFailTask implements Action {

     SmsFailTask(SmsSendTask owner) {
     }

     public final void perform() {
          GameCanvas.showMessage(Strings.smsFailed());
     }
}
