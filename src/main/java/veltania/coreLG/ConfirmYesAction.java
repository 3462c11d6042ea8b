/*
 * Confirmation callback that leaves the battle and clears the dialog; it never reads the
 * stored parent action.
 */
package veltania.coreLG;

import veltania.Action;

final class ConfirmYesAction implements Action {
    private LeaveBattleAction parentAction;

    ConfirmYesAction(LeaveBattleAction action) {
        this.parentAction = action;
    }

    public final void execute() {
        BattleScreen.leaveBattle();
        GameCanvas.clearDialog();
    }
}
