/*
 * Holds one contact: name, phone, address, a byte id and a sent flag.
 */
package veltania;

public final class Contact {

	public String name;
	public String phone;
	public String address;
	public byte id;
	public boolean sent;
}
