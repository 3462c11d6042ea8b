package veltania.coreLG;

import veltania.Action;

final class ReleaseCommand
implements Action {
    private LoadProgress owner;

    ReleaseCommand(LoadProgress mapScreen) {
        this.owner = mapScreen;
    }

    public final void execute() {
        this.owner.finish();
    }
}
