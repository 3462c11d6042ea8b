/*
 * Created for LoadProgress; running it only closes the open dialog.
 */
package veltania.coreLG;

final class CancelRegisterAction
        implements veltania.Action {
    CancelRegisterAction(LoadProgress progress) {
    }

    public final void execute() {
        GameCanvas.clearDialog();
    }
}
