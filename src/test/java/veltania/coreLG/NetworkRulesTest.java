/*
 * Tests the client's wire rules below the screens. One test points Connection at a local
 * ServerSocket and reads back each queued frame. It then answers with two type-4 messages, and the
 * first carries a large array. The other test feeds ready (16) and kick (11) messages straight to
 * PacketHandler and checks the room entries and the wait dialog.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.Connection;
import veltania.ListEntry;
import veltania.Message;
import veltania.PacketHandler;

public class NetworkRulesTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	/**
	 * Builds an incoming message from Harness.payload fields, so handleMessage can be tested
	 * without a socket.
	 */
	private static Message msg(int id, Object... fields) throws Exception {
		return new Message((byte) id, Harness.payload(fields));
	}

	/** Frames [id][int length][payload] both ways over a socket, sends queued before the connection keep their order, a payload over 64 KB survives. */
	@Test
	public void framingOrderAndLargePayload() throws Exception {
		// 70000 is above 65535, so the length must travel as a full int; the i*7 pattern makes
		// shifted bytes fail the array comparison.
		byte[] big = new byte[70000];
		for (int i = 0; i < big.length; i++) big[i] = (byte) (i * 7);
		// Port 0 takes any free port; a backlog of 1 suffices since only the client connects.
		try (ServerSocket ss = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			Connection c = Connection.getInstance();
			c.open("socket://127.0.0.1:" + ss.getLocalPort());
			Message m = new Message(31);
			m.writer().writeByte(5);
			c.send(m);
			m = new Message(127);
			m.writer().write(big);
			c.send(m);
			c.send(new Message(6));
			// All three sends happen before accept, so the frames read here show the queue's
			// order.
			try (Socket s = ss.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				assertEquals(31, in.readByte());
				// Message 31 carries one byte, hence length 1; message 6 below is empty, hence
				// length 0.
				assertEquals(1, in.readInt());
				assertEquals(5, in.readByte());
				assertEquals(127, in.readByte());
				byte[] got = new byte[in.readInt()];
				in.readFully(got);
				assertArrayEquals(big, got);
				assertEquals(6, in.readByte());
				assertEquals(0, in.readInt());
				assertTrue(c.connected);
				DataOutputStream out = new DataOutputStream(s.getOutputStream());
				for (Message r : new Message[] { msg(4, "first", big), msg(4, "second") }) {
					out.writeByte(r.type);
					out.writeInt(r.getData().length);
					out.write(r.getData());
				}
				out.flush();
				LoginAreaProbe.waitText("the message after the big one", "second");
			}
			// Leaving the try block closes the accepted socket, which must clear connected.
			Harness.waitFor("the disconnect", () -> !c.connected);
		}
	}

	/** Ready (16) and kick (11): for another player only the room changes; for oneself the wait dialog closes (a kick of oneself: J9). */
	@Test
	public void readyAndKickForSelfAndOthers() throws Exception {
		ListEntry me = new ListEntry(), other = new ListEntry();
		me.id = 7;
		other.id = 8;
		TerrainMidlet.currentPlayer = me;
		Vector players = new Vector();
		players.addElement(me);
		players.addElement(other);
		GameCanvas.teamRoomScreen.setPlayers(8, 0, players);
		PacketHandler h = PacketHandler.getInstance();
		GameCanvas.showCancelDialog("wait");
		h.handleMessage(msg(16, 8, true));
		assertTrue(other.ready);
		assertNotNull("another's ready keeps my wait dialog", GameCanvas.activeDialog);
		h.handleMessage(msg(16, 7, true));
		assertTrue(me.ready);
		assertNull(GameCanvas.activeDialog);
		// Kicking id 8 marks that entry with id -1; the dialog, closed by my own ready, stays
		// closed.
		h.handleMessage(msg(11, (short) 0, 8));
		assertEquals(-1, other.id);
		assertNull(GameCanvas.activeDialog);
	}
}
