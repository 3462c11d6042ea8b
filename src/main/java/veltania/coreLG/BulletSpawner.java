package veltania.coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import veltania.Effect;
import veltania.SoundPlayer;

// Plays a volley: the paths computed by the server become Projectiles that move one path point per
// update. Plain shots fly one path after another; split and follow-up shots (16, 17, 19, 26, 28)
// start the remaining stored paths when they split.
public final class BulletSpawner
{
	public static boolean shooting;
	public static boolean stopped;
	// Set while the tornado Targets in effects are on the field.
	public static boolean busy;
	public static Vector effects = new Vector();
	// The lightning Beams of a type-42 shot, drawn while beamsShown.
	public static boolean beamsShown;
	public static Vector beams = new Vector();
	// Direction of swing and beam shots, from the fire message.
	public static int shotAngle;
	// Number of paths in the volley.
	public static int pathCount;
	// Age at which a type 17 or 19 bullet splits.
	public static int splitTick;
	// Bullets finished this turn.
	public static int finishedCount;
	// Where the last bullet ended.
	public static int focusX;
	public static int focusY;
	public Vector bullets = new Vector();
	// Frames to wait after the last bullet before the volley ends.
	public int waitTicks;
	// Next stored path to launch.
	public int nextPath;
	private short[][] pathX = new short[0][];
	private short[][] pathY;
	private byte bulletType;
	private byte shooter;

	public void launch(byte bulletType, short[][] px, short[][] py, byte shooter)
	{
		this.bulletType = bulletType;
		pathX = px;
		pathY = py;
		this.shooter = shooter;
		bullets.removeAllElements();
		nextPath = 0;
		waitTicks = 0;
		shooting = true;
		stopped = false;
		if (px.length > 0)
			fire(bulletType);
		if (bullets.size() > 0 && Camera.mode != 0)
			BattleScreen.camera.followProjectile((Projectile)bullets.elementAt(0));
	}

	private void fire(byte type)
	{
		short[] xs = pathX[nextPath];
		short[] ys = pathY[nextPath++];
		bullets.addElement(new Projectile(type, xs, ys, shooter));
	}

	private void launchRest(int type)
	{
		while (nextPath < pathX.length)
			fire((byte)type);
	}

	private static boolean splits(byte type)
	{
		return type == 16 || type == 17 || type == 19 || type == 26 || type == 28;
	}

	public void finish(Projectile p, boolean exploded, int x, int y, int lastX, int lastY, byte shooter)
	{
		if (!bullets.removeElement(p))
			return;
		finishedCount++;
		focusX = x;
		focusY = y;
		if (bullets.isEmpty() && nextPath < pathX.length)
		{
			if (splits(bulletType))
				launchRest(bulletType == 16 ? 16 : bulletType + 1);
			else
				fire(bulletType);
		}
		if (bullets.size() > 0 && Camera.mode == 2)
			BattleScreen.camera.followProjectile((Projectile)bullets.elementAt(0));
	}

	public void update()
	{
		Object[] list = new Object[bullets.size()];
		bullets.copyInto(list);
		for (int i = 0; i < list.length; i++)
			((Projectile)list[i]).update();
		for (int i = beams.size() - 1; i >= 0; i--)
		{
			if (++((Beam)beams.elementAt(i)).age > 10)
				beams.removeElementAt(i);
		}
		beamsShown = beams.size() > 0;
		if (shooting && bullets.isEmpty() && nextPath >= pathX.length && waitTicks-- <= 0)
		{
			shooting = false;
			stopped = true;
			BattleScreen.camera.setTarget(PlayerManager.currentPlayer);
			GameCanvas.resumeRequested = true;
			GameCanvas.resumeCounter = 0;
		}
	}

	public void render(Graphics g)
	{
		for (int i = 0; i < bullets.size(); i++)
			((Projectile)bullets.elementAt(i)).draw(g);
		if (beamsShown)
			for (int i = 0; i < beams.size(); i++)
				((Beam)beams.elementAt(i)).draw(g);
	}

	public static void clearBullets()
	{
		shooting = stopped = busy = beamsShown = false;
		effects.removeAllElements();
		beams.removeAllElements();
		shotAngle = pathCount = splitTick = finishedCount = 0;
	}

	private static void blast(int x, int y, int type)
	{
		BattleScreen.arena.applyHit(x, y, (byte)type);
		new Effect(x, y, (byte)0);
		BattleScreen.spriteLayers.addEffect(x, y, (byte)4);
		SoundPlayer.play(0);
	}

	public static void explodeSpecial(int x, int y)
	{
		BattleScreen.dimmed = false;
		blast(x, y, 4);
	}

	// Carves the middle and both ends of the swing line.
	public static void explodeSwing(int x, int y)
	{
		int dx = GameUtil.cos(shotAngle) * 24 >> 10;
		int dy = GameUtil.sin(shotAngle) * 24 >> 10;
		blast(x, y, 14);
		BattleScreen.arena.applyHit(x + dx, y - dy, (byte)14);
		BattleScreen.arena.applyHit(x - dx, y + dy, (byte)14);
	}

	public static void explodeEmitter(int x, int y)
	{
		blast(x, y, 13);
		new Effect(x - 15, y, (byte)1);
		new Effect(x + 15, y, (byte)1);
	}

	public static void explodeStar(int x, int y)
	{
		blast(x, y, 23);
		new Effect(x, y, (byte)7);
	}

	// Type 28 bursts into small missiles (29).
	public static void explodeMissile(int x, int y)
	{
		BattleScreen.arena.applyHit(x, y, (byte)28);
		SoundPlayer.play(0);
		BattleScreen.volley.launchRest(29);
	}

	// Type 19 drops its eggs (20).
	public static void splitShot(int x, int y)
	{
		BattleScreen.volley.launchRest(20);
	}

	// Type 26 fires its second stage (27).
	public static void launchFollowUp(int x, int y, int vx, int vy)
	{
		BattleScreen.volley.launchRest(27);
	}

	public void spawnSplit(int x, int y)
	{
		BattleScreen.arena.applyHit(x, y, (byte)16);
		launchRest(16);
	}

	// Type 17 dives on as type 18.
	public void spawnFollowUp(int x, int y, int unused, int angle)
	{
		launchRest(18);
	}
}
