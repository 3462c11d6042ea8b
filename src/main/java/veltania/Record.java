/*
 * Mutable holder for one entry: id, current and max counts, password flag, bet, label and icon.
 */
package veltania;

public final class Record {

	public byte id;
	public byte current;
	public byte max;
	public boolean hasPassword;
	public int bet;
	public String label = "";
	public byte iconIndex;
}
