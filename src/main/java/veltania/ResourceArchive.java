/*
 * Loads a packed archive from a classpath resource or a byte array, indexes its entries and turns
 * a named entry into an image on request. Both constructors go through parse, which reads the
 * header and gives each entry a start offset by adding up the lengths that follow the header.
 * getImage searches names and decodes straight from the kept buffer. A failed load only prints a
 * message, so names stays empty and getImage returns null for every name.
 */
package veltania;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

// A pack of named images: u16 count, count x {UTF name, i32 length}, then the entries' bytes in order.
public final class ResourceArchive
{
	private byte[] data;
	private String[] names = new String[0];
	private int[] offsets;
	private int[] lengths;

	public ResourceArchive(String jarPath)
	{
		try
		{
			// A missing resource gives a null stream, so the read below throws and the catch
			// reports the archive as not found.
			InputStream in = getClass().getResourceAsStream(jarPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			in.close();
			parse(out.toByteArray());
		}
		catch (Exception e)
		{
			System.out.println("archive '" + jarPath + "' not found!");
		}
	}

	public ResourceArchive(byte[] data)
	{
		try
		{
			parse(data);
		}
		catch (Exception e)
		{
			System.out.println("bad archive");
		}
	}

	private void parse(byte[] d) throws Exception
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(d));
		int count = in.readUnsignedShort();
		String[] n = new String[count];
		offsets = new int[count];
		lengths = new int[count];
		for (int i = 0; i < count; i++)
		{
			n[i] = in.readUTF();
			lengths[i] = in.readInt();
		}
		// A ByteArrayInputStream reports exactly its unread bytes, so this difference is the
		// header size. For example, a 70-byte header with entries of 10 and 20 bytes gives offsets
		// 70 and 80.
		int pos = d.length - in.available();
		for (int i = 0; i < count; i++)
		{
			offsets[i] = pos;
			pos += lengths[i];
		}
		data = d;
		// names is set last, so a header that fails part-way leaves the archive with no entries.
		names = n;
	}

	public Image getImage(String name)
	{
		for (int i = 0; i < names.length; i++)
		{
			// The search is linear, and the first of any duplicate names wins.
			if (names[i].equals(name))
				return Image.createImage(data, offsets[i], lengths[i]);
		}
		return null;
	}
}
