package veltania.coreLG;

import veltania.Action;

final class ReturnInputAction implements Action {

    ReturnInputAction(NameInputCallback _input) {
    }

    public final void execute() {
        GameCanvas.activeDialog = GameCanvas.playerData;
    }
}
