/*
 * Action that forwards each execution to the wrapped LoadProgress by calling its login method.
 */
package veltania.coreLG;

import veltania.Action;

final class ReleaseCommand
implements Action {
    private LoadProgress owner;

    ReleaseCommand(LoadProgress progress) {
        this.owner = progress;
    }

    public final void execute() {
        this.owner.login();
    }
}
