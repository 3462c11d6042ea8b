/*
 * Carries one message: a type byte and data that is either received bytes or written through
 * writer(). getData prefers written bytes, falls back to the received payload, and returns an
 * empty array when neither exists. cleanup drops every buffer and stream.
 */
package veltania;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Message {

	public byte type;
	private byte[] payload;
	private ByteArrayOutputStream buffer;
	private DataOutputStream output;
	private DataInputStream input;

	public Message(int id) {
		this.type = (byte) id;
	}

	public Message(byte id, byte[] payload) {
		this.type = id;
		this.payload = payload;
	}

	public final DataOutputStream writer() {
		if (this.output == null) {
			// The buffer is created lazily with the stream, so getData sees written bytes only
			// after writer() has been called.
			this.output = new DataOutputStream(this.buffer = new ByteArrayOutputStream());
		}
		return this.output;
	}

	public final DataInputStream input() {
		if (this.input == null) {
			// The stream reads the data as it was at the first call, so bytes written later are
			// not seen by it.
			this.input = new DataInputStream(new ByteArrayInputStream(getData()));
		}
		return this.input;
	}

	public final byte[] getData() {
		if (this.buffer != null) {
			return this.buffer.toByteArray();
		}
		return this.payload == null ? new byte[0] : this.payload;
	}

	public final void cleanup() {
		this.buffer = null;
		this.output = null;
		this.input = null;
		this.payload = null;
	}
}
