/*
 * Static helpers shared by the game. They cover fixed-point trigonometry scaled by 1024 with
 * whole-degree angles, random ranges, hit tests, image loading, big-endian reads and single-record
 * storage. The static block builds the cosine and tangent tables before anything else, so sin, cos
 * and angleOf work on first use. Each store helper reads or writes only record 1.
 */
package veltania.coreLG;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import veltania.ResourceArchive;

public final class GameUtil
{
	/**
	 * Shared generator used by randomBetween and randomBelow.
	 */
	public static Random random = new Random();

	// Sine table for 0..90 degrees, scaled by 1024
	private static short[] sinTable = {
		0,18,36,54,71,89,107,125,143,160,178,195,213,230,248,265,282,299,316,333,
		350,367,384,400,416,433,449,465,481,496,512,527,543,558,573,587,602,616,
		630,644,658,672,685,698,711,724,737,749,761,773,784,796,807,818,828,839,
		849,859,868,878,887,896,904,912,920,928,935,943,949,956,962,968,974,979,
		984,989,994,998,1002,1005,1008,1011,1014,1016,1018,1020,1022,1023,1023,1024,1024 };

	// Cosine and tangent tables, filled by initTables
	private static short[] cosTable;
	/**
	 * tanTable[i] is tan(i) scaled by 1024, for example (724 << 10) / 724 = 1024 at 45 degrees.
	 * Entry 90 holds Integer.MAX_VALUE because its cosine entry is 0.
	 */
	private static int[] tanTable;

	// Small UI icons loaded from resources
	public static Image menuIcon;
	public static Image camIcon;

	// Resource archive for map tile images
	public static ResourceArchive imageCache;

