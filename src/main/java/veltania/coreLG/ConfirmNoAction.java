/*
 * Behaves like ConfirmYesAction: it refreshes the battle status and clears the dialog, without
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
        BattleScreen.refreshStatus();
        GameCanvas.clearDialog();
    }
}
