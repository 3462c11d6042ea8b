package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.GameMessenger;
import veltania.InputField;
import veltania.ListItem;

public class RoomRulesTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		login();
	}

	/** The room list sorts by group (one header per group) and by room id inside a group, whatever the arrival order; an empty one moves and opens nothing. */
	@Test
	public void roomListSortsByGroupThenId() {
		byte[][] rooms = { { 5, 1 }, { 0, 0 }, { 3, 1 }, { 2, 0 }, { 1, 0 }, { 4, 1 }, { 6, 2 }, { 7, 2 } };
		int[] expected = { -1, 0, 1, 2, -1, 3, 4, 5, -1, 6, 7 };
		List<byte[]> order = new ArrayList<>();
		Collections.addAll(order, rooms);
		for (int n = 0; n < 200; n++) {
			Collections.shuffle(order, new java.util.Random(n));
			Vector v = new Vector();
			for (byte[] r : order) v.addElement(new ListItem(r[0], (byte) 0, (byte) 0, r[1]));
			ListScreen ls = new ListScreen();
			ls.setItems(v);
			int[] got = new int[ls.items.size()];
			for (int i = 0; i < got.length; i++) got[i] = ((ListItem) ls.items.elementAt(i)).id;
			assertArrayEquals("from " + v.size() + " rooms, shuffle " + n, expected, got);
		}
		ListScreen empty = new ListScreen();
		empty.setItems(new Vector());
		GameCanvas.keyDown[8] = true;
		empty.update();
		empty.activate();
	}

	/**
	 * Ready and owner rules: a joiner sees who is ready; a member's fire key readies (16), not starts; a bet change (19)
	 * unreadies the members but keeps the owner ready; when the owners leave (14) the next player leads and may start.
	 */
	@Test
	public void readyOwnerAndLeaderRules() throws Exception {
		RoomsProbe owner = new RoomsProbe(newUser()), ready = new RoomsProbe(newUser());
		owner.send(8, (byte) 0, (byte) 3, "");
		owner.await(8);
		ready.send(8, (byte) 0, (byte) 3, "");
		ready.await(8);
		ready.send(16, true);
		ready.await(16);
		GameMessenger.getInstance().sendBoardJoin((byte) 0, (byte) 3, "");
		waitFor("the room", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen && RoomsProbe.slot(2).id == TerrainMidlet.currentPlayer.id);
		sleep(500);
		assertTrue("the owner is marked ready", RoomsProbe.slot(0).ready);
		assertTrue("the joiner sees the ready player", RoomsProbe.slot(1).ready);
		key(FIRE);
		waitFor("ready", () -> RoomsProbe.slot(2).ready);
		assertEquals(owner.id, GameCanvas.teamRoomScreen.leaderId);
		owner.send(19, 300);
		waitFor("unready after the bet change", () -> !RoomsProbe.slot(2).ready && !RoomsProbe.slot(1).ready);
		assertTrue("the owner stays ready", RoomsProbe.slot(0).ready);
		ready.send(15);
		owner.send(15);
		waitFor("the new leader", () -> GameCanvas.teamRoomScreen.leaderId == TerrainMidlet.currentPlayer.id);
		assertTrue(RoomsProbe.slot(2).ready);
		sleep(300);
		assertTrue("fire starts", GameCanvas.teamRoomScreen.rightCommand.action instanceof StartGameAction);
		GameMessenger.getInstance().sendLeaveBoard();
	}

	/** The room's chat field shows the typed text as typed (not masked like a password). */
	@Test
	public void roomChatFieldShowsTheText() {
		GameMessenger.getInstance().sendBoardJoin((byte) 2, (byte) 0, "");
		waitFor("the room", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen);
		type("hi");
		InputField chat = GameCanvas.teamRoomScreen.chatInput, plain = new InputField();
		assertEquals("hi", chat.getText());
		plain.setText("hi");
		plain.x = chat.x;
		plain.y = chat.y;
		plain.width = chat.width;
		plain.height = chat.height;
		chat.focused = plain.focused = false;
		assertArrayEquals(pixels(plain), pixels(chat));
		chat.setText("");
	}

	private static int[] pixels(InputField f) {
		Image img = Image.createImage(BaseScreen.width, BaseScreen.height);
		f.paint(img.getGraphics());
		int[] px = new int[img.getWidth() * img.getHeight()];
		img.getRGB(px, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		return px;
	}
}
