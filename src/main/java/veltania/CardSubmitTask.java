/*
 * Second step of the two-input prompt that LoginTask starts. If the dialog text is empty, a
 * confirm is shown whose action makes the input dialog active again. Otherwise the text goes into
 * slot 1 of the shared inputs array, and the card text and both inputs are sent as three UTF
 * strings. The player is then told that the request was sent.
 */
package veltania;

import java.io.IOException;

import veltania.coreLG.GameCanvas;
import veltania.coreLG.GameUtil;

final class CardSubmitTask implements Action {

     private final String[] inputs;
     private final String cardText;

     CardSubmitTask(LoginTask owner, String[] inputs, String cardText) {
          this.inputs = inputs;
          this.cardText = cardText;
     }

     public final void execute() {
          if (GameCanvas.playerData.textInput.getText().equals("")) {
               GameCanvas.showConfirm(Strings.emptySecondInput(), new CardSyncTask(this));
          } else {
               // inputs is the same array LoginTask filled at slot 0, so both values reach the
               // message together.
               this.inputs[1] = GameCanvas.playerData.textInput.getText();
               GameUtil.log("String card= " + cardText);
               // message 77: card text followed by both entered values
               Message m2 = new Message(77);
               try {
                    m2.writer().writeUTF(this.cardText);
                    m2.writer().writeUTF(this.inputs[0]);
                    m2.writer().writeUTF(this.inputs[1]);
               } catch (IOException e) {
                    e.printStackTrace();
               }
               GameMessenger.getInstance().connection.send(m2);
               m2.cleanup();
               GameCanvas.showMessage(Strings.requestSent());
          }
     }
}
