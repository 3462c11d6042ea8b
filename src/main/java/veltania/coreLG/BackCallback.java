package veltania.coreLG;

import veltania.Action;

final class BackCallback implements Action {

    BackCallback(BoardEntry entry) {
    }

    public final void perform() {
        GameCanvas.activeDialog = GameCanvas.playerData;
    }
}
