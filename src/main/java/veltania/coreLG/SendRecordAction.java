/*
 * Sends a join request built from the screen's record type, the record's id and the text in the
 * player profile's input field. It then shows a waiting dialog whose only button cancels.
 */
package veltania.coreLG;

import veltania.Action;
import veltania.GameMessenger;
import veltania.Record;
import veltania.Strings;

final class SendRecordAction implements Action
{
    private RecordListScreen target;
    private final Record record;
    
    SendRecordAction(final RecordListScreen targetScreen, final Record record) {
        this.target = targetScreen;
        this.record = record;
    }
    
    @Override
    public final void execute() {
        GameMessenger.getInstance().sendBoardJoin(this.target.recordType, this.record.id, GameCanvas.playerData.textInput.getText());
        GameCanvas.showCancelDialog(Strings.waitingMessage());
    }
}
