/*
 * Confirmation callback that refreshes the battle status and clears the dialog; it never reads the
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
        BattleScreen.refreshStatus();
        GameCanvas.clearDialog();
    }
}
