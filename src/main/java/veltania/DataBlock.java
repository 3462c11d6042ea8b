/*
 * Pairs a short id with a block of raw bytes.
 */
package veltania;

public final class DataBlock {

	public short id;
	public byte[] data;
}
