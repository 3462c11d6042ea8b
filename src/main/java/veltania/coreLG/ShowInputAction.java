package veltania.coreLG;

import veltania.Action;

final class ShowInputAction implements Action {

    ShowInputAction(ConfirmValueAction _action) {
    }

    public final void execute() {
        GameCanvas.activeDialog = GameCanvas.playerData;
    }
}
