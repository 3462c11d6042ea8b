/*
 * Shows a confirm dialog with the help prompt and SetFlagAction as its callback; the screen
 * argument is discarded.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.Strings;

final class HelpAction implements Action {
    HelpAction(BattleScreen screen) {
    }

    public final void execute() {
        GameCanvas.showConfirm(Strings.helpPrompt(), new SetFlagAction(this));
    }
}
