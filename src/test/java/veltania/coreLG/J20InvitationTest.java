/*
 * Drives an invitation from a second player who speaks the raw protocol. That player joins room 1,
 * board 7 with a password (message 8) and invites the logged-in client by id (78). The test checks
 * that the right soft key dismisses the invitation and leaves the main menu. It then checks that
 * the left soft key on a repeated invitation puts the client into the host's team room.
 */
package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class J20InvitationTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	/** J20: another player invites (78) into a locked board, numbered as the lists number it: cancel closes the dialog; accept joins it (8). */
	@Test
	public void inviteCancelThenAcceptJoinsTheBoard() throws Exception {
		login();
		RoomsProbe host = new RoomsProbe(newUser());
		host.send(8, (byte) 1, (byte) 7, "1234");
		host.await(8);
		host.send(78, false, TerrainMidlet.currentPlayer.id);
		waitFor("the invitation", () -> GameCanvas.activeDialog == GameCanvas.dialogScreen && RoomsProbe.dialogText().contains("phòng 1, bàn 7"));
		key(SOFT2);
		waitFor("the dialog closed", () -> GameCanvas.activeDialog == null);
		assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
		host.send(78, false, TerrainMidlet.currentPlayer.id);
		waitFor("the invitation", () -> GameCanvas.activeDialog == GameCanvas.dialogScreen);
		key(SOFT1);
		waitFor("the host's board", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen);
		assertEquals(host.id, GameCanvas.teamRoomScreen.leaderId);
		// The host took slot 0 by joining first, so the invited client is expected in slot 1.
		assertEquals(TerrainMidlet.currentPlayer.name, RoomsProbe.slot(1).name);
		assertEquals(1, TeamRoomScreen.roomId);
	}
}
