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
        checkRoom.progress.secondField.setText("");
        checkRoom.progress.firstField.focused = false;
        checkRoom.progress.secondField.focused = true;
        checkRoom.progress.rightCommand = checkRoom.progress.secondField.command;
    }
}
