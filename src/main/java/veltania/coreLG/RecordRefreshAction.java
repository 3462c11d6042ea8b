package veltania.coreLG;

import veltania.Action;

final class RecordRefreshAction implements Action {

    private RecordListScreen screen;

    RecordRefreshAction(RecordListScreen _screen) {
        this.screen = _screen;
    }

    public final void execute() {
        this.screen.activate();
    }
}
