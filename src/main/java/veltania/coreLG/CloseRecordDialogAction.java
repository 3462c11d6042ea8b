/*
 * Menu action that closes the open dialog, so the current screen is updated again.
 */
package veltania.coreLG;

import veltania.Action;

final class CloseRecordDialogAction implements Action {
    CloseRecordDialogAction(final RecordListScreen recordListScreen) {
    }
    
    @Override
    public final void execute() {
        GameCanvas.clearDialog();
    }
}
