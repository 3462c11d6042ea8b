package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.GameMessenger;
import veltania.ListEntry;

public class J09TeamRoomTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	static ListEntry slot(int i) {
		return (ListEntry) GameCanvas.inventoryScreen.players.elementAt(i);
	}

	/** J9: the owner sets the bet (19), chats (18 → 9 to the other), the other gets ready (16), the owner starts (68 + 20). */
	@Test
	public void ownerSetsBetChatsAndStartsWhenOthersReady() throws Exception {
		login();
		GameMessenger.getInstance().sendBoardJoin((byte) 0, (byte) 2, "");
		waitFor("the team room", () -> GameCanvas.currentScreen == GameCanvas.inventoryScreen);
		RoomsProbe other = new RoomsProbe(newUser());
		other.send(8, (byte) 0, (byte) 2, "");
		waitFor("the other player", () -> slot(1).id == other.id);
		key(SOFT1);
		for (int i = 0; i < 3; i++) key(DOWN);
		key(FIRE);
		key(FIRE);
		waitFor("the bet dialog", () -> GameCanvas.activeDialog == GameCanvas.playerData);
		type("500");
		key(SOFT1);
		DataInputStream bet = other.await(19);
		bet.readShort();
		assertEquals(500, bet.readInt());
		type("hi");
		key(SOFT2);
		DataInputStream chat = other.await(9);
		assertEquals(TerrainMidlet.currentPlayer.id, chat.readInt());
		assertEquals("hi", chat.readUTF());
		other.send(16, true);
		waitFor("the other ready", () -> slot(1).ready);
		key(FIRE);
		other.await(20);
	}
}
