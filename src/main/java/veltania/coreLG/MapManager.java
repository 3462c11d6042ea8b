/*
 * Loads one map from its packed bytes into a static list of land Banners plus a backdrop HudPanel,
 * then answers collision queries against the land pixels. It also applies blasts to the lands and
 * players and spawns splash effects below the liquid line. mapEntries, mapData and
 * indestructibleIds must be filled before loadMap runs. The lands, backdrop and liquid settings
 * are static, so every instance and the static update and render methods share the map loaded
 * last.
 */
package veltania.coreLG;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import veltania.Effect;
import veltania.HudPanel;
import veltania.ResourceArchive;

public final class MapManager
{

	public final void loadMap(int mapId)
	{
		// Only hasLiquid is reset here; liquidType keeps its earlier value unless a matching entry
		// sets it.
		hasLiquid = false;
		backdrop = null;
		this.mapId = mapId;
		byte[] data = null;
		// The loop does not break, so when several entries share mapId, the data of the last one
		// is used.
		for (int i = 0; i < mapEntries.size(); i++)
		{
			MapEntry entry = (MapEntry)mapEntries.elementAt(i);
			if (entry.mapId == mapId)
			{
				data = entry.data;
			}
		}

		// Tile images come from the mapData archive, which is available only while the land blocks
		// below are read.
		GameUtil.imageCache = new ResourceArchive(MapManager.mapData);
		Hashtable imgMap = new Hashtable();
		int currPos = 0;
		// Layout: width u16, height u16, land count byte, then per land an id byte and x, y as u16
		// (5 bytes). Next come a start count byte and per start x, y as u16 (4 bytes).
		mapWidth = GameUtil.readUnsignedShort(0, data);
		currPos += 2;
		mapHeight = GameUtil.readUnsignedShort(2, data);
		currPos += 2;
		byte landblockCount = data[4];
		if (lands.size() > 0)
		{
			lands.removeAllElements();
		}
		int landIds[] = new int[landblockCount];
		currPos++;
		for (int i = 0; i < landblockCount; i++)
		{
			landIds[i] = data[currPos];
			GameUtil.log("land ID= " + landIds[i]);
			// Caches each image by id so repeated ids share one Image; both branches build the
			// same kind of Banner.
			if (!imgMap.containsKey(String.valueOf(landIds[i])))
			{
				imgMap.put(String.valueOf(landIds[i]), GameUtil.imageCache.getImage(landIds[i] + ".png"));
				GameUtil.log("land ID= " + landIds[i]);
				// Ids listed in indestructibleIds produce Banners created with false, so applyHit
				// skips them through hittable.
				Banner land = new Banner(GameUtil.readUnsignedShort(currPos + 1, data), GameUtil.readUnsignedShort(currPos + 3, data), (Image)imgMap.get(String.valueOf(landIds[i])), !isIndestructible(landIds[i]));
				lands.addElement(land);
			}
			else
			{
				Banner land = new Banner(GameUtil.readUnsignedShort(currPos + 1, data), GameUtil.readUnsignedShort(currPos + 3, data), (Image)imgMap.get(String.valueOf(landIds[i])), !isIndestructible(landIds[i]));
				lands.addElement(land);
			}
			currPos += 5;
		}

		GameUtil.imageCache = null;
		byte startCount = data[currPos];
		short startX[] = new short[startCount];
		short startY[] = new short[startCount];
		currPos++;
		for (int i = 0; i < startCount; i++)
		{
			startX[i] = (short)GameUtil.readUnsignedShort(currPos, data);
			startY[i] = (short)GameUtil.readUnsignedShort(currPos + 2, data);
			currPos += 4;
		}

		// The ground line depends on the map height and the HUD image heights, so HudPanel images
		// must already be loaded.
		HudPanel.groundLine = mapHeight - (HudPanel.topImage.getHeight() + HudPanel.bottomImage.getHeight()) + 37;
		GameUtil.log("MAPID= " + mapId);
		for (int i = 0; i < mapEntries.size(); i++)
		{
			MapEntry entry = (MapEntry)mapEntries.elementAt(i);
			if (mapId == entry.mapId)
			{
				if(mapId == 36 || mapId == 37 || mapId == 38 || mapId == 39)
				{
					backdrop = new HudPanel((byte)14);
				}else
				backdrop = new HudPanel((byte)entry.backgroundId);
				// A value of -1 in an entry means keep the default for that setting.
				if (entry.offsetX != -1)
				{
					backdrop.offsetX = entry.offsetX;
				}
				if (entry.offsetY != -1)
				{
					backdrop.offsetY = entry.offsetY;
				}
				if (entry.groundShift != -1)
				{
					// Applied after groundLine is recomputed above, so the shift is relative to
					// this map's base line.
					HudPanel.groundLine += entry.groundShift;
				}
				if (entry.liquidType != -1)
				{
					liquidType = (byte)entry.liquidType;
					hasLiquid = true;
				}
				// only the first matching entry is applied
				break;
			}
		}

	}

