package veltania.coreLG;

import veltania.Action;

/*
 * First step of the password change: keeps the old password and asks for the new one.
 */
final class BoardEntry implements Action {

    private final String[] values;
    private final String[] labels;

    BoardEntry(MainMenuScreen screen, String[] values, String[] labels) {
        this.values = values;
        this.labels = labels;
    }

    public final void execute() {
        String text = GameCanvas.playerData.textInput.getText();
        if (text.equals("")) {
            GameCanvas.showConfirm("Bạn chưa nhập mật khẩu cũ", new BackCallback(this));
            return;
        }
        this.values[0] = text;
        GameCanvas.playerData.showDialog(this.labels[1], new NameInputCallback(this, this.values, this.labels), new BackAction(this), 2);
    }
}
