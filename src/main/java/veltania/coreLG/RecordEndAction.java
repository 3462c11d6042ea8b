package veltania.coreLG;

import veltania.Action;

final class RecordEndAction implements Action {

    private RecordListScreen screen;

    RecordEndAction(RecordListScreen _screen) {
        this.screen = _screen;
    }

    public final void execute() {
        RecordListScreen.closeRecords(this.screen);
        RecordListScreen.scrolling = false;
    }
}