	/**
	 * Linear scan; indestructibleIds must not be null.
	 */
	private static boolean isIndestructible(int id)
	{
		for (int i = 0; i < indestructibleIds.length; i++)
		{
			if (id == indestructibleIds[i])
			{
				return true;
			}
		}

		return false;
	}

	public static void addLand(Banner land)
	{
		lands.addElement(land);
	}

	/**
	 * A point hits only if it lies inside a land's box and that land's pixel there has a non-zero
	 * alpha byte. Transparent parts of a tile do not collide.
	 */
	public final boolean hitsLand(int x, int y)
	{
		for (int i = 0; i < lands.size(); i++)
		{
			currentLand = (Banner)lands.elementAt(i);
			if (GameUtil.pointInRect(x, y, currentLand.x, currentLand.y, currentLand.width, currentLand.height) && GameUtil.hasAlpha(currentLand.pixelAt(x - currentLand.x, y - currentLand.y)))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true when a splash was spawned or when the effect budget is already spent (more than
	 * 3 effects at graphics level 2, more than 6 at level 1), so no new effect is added. Returns
	 * false above the line, for a size other than 0–2, or for a liquid type other than 0–2.
	 */
	public static boolean splash(int x, int y, byte size)
	{
		if (BattleScreen.graphicsLevel == 2)
		{
			if (BattleScreen.effects.size() > 3)
				return true;
		}
		if( BattleScreen.graphicsLevel == 1 && BattleScreen.effects.size() > 6)
			return true;
		if (liquidType == 0)
		{
			// Type 0 uses Effect objects below groundLine + 48; types 1 and 2 use particles below
			// hazardLine and differ only in particle kind, 6 versus 14.
			if (y >= HudPanel.groundLine + 48)
			{
				switch (size)
				{
				case 0:
					new Effect(x, y, (byte)2);
					return true;

				case 1:
					new Effect(x, y - 5, (byte)2);
					new Effect(x, y + 6, (byte)2);
					return true;

				case 2:
					new Effect(x, y - 10, (byte)2);
					new Effect(x + 12, y, (byte)2);
					new Effect(x - 12, y, (byte)2);
					return true;
				}

			}
		}
		else
		if (liquidType == 1)
		{
			if (y >= HudPanel.hazardLine)
			{
				switch (size)
				{
				case 0:
					// The upward speeds come from randomBetween, so the max bound is exclusive,
					// for example -11..-10 here.
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-11, -9), (byte)6);
					return true;

				case 1:
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-14, -12), (byte)6);
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-6, 6), GameUtil.randomBetween(-11, -9), (byte)6);
					return true;

