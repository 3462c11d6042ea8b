/*
 * Action that does nothing when run; the screen passed in is ignored.
 */
package veltania.coreLG;

import veltania.Action;

final class EmptyAction implements Action {
    EmptyAction(BattleScreen screen) {
    }

    public final void execute() {
    }
}
