/*
 * Sends the stored note with byte 4, connecting first when the connection is down, or otherwise
 * showing a cancelable waiting dialog.
 */
package veltania.coreLG;

final class ShowResultAction
        implements veltania.Action {
    private LoadProgress progress;
    private final String note;

    ShowResultAction(LoadProgress progress, String note) {
        this.progress = progress;
        this.note = note;
    }

    public final void execute() {
        if (!veltania.Connection.getInstance().connected) {
            LoadProgress.connect();
        } else {
            GameCanvas.showCancelDialog(veltania.Strings.waitingText());
        }
        // In both branches the note is sent right after connect or the dialog call returns.
        veltania.GameMessenger.getInstance().sendNote((byte) 4, note);
    }
}
