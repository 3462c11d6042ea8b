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
		loaded = false;
		currentObject = null;
		this.mapId = mapId;
		byte[] mapData = null;
		for (int i = 0; i < mapEntries.size(); i++)
		{
			MapEntry pmd = (MapEntry)mapEntries.elementAt(i);
			if (pmd.type == mapId)
			{
				mapData = pmd.data;
			}
		}

		byte[] data = mapData;
		GameUtil.imageCache = new ResourceArchive(MapManager.mapData);
		Hashtable imgMap = new Hashtable();
		int currPos = 0;
		mapWidth = GameUtil.readUnsignedShort(0, data);
		currPos += 2;
		mapHeight = GameUtil.readUnsignedShort(2, data);
		currPos += 2;
		byte landblockCount = data[4];
		if (lands.size() > 0)
		{
			lands.removeAllElements();
		}
		int lids[] = new int[landblockCount];
		currPos++;
		for (int i = 0; i < landblockCount; i++)
		{
			lids[i] = data[currPos];
			GameUtil.log("land ID= " + lids[i]);
			if (!imgMap.containsKey((new StringBuffer()).append(lids[i]).toString()))
			{
				imgMap.put((new StringBuffer()).append(lids[i]).toString(), GameUtil.imageCache.getImage((new StringBuffer()).append(lids[i]).append(".png").toString()));
				GameUtil.log("land ID= " + lids[i]);
				Banner lb = new Banner(GameUtil.readUnsignedShort(currPos + 1, data), GameUtil.readUnsignedShort(currPos + 3, data), (Image)imgMap.get((new StringBuffer()).append(lids[i]).toString()), !isSpecialId(lids[i]));
				lands.addElement(lb);
			}
			else
			{
				Banner lb = new Banner(GameUtil.readUnsignedShort(currPos + 1, data), GameUtil.readUnsignedShort(currPos + 3, data), (Image)imgMap.get((new StringBuffer()).append(lids[i]).toString()), !isSpecialId(lids[i]));
				lands.addElement(lb);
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

		HudPanel.groundLine = mapHeight - (HudPanel.topImage.getHeight() + HudPanel.bottomImage.getHeight()) + 37;
		GameUtil.log("MAPID= " + mapId);
		for (int i = 0; i < mapEntries.size(); i++)
		{
			MapEntry pmd = (MapEntry)mapEntries.elementAt(i);
			if (mapId == pmd.type)
			{
				if(mapId == 36 || mapId == 37 || mapId == 38 || mapId == 39)
				{
					currentObject = new HudPanel((byte)14);
				}else
				currentObject = new HudPanel((byte)pmd.sheetX);
				if (pmd.frameWidth != -1)
				{
					currentObject.offsetX = pmd.frameWidth;
				}
				if (pmd.sheetY != -1)
				{
					currentObject.offsetY = pmd.sheetY;
				}
				if (pmd.frameCount != -1)
				{
					HudPanel.groundLine += pmd.frameCount;
				}
				if (pmd.frameHeight != -1)
				{
					objectType = (byte)pmd.frameHeight;
					loaded = true;
				}
				// only the first matching entry is applied
				break;
			}
		}

	}

	private static boolean isSpecialId(int id)
	{
		for (int i = 0; i < specialIds.length; i++)
		{
			if (id == specialIds[i])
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

	public static boolean placeObject(int x, int y, byte direction)
	{
		if (BattleScreen.mode == 2)
		{
			if (BattleScreen.effects.size() > 3)
				return true;
		}
		if( BattleScreen.mode == 1 && BattleScreen.effects.size() > 6)
			return true;
		if (objectType == 0)
		{
			if (y >= HudPanel.groundLine + 48)
			{
				switch (direction)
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
		if (objectType == 1)
		{
			if (y >= HudPanel.hazardLine)
			{
				switch (direction)
				{
				case 0:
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
		}else if (objectType == 2)
		{
			if (y >= HudPanel.hazardLine)
			{
				switch (direction)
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

	public final void applyHit(int x, int y, byte direction)
	{
		int width = Banner.widthOf(direction);
		int height = Banner.heightOf(direction);
		for (int i = 0; i < lands.size(); i++)
		{
			currentLand = (Banner)lands.elementAt(i);
			if (currentLand.hittable && GameUtil.rectsOverlap(x - width / 2, y - height / 2, width, height, currentLand.x, currentLand.y, currentLand.width, currentLand.height))
				((Banner)lands.elementAt(i)).hit(x, y, direction);
		}

		for (int i = 0; i < PlayerManager.players.length; i++)
		{
			if(PlayerManager.players[i] != null)
			{
				if (GameUtil.pointInRect(PlayerManager.players[i].x, PlayerManager.players[i].y, x - width / 2, y - height / 2, width, height))
				{
					if (PlayerManager.players[i].state != 5 && PlayerManager.players[i].animFrame != 30)
						PlayerManager.players[i].setFacing(x <= PlayerManager.players[i].x ? 0 : 2);
					PlayerManager.players[i].standing = false;
					PlayerManager.players[i].hurt = true;
					PlayerManager.players[i].redraw = true;
				}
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

	public static void updateLands()
	{
		if (currentObject != null)
		{
			currentObject.update();
		}
		for (int i = 0; i < lands.size(); i++)
		{
			if ((Banner)lands.elementAt(i) != null)
				((Banner)lands.elementAt(i)).update();
		}

	}

	public static void renderLands(Graphics g)
	{
		for (int i = 0; i < lands.size(); i++)
		{
			if ((Banner)lands.elementAt(i) != null)
				((Banner)lands.elementAt(i)).render(g);
		}

	}

	public static void renderObject(Graphics g)
	{
		if (currentObject != null)
		{
			currentObject.render(g);
		}
	}

	public static void renderPlacement(Graphics g)
	{
		if (currentObject != null)
		{
			currentObject.render(objectType, g);
		}
	}

	private static Vector lands = new Vector();
	public static Vector mapEntries = new Vector();
	private static byte objectType;
	public static int mapWidth;
	public static int mapHeight;
	private static HudPanel currentObject;
	public static boolean loaded;
	private Banner currentLand;
	public static short specialIds[];
	int mapId;
	public static byte modeFlag;
	public static String levelNames[];
	public static String levelDescriptions[];
	public static byte mapData[];
}
