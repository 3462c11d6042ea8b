/*
 * First step of a two-input prompt. An empty entry shows a confirm that reopens the dialog.
 * Otherwise the text is stored in slot 0 of inputs, and the dialog is shown again under the second
 * label with CardSubmitTask and ErrorReporter as its actions, then made active.
 */
package veltania;

import veltania.coreLG.GameCanvas;

final class LoginTask implements Action {

     private final String[] inputs;
     private final String[] lables;
     private final String cardText;

     LoginTask(ServerManager owner, String[] inputs, String[] labels, String cardText) {
          this.inputs = inputs;
          this.lables = labels;
          this.cardText = cardText;
     }

     public final void execute() {
          if (GameCanvas.playerData.textInput.getText().equals("")) {
               GameCanvas.showConfirm(Strings.emptyFirstInput(), new LoginSyncTask(this));
          } else {
               this.inputs[0] = GameCanvas.playerData.textInput.getText();
               // lables[1] is read here, so the labels array needs at least two entries.
               GameCanvas.playerData.showDialog(this.lables[1], new CardSubmitTask(this, this.inputs, this.cardText),
                       new ErrorReporter(this), 1);
               GameCanvas.activeDialog = GameCanvas.playerData;
          }
     }
}
