/*
 * Behaves like ConfirmYesAction: it leaves the battle and clears the dialog, without
 * reading its parent.
 */
package veltania.coreLG;

import veltania.Action;

final class ConfirmNoAction implements Action {
    private LeaveBattleAction parentAction;

    ConfirmNoAction(LeaveBattleAction action) {
        this.parentAction = action;
    }

    public final void execute() {
        BattleScreen.leaveBattle();
        GameCanvas.clearDialog();
    }
}
