/*
 * Behaves like ConfirmYesAction: it refreshes the battle status and clears the dialog, without
 * reading its parent.
 */
package veltania.coreLG;

import veltania.Action;

final class ConfirmNoAction implements Action {
    private QuitAction2 parentAction;

    ConfirmNoAction(QuitAction2 action) {
        this.parentAction = action;
    }

    public final void execute() {
        BattleScreen.refreshStatus();
        GameCanvas.clearDialog();
    }
}
