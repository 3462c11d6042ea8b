package veltania.coreLG;

import javax.microedition.lcdui.Graphics;

// A lightning bolt from a unit to an impact point, aged and drawn by BulletSpawner.
final class Beam
{
	int x1, y1, x2, y2;
	int age;

	Beam(int x1, int y1, int x2, int y2)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	void draw(Graphics g)
	{
		g.setColor(age % 2 == 0 ? 0xFFFFFF : 0x80C0FF);
		int px = x1, py = y1;
		for (int i = 1; i <= 6; i++)
		{
			int nx = x1 + (x2 - x1) * i / 6 + (i < 6 ? GameUtil.randomBelow(8) : 0);
			int ny = y1 + (y2 - y1) * i / 6 + (i < 6 ? GameUtil.randomBelow(8) : 0);
			g.drawLine(px, py, nx, ny);
			px = nx;
			py = ny;
		}
	}
}
