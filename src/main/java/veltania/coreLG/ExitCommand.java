/*
 * Action that, when run, reaches through the menu callback to its owner and starts registration.
 */
package veltania.coreLG;

import veltania.Action;

final class ExitCommand
implements Action {
    private MenuCallback owner;

    ExitCommand(MenuCallback owner) {
        this.owner = owner;
    }

    public final void execute() {
        this.owner.owner.startRegistration();
    }
}
