/*
 * Walks from login to the board list and into a room on a password-locked board. Server replies
 * arrive asynchronously, so each step waits on screen and dialog state. The room list must hold a
 * header row (id -1) whose group indexes ListScreen.labels. The board list's eighth record must be
 * locked and have eight seats.
 */
package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.ListItem;
import veltania.Record;

public class J07RoomsBoardsTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	/** J7: Play → board list (6) grouped by the 88 labels → room (7) → locked board asks its password → room (8). */
	@Test
	public void roomListBoardListAndLockedBoardJoin() {
		login();
		key(FIRE);
		key(DOWN);
		key(FIRE);
		// Also waiting for no open dialog makes sure the next keys reach the list and not a
		// dialog.
		waitFor("room list", () -> GameCanvas.currentScreen == GameCanvas.listScreen && GameCanvas.activeDialog == null);
		ListScreen ls = GameCanvas.listScreen;
		assertEquals(8, ls.items.size());
		// Index 5 is a group header rather than a room, which is why its id is -1.
		ListItem head = (ListItem) ls.items.elementAt(5);
		assertEquals(-1, head.id);
		assertEquals("Khu cược", ListScreen.labels[head.group]);
		key(DOWN);
		key(FIRE);
		waitFor("board list", () -> GameCanvas.currentScreen == GameCanvas.boardListScreen && GameCanvas.activeDialog == null);
		assertEquals(1, GameCanvas.boardListScreen.recordType);
		Record locked = (Record) RecordListScreen.records.elementAt(7);
		assertTrue(locked.hasPassword);
		assertEquals(8, locked.max);
		key(UP);
		// From the first board, UP wraps to the last one, index 7.
		waitFor("the last board", () -> RecordListScreen.selectedIndex == 7);
		key(FIRE);
		waitFor("password dialog", () -> GameCanvas.activeDialog == GameCanvas.playerData);
		// typeText fills the password dialog and SOFT1 submits it.
		RoomsProbe.typeText("1234");
		key(SOFT1);
		waitFor("the team room", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen);
		assertEquals(TerrainMidlet.currentPlayer.name, RoomsProbe.slot(0).name);
		assertEquals(TerrainMidlet.currentPlayer.id, GameCanvas.teamRoomScreen.leaderId);
	}
}
