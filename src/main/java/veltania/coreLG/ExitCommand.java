package veltania.coreLG;

import veltania.Action;

final class ExitCommand
implements Action {
    private MenuCallback owner;

    ExitCommand(MenuCallback mainScreen) {
        this.owner = mainScreen;
    }

    public final void execute() {
        this.owner.owner.onLogin();
    }
}
