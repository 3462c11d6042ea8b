/*
 * Action that shows the info message; it ignores the progress argument.
 */
package veltania.coreLG;

final class OpenSettingsAction
        implements veltania.Action {
    OpenSettingsAction(LoadProgress progress) {
    }

    public final void execute() {
        GameCanvas.showMessage(veltania.Strings.infoText());
    }
}
