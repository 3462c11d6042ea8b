package veltania.coreLG;

final class OpenSettingsAction
        implements veltania.Action {
    OpenSettingsAction(LoadProgress progress) {
    }

    public final void perform() {
        GameCanvas.showMessage(veltania.Strings.infoText());
    }
}
