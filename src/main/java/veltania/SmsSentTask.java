/*
 * Success callback for SmsSendTask that shows the SMS-sent message.
 */
package veltania;

import veltania.coreLG.GameCanvas;

final class SmsSentTask implements Action {

     SmsSentTask(SmsSendTask owner) {
     }

     public final void execute() {
          GameCanvas.showMessage(Strings.smsSent());
     }
}
