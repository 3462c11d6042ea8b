/*
 * Refresh command for the record list: shows a wait alert and requests the board list for the
 * screen's room type.
 */
package veltania.coreLG;

import veltania.Action;

final class RecordStartAction implements Action {

    private RecordListScreen screen;

    RecordStartAction(RecordListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        RecordListScreen.requestRecords(this.screen);
    }
}
