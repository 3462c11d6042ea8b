/*
 * Failure callback for SmsSendTask that shows the SMS-failed message.
 */
package veltania;

import veltania.coreLG.GameCanvas;

final class SmsFailTask implements Action {

     SmsFailTask(SmsSendTask owner) {
     }

     public final void execute() {
          GameCanvas.showMessage(Strings.smsFailed());
     }
}
