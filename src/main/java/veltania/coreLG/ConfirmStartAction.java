package veltania.coreLG;

final class ConfirmStartAction
        implements veltania.Action {
    private CheckRoomAction checkRoom;

    ConfirmStartAction(CheckRoomAction checkRoom) {
        this.checkRoom = checkRoom;
    }

    public final void execute() {
        GameCanvas.clearDialog();
        checkRoom.progress.focusIndex = 1;
        checkRoom.progress.passField.setText("");
        checkRoom.progress.userField.focused = false;
        checkRoom.progress.passField.focused = true;
        checkRoom.progress.middleCommand = checkRoom.progress.passField.command;
    }
}
