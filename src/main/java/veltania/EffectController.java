/*
 * Keeps drop positions relative to the screen and moves them each update, wrapping at the screen
 * edges. Painting adds the camera offset so they land over the world view. Even-indexed drops go
 * in drawBehind and odd ones in draw.
 */
package veltania;

import javax.microedition.lcdui.Graphics;

import veltania.coreLG.BaseScreen;
import veltania.coreLG.Camera;
import veltania.coreLG.GameUtil;

// Weather over the battle view: start(0) rain, start(1) snow with `dropCount` flakes. Half of the drops
// are drawn behind the lands, half in front.
public final class EffectController
{
	public int dropCount = 40;
	private int kind;
	private int[] px;
	private int[] py;

	public void start(int kind)
	{
		this.kind = kind;
		// The arrays take their size from dropCount here, so changing dropCount only takes effect
		// at the next start.
		px = new int[dropCount];
		py = new int[dropCount];
		for (int i = 0; i < dropCount; i++)
		{
			px[i] = GameUtil.random.nextInt(BaseScreen.width);
			py[i] = GameUtil.random.nextInt(BaseScreen.height);
		}
	}

	public void update()
	{
		for (int i = 0; i < px.length; i++)
		{
			// Adding the width before the modulo keeps x non-negative when rain moves left by 2.
			// Snow drifts -1, 0 or +1 depending on i % 3.
			px[i] = (px[i] + (kind == 0 ? -2 : (i % 3) - 1) + BaseScreen.width) % BaseScreen.width;
			// Rain falls 9 pixels per update; snow falls 1 or 2 depending on i % 2.
			py[i] = (py[i] + (kind == 0 ? 9 : 1 + i % 2)) % BaseScreen.height;
		}
	}

	public void drawBehind(Graphics g)
	{
		paint(g, 0);
	}

	public void draw(Graphics g)
	{
		paint(g, 1);
	}

	private void paint(Graphics g, int half)
	{
		g.setColor(kind == 0 ? 0xB0C8FF : 0xFFFFFF);
		for (int i = half; i < px.length; i += 2)
		{
			int x = Camera.camX + px[i], y = Camera.camY + py[i];
			if (kind == 0)
				g.drawLine(x, y, x - 1, y + 5);
			else
				g.fillRect(x, y, 2, 2);
		}
	}
}
