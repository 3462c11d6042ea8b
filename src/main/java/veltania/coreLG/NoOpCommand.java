/*
 * Action whose execute does nothing; the GameState passed to the constructor is accepted but not
 * kept.
 */
package veltania.coreLG;

import veltania.Action;

final class NoOpCommand
implements Action {
    NoOpCommand(GameState gameState) {
    }

    public final void execute() {
    }
}
