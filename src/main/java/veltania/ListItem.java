/*
 * Holds an item's id, state and group; the four-argument constructor ignores its third byte.
 */
package veltania;

public final class ListItem {

	public byte id;
	public byte state;
	public byte group;

	public ListItem() {
	}

	public ListItem(byte id, byte state, byte unused, byte group) {
		this.id = id;
		this.state = state;
		this.group = group;
	}
}
