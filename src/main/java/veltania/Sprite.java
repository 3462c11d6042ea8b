/*
 * Draws single frames from a grid sheet, numbered left to right and then top to bottom.
 */
package veltania;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Frames of equal size cut row by row from a sheet.
public final class Sprite
{
	private Image image;
	private int columns;
	public int frameWidth;
	public int frameHeight;
	public int frameCount;

	public Sprite(Image image, int frameWidth, int frameHeight)
	{
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// Leftover pixels are dropped; for example, a 100 px sheet of 30 px frames has 3 columns,
		// so frame 4 sits at column 1, row 1.
		columns = image.getWidth() / frameWidth;
		frameCount = columns * (image.getHeight() / frameHeight);
	}

	public void draw(int frame, int x, int y, int transform, int anchor, Graphics g)
	{
		g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
	}

	public void release()
	{
		image = null;
	}
}
