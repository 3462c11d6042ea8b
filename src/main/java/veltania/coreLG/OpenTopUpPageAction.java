/*
 * Opens the configured server host's root page over plain HTTP through the main menu screen's URL
 * opener.
 */
package veltania.coreLG;

import veltania.Action;

final class OpenTopUpPageAction implements Action {

    private final MainMenuScreen screen;

    OpenTopUpPageAction(MainMenuScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        MainMenuScreen.openUrl(screen, "http://" + TerrainMidlet.serverHost + "/");
    }
}
