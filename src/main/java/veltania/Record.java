package veltania;

public final class Record {

	public byte id;
	public byte current;
	public byte max;
	public boolean needsName;
	public int rating;
	public String label = "";
	public byte iconIndex;
}
