package veltania.coreLG;

import veltania.Action;

final class PrevItemAction implements Action {

    private final MainMenuScreen screen;

    PrevItemAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    // Back one level: the team sizes return to the play menu, a sub-menu to its main item.
    public final void execute() {
        screen.setMode(MainMenuScreen.mode == 2 ? 1 : 0, MainMenuScreen.subMode);
    }
}
