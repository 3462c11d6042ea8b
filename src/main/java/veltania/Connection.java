/*
 * Keeps one shared socket link that carries framed messages; each frame is a type byte, a
 * four-byte length and the payload. open starts a reader thread that connects and then starts a
 * writer thread; the writer drains the queue that send fills. The reader passes each incoming
 * Message to PacketHandler. Both threads keep checking that they still belong to the current
 * reader, so after close or a new open, old threads stop without reporting.
 */
package veltania;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class Connection implements Runnable {

	private static Connection instance;
	public boolean connected;
	private String url;
	private SocketConnection socket;
	private Thread reader;
	private final Vector queue = new Vector();

	public static Connection getInstance() {
		if (instance == null) {
			instance = new Connection();
		}
		return instance;
	}

	public final void open(String url) {
		// Closing first retires any earlier reader, and clearing the queue drops frames meant for
		// the old link.
		close();
		synchronized (this.queue) {
			this.queue.removeAllElements();
		}
		this.url = url;
		(this.reader = new Thread(this)).start();
	}

	public final void send(Message m) {
		byte[] data = m.getData();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(frame);
		try {
			out.writeByte(m.type);
			out.writeInt(data.length);
			out.write(data);
		} catch (IOException e) {
		}
		// Frames can queue before the link is up; the writer sends them in order once it starts.
		synchronized (this.queue) {
			this.queue.addElement(frame.toByteArray());
			this.queue.notifyAll();
		}
	}

	public final void close() {
		this.connected = false;
		// Clearing reader marks every running thread as stale. notifyAll wakes a waiting writer so
		// it sees this and returns.
		this.reader = null;
		synchronized (this.queue) {
			this.queue.notifyAll();
		}
		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
		}
		this.socket = null;
	}

	public final void run() {
		final Thread self = Thread.currentThread();
		try {
			SocketConnection s = (SocketConnection) Connector.open(this.url);
			DataInputStream in = s.openDataInputStream();
			final DataOutputStream out = s.openDataOutputStream();
			// A close or a newer open during the connect makes this thread stale, so it drops its
			// socket without reporting.
			if (self != this.reader) {
				s.close();
				return;
			}
			this.socket = s;
			this.connected = true;
			new Thread() {
				public void run() {
					write(self, out);
				}
			}.start();
			PacketHandler.getInstance().onConnect();
			while (true) {
				byte id = in.readByte();
				// The payload size comes from the four-byte length just read.
				byte[] payload = new byte[in.readInt()];
				in.readFully(payload);
				PacketHandler.getInstance().handleMessage(new Message(id, payload));
			}
		} catch (Exception e) {
			// Only the current reader reports. If the link had come up it reports onDisconnect,
			// otherwise onConnectFailed.
			if (self == this.reader) {
				boolean wasConnected = this.connected;
				close();
				if (wasConnected) {
					PacketHandler.getInstance().onDisconnect();
				} else {
					PacketHandler.getInstance().onConnectFailed();
				}
			}
		}
	}

	private void write(Thread owner, DataOutputStream out) {
		try {
			while (true) {
				byte[] frame;
				synchronized (this.queue) {
					// Waits while the queue is empty and this writer's reader is still current.
					// Taking element 0 keeps frames in send order.
					while (owner == this.reader && this.queue.isEmpty()) {
						this.queue.wait();
					}
					if (owner != this.reader) {
						return;
					}
					frame = (byte[]) this.queue.elementAt(0);
					this.queue.removeElementAt(0);
				}
				out.write(frame);
				out.flush();
			}
		} catch (Exception e) {
		}
	}
}
