/*
 * Each effect ages one step per update and removes itself from BattleScreen.effects after 10 steps
 * for type 0 or 8 for the others. draw derives the sprite frame or the shape size from the age.
 */
package veltania;

import javax.microedition.lcdui.Graphics;

import veltania.coreLG.BattleScreen;

// A short animation at a point; it adds itself to BattleScreen.effects and leaves when done.
// Types: 0 blast, 1 small burst, 2 splash, 7 star burst, 8 spark, 9 laser hit, 10 acid.
public final class Effect
{
	private int x;
	private int y;
	private byte type;
	private int age;

	public Effect(int x, int y, byte type)
	{
		this.x = x;
		this.y = y;
		this.type = type;
		BattleScreen.effects.addElement(this);
	}

	public void update()
	{
		if (++age >= (type == 0 ? 10 : 8))
			BattleScreen.effects.removeElement(this);
	}

	public void draw(Graphics g)
	{
		switch (type)
		{
		case 0:
			// The frame advances every two ages, so ages 0..9 pick sheet rows 0..4, each 64 pixels
			// high.
			g.drawRegion(SpriteSheets.blastImage, 0, age / 2 * 64, 59, 64, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 1:
			g.drawRegion(SpriteSheets.puffImage, 0, age / 2 * 15, 14, 15, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 2:
			g.setColor(0xA0D0FF);
			for (int i = -1; i <= 1; i++)
				g.fillRect(x + i * age * 2 - 1, y - age * (8 - age) / 2 - (i == 0 ? 4 : 0), 2, 3);
			break;
		case 10:
			g.setColor(0x60E030);
			g.fillArc(x - age, y - age, age * 2, age * 2, 0, 360);
			break;
		default:
			g.setColor(type == 9 ? 0x80FFFF : type == 8 ? 0xFFFF60 : 0xFFFFFF);
			// Type 8 keeps a fixed radius of 3; the other default types grow 3 pixels per age.
			int r = type == 8 ? 3 : age * 3;
			g.drawArc(x - r, y - r, r * 2, r * 2, 0, 360);
			g.drawLine(x - r, y, x + r, y);
			g.drawLine(x, y - r, x, y + r);
		}
	}
}
