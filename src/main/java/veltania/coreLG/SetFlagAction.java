/*
 * Last step of the first tutorial prompt: moves the training lesson on to phase 1.
 */
package veltania.coreLG;

import veltania.Action;

final class SetFlagAction implements Action {
    SetFlagAction(HelpAction action) {
    }

    public final void execute() {
        BattleScreen.phase = 1;
    }
}
