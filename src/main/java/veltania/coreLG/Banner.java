package veltania.coreLG;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A block of land with its own copy of the pixels; explosions carve transparent craters into it.
public final class Banner
{
	public static boolean useDrawRGB;
	// The web that a type-8 bullet leaves where it lands (42x40, opaque threads).
	public static Image webType;
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean hittable;
	private int[] rgb;
	private Image image;
	private boolean dirty = true;

	static
	{
		int[] web = new int[42 * 40];
		for (int i = 0; i < web.length; i++)
		{
			int dx = i % 42 - 21, dy = i / 42 - 20;
			int d = dx * dx * 400 + dy * dy * 441;
			if (d <= 176400 && (d > 140000 || dx % 6 == 0 || dy % 6 == 0 || dx == dy || dx == -dy))
				web[i] = 0xFFE8E8E8;
		}
		webType = Image.createRGBImage(web, 42, 40, true);
	}

	public Banner(int x, int y, Image img, boolean hittable)
	{
		this.x = x;
		this.y = y;
		this.hittable = hittable;
		width = img.getWidth();
		height = img.getHeight();
		rgb = new int[width * height];
		img.getRGB(rgb, 0, width, 0, 0, width, height);
	}

	public int pixelAt(int lx, int ly)
	{
		return rgb[ly * width + lx];
	}

	// Clears an ellipse of the bullet type's crater size centred on the world point (cx, cy).
	public void hit(int cx, int cy, byte type)
	{
		int rx = widthOf(type) / 2, ry = heightOf(type) / 2;
		for (int py = Math.max(cy - ry - y, 0); py < height && py <= cy + ry - y; py++)
			for (int px = Math.max(cx - rx - x, 0); px < width && px <= cx + rx - x; px++)
			{
				int dx = px + x - cx, dy = py + y - cy;
				if (dx * dx * ry * ry + dy * dy * rx * rx <= rx * rx * ry * ry)
					rgb[py * width + px] = 0;
			}
		dirty = true;
	}

	public void update()
	{
		if (dirty && !useDrawRGB)
		{
			image = Image.createRGBImage(rgb, width, height, true);
			dirty = false;
		}
	}

	public void render(Graphics g)
	{
		if (useDrawRGB)
		{
			// opaque runs inside the clip, untranslated and without alpha: MicroEmulator's drawRGB
			// ignores translation, clip and alpha
			int tx = g.getTranslateX(), ty = g.getTranslateY();
			int left = Math.max(x, g.getClipX()), right = Math.min(x + width, g.getClipX() + g.getClipWidth());
			int top = Math.max(y, g.getClipY()), bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
			g.translate(-tx, -ty);
			for (int py = top; py < bottom; py++)
				for (int px = left; px < right; px++)
				{
					int start = px;
					while (px < right && rgb[(py - y) * width + px - x] >>> 24 != 0)
						px++;
					if (px > start)
						g.drawRGB(rgb, (py - y) * width + start - x, width, start + tx, py + ty, px - start, 1, false);
				}
			g.translate(tx, ty);
		}
		else if (image != null)
			g.drawImage(image, x, y, 0);
	}

	public static int widthOf(byte type)
	{
		switch (type)
		{
		case 25: return 14;
		case 30: return 22;
		case 2: case 8: case 34: case 47: return 26;
		case 3: case 15: case 24: case 37: return 70;
		default: return 44;
		}
	}

	public static int heightOf(byte type)
	{
		return type == 30 ? 14 : widthOf(type);
	}
}
