package veltania.coreLG;

import veltania.Action;

final class RecordStartAction implements Action {

    private RecordListScreen screen;

    RecordStartAction(RecordListScreen _screen) {
        this.screen = _screen;
    }

    public final void execute() {
        RecordListScreen.openRecord(this.screen);
    }
}
