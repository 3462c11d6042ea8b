/*
 * Runs the team room with a second client, RoomsProbe, which sends numbered messages and awaits
 * replies while the app acts through keys. Both tests share the login from setup, so they run in
 * name order. The first ends on the room list after a kick, and the second joins a new board
 * directly from there. The first covers adding a friend from the room and being kicked; the second
 * covers the owner's bet, chat, the other's ready and the start.
 */
package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import veltania.GameMessenger;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class J09TeamRoomTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		login();
	}

	/** J9: a friend added from the room (32, then the friends list 29) goes back to the room; kicked (11), the player reads why, then gets the room list (6). */
	@Test
	public void a_friendFromTheRoomThenKicked() throws Exception {
		RoomsProbe owner = new RoomsProbe(newUser());
		// The other client joins board 3 first, which makes it the owner; await(8) blocks until
		// its own join reply arrives.
		owner.send(8, (byte) 0, (byte) 3, "");
		owner.await(8);
		// The app joins the same board through the messenger and skips menu navigation.
		GameMessenger.getInstance().sendBoardJoin((byte) 0, (byte) 3, "");
		waitFor("the room with its owner", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen && GameCanvas.teamRoomScreen.leaderId == owner.id);
		// SOFT1 opens the room menu and the third entry is chosen; the wait below expects the
		// friends list with exactly one entry.
		key(SOFT1);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		key(FIRE);
		PlayerListScreen list = GameCanvas.playerListScreen;
		waitFor("the friends list", () -> GameCanvas.currentScreen == list && list.viewMode == 2 && list.items.size() == 1);
		key(SOFT2);
		waitFor("the room again", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen);
		// The owner kicks this player by id; the message must survive 20 frames and close only on
		// FIRE, after which the room list shows.
		owner.send(11, TerrainMidlet.currentPlayer.id);
		waitFor("the kick message", () -> GameCanvas.activeDialog != null && RoomsProbe.dialogText().contains("bị mời ra"));
		frames(20);
		assertTrue("the message stays until read", GameCanvas.activeDialog != null && RoomsProbe.dialogText().contains("bị mời ra"));
		key(FIRE);
		waitFor("the room list", () -> GameCanvas.currentScreen == GameCanvas.listScreen && GameCanvas.activeDialog == null);
	}

	/** J9: the owner sets the bet (19), chats (18 → 9 to the other), the other gets ready (16), the owner starts (68 + 20). */
	@Test
	public void b_ownerSetsBetChatsAndStartsWhenOthersReady() throws Exception {
		// The app joins board 2 before the other client, so here the app is the owner.
		GameMessenger.getInstance().sendBoardJoin((byte) 0, (byte) 2, "");
		waitFor("the team room", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen);
		RoomsProbe other = new RoomsProbe(newUser());
		other.send(8, (byte) 0, (byte) 2, "");
		waitFor("the other player", () -> RoomsProbe.slot(1).id == other.id);
		key(SOFT1);
		// The fourth room-menu entry opens the bet input, which reuses the playerData dialog.
		for (int i = 0; i < 3; i++) key(DOWN);
		key(FIRE);
		key(FIRE);
		waitFor("the bet dialog", () -> GameCanvas.activeDialog == GameCanvas.playerData);
		type("500");
		key(SOFT1);
		DataInputStream bet = other.await(19);
		// The 19 payload has a short before the int bet, which must be 500.
		bet.readShort();
		assertEquals(500, bet.readInt());
		// Text typed and sent with SOFT2 goes out as chat; the other client receives 9 carrying
		// the sender's id and then the text.
		type("hi");
		key(SOFT2);
		DataInputStream chat = other.await(9);
		assertEquals(TerrainMidlet.currentPlayer.id, chat.readInt());
		assertEquals("hi", chat.readUTF());
		other.send(16, true);
		waitFor("the other ready", () -> RoomsProbe.slot(1).ready);
		// With the other player ready, FIRE starts the match, and the other client must receive
		// 20.
		key(FIRE);
		other.await(20);
	}
}
