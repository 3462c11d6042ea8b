package veltania.coreLG;

import static org.junit.Assert.fail;

import java.io.*;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A second player speaking the raw protocol ([byte id][int len][payload]) to Harness.server. */
final class RoomsProbe {
	final DataOutputStream out;
	final LinkedBlockingQueue<Object[]> in = new LinkedBlockingQueue<>();
	int id;

	RoomsProbe(String name) throws IOException {
		Socket s = new Socket("127.0.0.1", Harness.server.getPort());
		out = new DataOutputStream(s.getOutputStream());
		DataInputStream din = new DataInputStream(s.getInputStream());
		Thread t = new Thread(() -> {
			try {
				while (true) {
					int mid = din.readByte() & 0xff;
					byte[] p = new byte[din.readInt()];
					din.readFully(p);
					in.add(new Object[] { mid, new DataInputStream(new ByteArrayInputStream(p)) });
				}
			} catch (IOException e) {
			}
		});
		t.setDaemon(true);
		t.start();
		send(1, name, "pw", "1");
		id = await(3).readInt();
	}

	/** Sends a message; fields as Harness.payload takes them. */
	synchronized void send(int mid, Object... args) throws IOException {
		byte[] p = Harness.payload(args);
		out.writeByte(mid);
		out.writeInt(p.length);
		out.write(p);
		out.flush();
	}

	/** The payload of the next message with this id (others are skipped). */
	DataInputStream await(int mid) throws IOException {
		try {
			for (Object[] m; (m = in.poll(20, TimeUnit.SECONDS)) != null; )
				if ((Integer) m[0] == mid) return (DataInputStream) m[1];
		} catch (InterruptedException e) {
		}
		fail("probe got no message " + mid);
		return null;
	}

	/** The team room's entry in this slot. */
	static veltania.ListEntry slot(int i) {
		return (veltania.ListEntry) GameCanvas.teamRoomScreen.players.elementAt(i);
	}

	/** Types text into a multi-tap text field (mode 0): digits by tapping through their key's letters. */
	static void typeText(String text) {
		String[] keys = { " 0", ".,?!@-_1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
		for (char c : text.toCharArray())
			for (int k = 0; k < 10; k++) {
				int at = keys[k].indexOf(c);
				if (at < 0) continue;
				for (int n = 0; n <= at; n++) Harness.key('0' + k);
				Harness.sleep(1200);
				break;
			}
	}

	/** The text of the message dialog on screen. */
	static String dialogText() {
		try {
			java.lang.reflect.Field f = veltania.Dialog.class.getDeclaredField("lines");
			f.setAccessible(true);
			return String.join(" ", (String[]) f.get(GameCanvas.dialogScreen));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
