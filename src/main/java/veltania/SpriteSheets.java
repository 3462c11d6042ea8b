package veltania;

import javax.microedition.lcdui.Image;

// Animation sheets drawn at start-up: a small puff (4 frames of 14x15) and a blast (5 frames of 59x64).
public final class SpriteSheets
{
	public static Image puffImage = rings(14, 15, 4, 0xC8C8C8, 3, 1);
	public static Image blastImage = rings(59, 64, 5, 0xFF9020, 12, 5);

	// One filled circle per frame, stacked vertically, growing by step and fading out.
	private static Image rings(int w, int h, int frames, int color, int radius, int step)
	{
		int[] rgb = new int[w * h * frames];
		for (int f = 0; f < frames; f++)
		{
			int r = radius + f * step;
			int argb = (255 - f * 160 / frames) << 24 | color;
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
				{
					int dx = x - w / 2, dy = y - h / 2;
					if (dx * dx + dy * dy <= r * r)
						rgb[(f * h + y) * w + x] = dx * dx + dy * dy < r * r / 4 ? argb | 0xFFFF80 : argb;
				}
		}
		return Image.createRGBImage(rgb, w, h * frames, true);
	}
}