	/**
	 * If an icon fails to load, the stack trace is printed and the icon stays null.
	 */
	static
	{
		initTables();
		try
		{
			menuIcon = Image.createImage("/iconmenu.png");
			camIcon = Image.createImage("/iconcam.png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void initTables()
	{
		cosTable = new short[91];
		tanTable = new int[91];
		for(int i = 0; i <= 90; i++)
		{
			// Cosine mirrors sine about 45 degrees, so cos(i) = sin(90 - i).
			cosTable[i] = sinTable[90-i];
			if(cosTable[i] == 0)
			{
				tanTable[i] = Integer.MAX_VALUE;
			}
			else
				tanTable[i] = (sinTable[i] << 10) / cosTable[i];
		}
	}

	/**
	 * Returns null after printing an error line when the image cannot be created, so callers must
	 * check for null.
	 */
	public static final Image loadImage(String filename)
	{
		Image img = null;
		try
		{
			img = Image.createImage(filename);
		}
		catch (Exception e)
		{
		}
		if (img == null)
		{
			System.out.println( "Load image '" + filename + "': ERROR!!!");
		}
		return img;
	}
	
	/**
	 * Folds the angle into the first quadrant by symmetry, for example sin(210) = -sinTable[30] =
	 * -512 and sin(-30) → 330 → -512.
	 */
	public static final int sin(int angle)
	{
		if ((angle = normalizeAngle(angle)) >= 0 && angle < 90)
			return sinTable[angle];
		if (angle >= 90 && angle < 180)
			return sinTable[180 - angle];
		if (angle >= 180 && angle < 270)
			return -sinTable[angle - 180];
		return -sinTable[360 - angle];
	}

	/**
	 * Same quadrant folding as sin, for example cos(120) = -cosTable[60] = -512.
	 */
	public static final int cos(int angle)
	{
		if ((angle = normalizeAngle(angle)) >= 0 && angle < 90)
			return cosTable[angle];
		if (angle >= 90 && angle < 180)
			return -cosTable[180 - angle];
		if (angle >= 180 && angle < 270)
			return -cosTable[angle - 180];
		return cosTable[360 - angle];
	}

	// Angle in degrees of the vector (x, y), looked up in the tangent table
	public static final int angleOf(int x, int y)
	{
		// Takes the smallest table angle whose tangent is at least |y/x| (scaled by 1024), so
		// results round up to whole degrees. For example (10,10) gives 45, (-10,10) gives 135,
		// (-10,-10) gives 225 and (10,-10) gives 315.
		int angle = 0;
		if (x != 0)
		{
			int tanCalc = Math.abs((y << 10) / x);
			for(int i = 0; i <= 90; i ++ )
			{
				if( tanTable[i] >= tanCalc)
				{
					angle = i;
					break;
				}
			}
			if (y >= 0 && x < 0)
				angle = 180 - angle;
			if (y < 0 && x < 0)
				angle += 180;
			if (y >= 0 || x < 0)
				return angle;
			return 360 - angle;
		}
		// When x is 0, a y of 0 or below gives 270.
		return y > 0 ? 90 : 270;
	}
	/**
	 * Corrects only one turn, so inputs must lie in -360..719.
	 */
	public static final int normalizeAngle(int angle)
	{
		if (angle >= 360)
			angle -= 360;
		if (angle < 0)
			angle += 360;
		return angle;
	}
	/**
	 * max is exclusive and must exceed min, for example randomBetween(-4, 4) yields -4..3.
	 */
	public static int randomBetween(int min, int max) 
	{
		return min + random.nextInt(max - min);
	}

	public static int randomBelow(int max)
	{
		return random.nextInt(max);
	}

	/**
	 * True when any bit of the top (alpha) byte is set.
	 */
	public static boolean hasAlpha(int color)
	{
		if ((color >> 24) != 0)
			return true;
		return false;
	}

	public static boolean pointInRect(int x, int y, int left, int top, int width, int height)
	{
		if (x >= left && x < left + width && y >= top && y < top + height)
			return true;
		return false;
	}

	/**
	 * Edges count as overlapping, so rectangles that only touch return true.
	 */
	public static boolean rectsOverlap(int left1, int top1, int width1, int height1, int left2, int top2, int width2, int height2)
	{
		if ((left1 + width1 >= left2) && (left1 <= left2 + width2) && (top1 + height1 >= top2) && (top1 <= top2 + height2))
			return true;
		return false;
	}

	public static final byte[] readRecord(String recordName)
	{
		byte[] recBuffer = null;
		try
		{
			RecordStore rs = RecordStore.openRecordStore(recordName, false);
			recBuffer = rs.getRecord(1);
			rs.closeRecordStore();
		}
		catch (Exception ex)
		{
			System.out.println("rms '" + recordName + "' not found!");
			return null;
		}
		return recBuffer;
	}

	public static void saveByte(String key, int value)
	{
		try
		{
			byte[] data = new byte[1];
			data[0] = (byte)value;
			writeRecord(data, key);
		}
		catch (Exception e)
		{
			return;
		}
	}

	/**
	 * Returns -1 when the store is missing. The byte comes back signed, so saved values 128..255
	 * read as negative.
	 */
	public static int readFirstByte(String key)
	{
		byte[] data = readRecord(key);
		if (data == null)
		{
			return -1;
		}
		return data[0];
	}
	public static final void writeRecord(byte[] recData, String recordName)
	{
		try
		{
			// Creates the store if needed, adding record 1 when empty and overwriting it
			// afterwards.
			RecordStore rs = RecordStore.openRecordStore(recordName, true);
			if (rs.getNumRecords() == 0)
			{
				rs.addRecord(recData, 0, recData.length);
			}
			else
			{
				rs.setRecord(1, recData, 0, recData.length);
			}
			rs.closeRecordStore();
		}
		catch (Exception ex)
		{
			System.out.println("save rms '" + recordName + "' error!");
			return;
		}
	}
	/**
	 * Big-endian, for example bytes 0x01, 0x2C give 300.
	 */
	public static final int readUnsignedShort(int pos, byte[] data)
	{
		byte high = data[pos];
		byte low = data[pos + 1];
		return (high & 0xFF) << 8 | (low & 0xFF);
	}
	public static final void log(String message)
	{
		System.out.println(message);
	}
}
