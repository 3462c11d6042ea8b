package veltania;

import java.util.Vector;

// The battle's puffs, particles and beams (Layers), updated and drawn by BattleScreen.
public final class LayerList
{
	public Vector items = new Vector();

	// Kinds: 0 smoke, 1 spark trail, 4 smoke after a blast, 7/13 swing points, 11 sparkle, 15 exhaust.
	public void addEffect(int x, int y, byte kind)
	{
		items.addElement(new Layer(Layer.PUFF, x, y, 0, 0, kind));
	}

	// Kinds: 2 dirt, 3 debris, 6 lava drop, 14 acid drop, 8/9/10 bullet specific.
	public void addParticle(int x, int y, int vx, int vy, byte kind)
	{
		items.addElement(new Layer(Layer.PARTICLE, x, y, vx, vy, kind));
	}

	public void addBeam(int x1, int y1, int x2, int y2, int kind)
	{
		items.addElement(new Layer(Layer.BEAM, x1, y1, x2, y2, (byte)kind));
	}
}
