package veltania.coreLG;

import veltania.Action;

final class bv implements Action {

    private final MainMenuScreen screen;

    bv(MainMenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        MainMenuScreen.openUrl(screen, "http://" + TerrainMidlet.serverHost + "/");
    }
}