				case 2:
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-13, -11), (byte)6);
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-6, 6), GameUtil.randomBetween(-11, -9), (byte)6);
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-2, 2), GameUtil.randomBetween(-17, -15), (byte)6);
					return true;
				}
			}
		}else if (liquidType == 2)
		{
			if (y >= HudPanel.hazardLine)
			{
				switch (size)
				{
				case 0:
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-11, -9), (byte)14);
					return true;

				case 1:
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-14, -12), (byte)14);
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-6, 6), GameUtil.randomBetween(-11, -9), (byte)14);
					return true;

				case 2:
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-4, 4), GameUtil.randomBetween(-13, -11), (byte)14);
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-6, 6), GameUtil.randomBetween(-11, -9), (byte)14);
					BattleScreen.spriteLayers.addParticle(x, y, GameUtil.randomBetween(-2, 2), GameUtil.randomBetween(-17, -15), (byte)14);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The blast box has the size given by Banner for the hit type and is centred on (x, y). For
	 * example, width 20 at x = 100 spans 90..110.
	 */
	public final void applyHit(int x, int y, byte type)
	{
		int width = Banner.widthOf(type);
		int height = Banner.heightOf(type);
		for (int i = 0; i < lands.size(); i++)
		{
			currentLand = (Banner)lands.elementAt(i);
			if (currentLand.hittable && GameUtil.rectsOverlap(x - width / 2, y - height / 2, width, height, currentLand.x, currentLand.y, currentLand.width, currentLand.height))
				((Banner)lands.elementAt(i)).hit(x, y, type);
		}

		for (int i = 0; i < PlayerManager.players.length; i++)
		{
			if(PlayerManager.players[i] != null)
			{
				if (GameUtil.pointInRect(PlayerManager.players[i].x, PlayerManager.players[i].y, x - width / 2, y - height / 2, width, height))
				{
					// Turns the player toward the side the blast came from unless state is 5 or
					// animFrame is 30. Every player inside the box is knocked off its footing and
					// marked for redraw.
					if (PlayerManager.players[i].state != 5 && PlayerManager.players[i].animFrame != 30)
						PlayerManager.players[i].setFacing(x <= PlayerManager.players[i].x ? 0 : 2);
					PlayerManager.players[i].standing = false;
					PlayerManager.players[i].hurt = true;
					PlayerManager.players[i].redraw = true;
				}
				// For character 14, scanY moves down one pixel at a time until it touches land or
				// passes the map height. This runs for every such player, whether hit or not.
				if(PlayerManager.players[i].characterId == 14)
					while(!hitsLand(PlayerManager.players[i].x, PlayerManager.players[i].scanY))
					{
						PlayerManager.players[i].scanY++;
						if(PlayerManager.players[i].scanY > MapManager.mapHeight)
							break;
					}
			}
		}

	}

	/**
	 * Null list elements are skipped here and in renderLands.
	 */
	public static void updateLands()
	{
		if (backdrop != null)
		{
			backdrop.update();
		}
		for (int i = 0; i < lands.size(); i++)
		{
			if (lands.elementAt(i) != null)
				((Banner)lands.elementAt(i)).update();
		}

	}

	public static void renderLands(Graphics g)
	{
		for (int i = 0; i < lands.size(); i++)
		{
			if (lands.elementAt(i) != null)
				((Banner)lands.elementAt(i)).render(g);
		}

	}

	public static void renderBackdrop(Graphics g)
	{
		if (backdrop != null)
		{
			backdrop.render(g);
		}
	}

	public static void renderLiquid(Graphics g)
	{
		if (backdrop != null)
		{
			backdrop.render(liquidType, g);
		}
	}

	/**
	 * Static, so addLand and loadMap change the one list shared by all instances.
	 */
	private static Vector lands = new Vector();
	public static Vector mapEntries = new Vector();
	private static byte liquidType;
	public static int mapWidth;
	public static int mapHeight;
	private static HudPanel backdrop;
	public static boolean hasLiquid;
	/**
	 * Scratch reference reused by hitsLand and applyHit; applyHit's player loop calls hitsLand,
	 * which overwrites it.
	 */
	private Banner currentLand;
	public static short indestructibleIds[];
	int mapId;
	public static byte mapCount;
	public static String levelNames[];
	public static String levelDescriptions[];
	public static byte mapData[];
}
