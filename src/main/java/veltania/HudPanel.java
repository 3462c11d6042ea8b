/*
 * Paints the map backdrop: a sky colour chosen by mode, then two ground bands tiled across the
 * view along the map's bottom. The upper band scrolls at half the camera speed. The second render
 * fills a liquid with a moving wavy surface. The band images are built once and shared by all
 * instances. update advances the wave phase and sets the liquid surface 48 pixels below
 * groundLine.
 */
package veltania;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.coreLG.BaseScreen;
import veltania.coreLG.Camera;
import veltania.coreLG.GameUtil;
import veltania.coreLG.MapManager;

// The map backdrop (sky and two ground bands at the bottom of the map) and the liquid in front of it.
public final class HudPanel
{
	// Id of the current backdrop.
	public static byte mode;
	public static Image topImage;
	public static Image bottomImage;
	public static int groundLine;
	// Surface of the liquid, where bullets splash.
	public static int hazardLine;
	public int offsetX;
	public int offsetY;
	private int tick;
	/**
	 * mode wraps around this table by modulo, so any non-negative id picks a colour.
	 */
	private static final int[] SKY = {0x88C8F0, 0x5078C0, 0xF0B878, 0x283868, 0xB0D8E8};
	private static final int[] LIQUID = {0x2C5CC8, 0xE0501C, 0x58C82C};

	public HudPanel(byte backgroundId)
	{
		mode = backgroundId;
		if (topImage == null)
		{
			topImage = band(64, 60, 0x6A9A58);
			bottomImage = band(64, 80, 0x46703A);
		}
	}

	private static Image band(int w, int h, int color)
	{
		Image img = Image.createImage(w, h);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		return img;
	}

	public void update()
	{
		tick++;
		hazardLine = groundLine + 48;
	}

	public void render(Graphics g)
	{
		g.setColor(SKY[mode % SKY.length]);
		g.fillRect(Camera.camX, Camera.camY, BaseScreen.width, BaseScreen.height);
		// The lower band's bottom sits at the map bottom, shifted by offsetY; the upper band sits
		// directly on top of it.
		int y = MapManager.mapHeight - bottomImage.getHeight() + offsetY;
		tile(g, topImage, y - topImage.getHeight(), Camera.camX / 2 + offsetX);
		tile(g, bottomImage, y, offsetX);
	}

	private static void tile(Graphics g, Image img, int y, int shift)
	{
		int w = img.getWidth();
		// Starts at the last tile edge at or before camX, aligned to shift. For example, camX 100,
		// shift 30 and width 64 give (70 % 64 + 64) % 64 = 6, so x = 94. The extra + w keeps the
		// result non-negative when camX < shift.
		for (int x = Camera.camX - ((Camera.camX - shift) % w + w) % w; x < Camera.camX + BaseScreen.width; x += w)
			g.drawImage(img, x, y, 0);
	}

	public void render(byte objectType, Graphics g)
	{
		// objectType indexes LIQUID, so it must be 0, 1 or 2.
		g.setColor(LIQUID[objectType]);
		for (int x = Camera.camX - Camera.camX % 8; x < Camera.camX + BaseScreen.width; x += 8)
		{
			// The wave phase advances 12 per tick and 4 per pixel, taken modulo 360 before the
			// sine.
			int top = hazardLine + (GameUtil.sin((x * 4 + tick * 12) % 360) * 3 >> 10);
			// Each 8-pixel column is filled from its wavy surface down to the bottom of the view.
			g.fillRect(x, top, 8, Camera.camY + BaseScreen.height - top);
		}
	}
}
