/*
 * Back command for the record list: requests a board refresh through closeRecords, then clears the
 * shared scrolling flag that drives the slide-in.
 */
package veltania.coreLG;

import veltania.Action;

final class RecordEndAction implements Action {

    private RecordListScreen screen;

    RecordEndAction(RecordListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        RecordListScreen.closeRecords(this.screen);
        RecordListScreen.scrolling = false;
    }
}
