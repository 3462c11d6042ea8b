/*
 * Open command for the record list: runs activate, which joins the selected table or asks for its
 * password.
 */
package veltania.coreLG;

import veltania.Action;

final class RecordRefreshAction implements Action {

    private RecordListScreen screen;

    RecordRefreshAction(RecordListScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.activate();
    }
}
