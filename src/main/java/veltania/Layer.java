/*
 * Each layer ages once per update and removes itself from BattleScreen.spriteLayers once past its
 * life or below the map bottom. Particles move by their velocity with gravity, and kind-4 puffs
 * rise one pixel per frame. For a beam, vx and vy hold the end point rather than a velocity.
 */
package veltania;

import javax.microedition.lcdui.Graphics;

import veltania.coreLG.BattleScreen;
import veltania.coreLG.MapManager;

// One small piece of battle decoration in BattleScreen.spriteLayers: a puff that stays, a particle
// that falls, or a beam between two points.
public final class Layer
{
	static final byte PUFF = 0, PARTICLE = 1, BEAM = 2;
	private byte group;
	private byte kind;
	private int x, y, vx, vy;
	private int age;
	private int life;

	Layer(byte group, int x, int y, int vx, int vy, byte kind)
	{
		this.group = group;
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.kind = kind;
		// Life in frames is 24 for particles, 14 for kind 4, 3 for kinds 7 and 13, and 8
		// otherwise.
		life = group == PARTICLE ? 24 : kind == 4 ? 14 : kind == 7 || kind == 13 ? 3 : 8;
	}

	public void update()
	{
		if (group == PARTICLE)
		{
			x += vx;
			// vy grows by 1 after each move, acting as gravity.
			y += vy++;
		}
		else if (kind == 4)
			y--;
		if (++age > life || y > MapManager.mapHeight)
			BattleScreen.spriteLayers.items.removeElement(this);
	}

	public void draw(Graphics g)
	{
		if (group == BEAM)
		{
			g.setColor(age % 2 == 0 ? 0xFFFFFF : 0xFF4040);
			g.drawLine(x, y, vx, vy);
			g.drawLine(x, y + 1, vx, vy + 1);
			return;
		}
		if (group == PUFF && (kind == 0 || kind == 4))
		{
			// The frame index age*4/(life+1) runs 0..3 over the life. For example, life 8 at age 8
			// gives 32/9 = 3.
			g.drawRegion(SpriteSheets.puffImage, 0, age * 4 / (life + 1) * 15, 14, 15, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		switch (kind)
		{
		case 2: g.setColor(0x8A5A2A); break;
		case 3: g.setColor(0x505050); break;
		case 6: g.setColor(0xFF6020); break;
		case 14: g.setColor(0x60E030); break;
		case 8: g.setColor(0xFFFFFF); break;
		case 10: case 11: g.setColor(0xFFF060); break;
		case 13: case 15: g.setColor(0xFFA020); break;
		default: g.setColor(0xFFFFC0);
		}
		// Kinds 3 and 15 draw 4-pixel squares; the rest draw 2-pixel squares.
		int s = kind == 3 || kind == 15 ? 4 : 2;
		g.fillRect(x - s / 2, y - s / 2, s, s);
	}
}
