package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.ListEntry;
import veltania.Message;
import veltania.PacketHandler;

public class BattleRulesTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		login();
	}

	static void msg(int id, Object... fields) throws Exception {
		PacketHandler.getInstance().handleMessage(new Message((byte) id, payload(fields)));
	}

	/** A 1 vs 1 battle on a map, started offline (from the menu, as msg 20 would): me in slot 0 at (x0, y), "Enemy" in slot 1 at (x1, y). */
	static void battle(int map, int x0, int x1, int y) {
		GameCanvas.menuScreen.onEnter();
		sleep(200);
		Vector ps = GameCanvas.teamRoomScreen.players;
		ps.removeAllElements();
		for (int i = 0; i < 8; i++) {
			ListEntry e = new ListEntry();
			e.hp = 100;
			e.name = i == 0 ? TerrainMidlet.currentPlayer.name : "Enemy";
			e.id = i == 0 ? TerrainMidlet.currentPlayer.id : -2 - i;
			ps.addElement(e);
		}
		short[] xs = { (short) x0, (short) x1, -1, -1, -1, -1, -1, -1 }, ys = { (short) y, (short) y, -1, -1, -1, -1, -1, -1 };
		GameCanvas.fightScreen.initBattle((byte) map, (byte) 30, xs, ys);
		GameCanvas.fightScreen.onEnter();
	}

	static int[] paint() {
		Image img = Image.createImage(240, 320);
		GameCanvas.fightScreen.paint(img.getGraphics());
		int[] px = new int[240 * 320];
		img.getRGB(px, 0, 240, 0, 0, 240, 320);
		return px;
	}

	/** BattleScreen.paint under the camera's translation: lands (drawRGB runs) and units are drawn; the type-4 dim halves the view instead of throwing. */
	@Test
	public void paintUnderCameraTranslation() {
		battle(0, 300, 600, 500);
		sleep(300);
		Camera.mode = 0;
		Camera.camX = 100;
		Camera.camY = 300;
		int[] plain = paint();
		int unit = (500 - 10 - 300) * 240 + 300 - 100, land = (560 - 300) * 240 + 20;
		assertEquals("land", 0x4E9A3A, plain[land] & 0xffffff);
		assertNotEquals("the unit over the sky", plain[unit - 40], plain[unit]);
		BattleScreen.dimmed = true;
		int[] dim = paint();
		BattleScreen.dimmed = false;
		assertEquals("dimmed land", 0x27, dim[land] >> 16 & 0xff, 1);
	}

	/** hitsLand: opaque pixels of a block are land, air is not; a crater clears its pixels (and only them); an indestructible block (msg 92) keeps them; a unit over a crater falls. */
	@Test
	public void landHitsAndCraters() throws Exception {
		battle(1, 200, 900, 420);
		MapManager m = BattleScreen.arena;
		assertTrue(m.hitsLand(10, 420));
		assertFalse(m.hitsLand(10, 419));
		m.applyHit(100, 440, (byte) 0);
		assertFalse(m.hitsLand(100, 440));
		assertTrue(m.hitsLand(100, 470));
		assertTrue(m.hitsLand(130, 440));
		assertTrue(m.hitsLand(500, 670));
		m.applyHit(500, 670, (byte) 0);
		assertTrue("indestructible", m.hitsLand(500, 670));
		Actor me = PlayerManager.players[0];
		waitFor("standing", () -> me.y == 420);
		m.applyHit(200, 425, (byte) 0);
		waitFor("the fall into the crater", () -> me.y > 440);
	}

	/** The camera follows a unit but stays inside the map: 0..mapWidth-width, -1000..mapHeight-height; free panning is clamped too. */
	@Test
	public void cameraClampsToMap() {
		battle(0, 10, 950, 500);
		waitFor("left edge", () -> Camera.camX == 0);
		BattleScreen.camera.setTarget(1);
		waitFor("right edge", () -> Camera.camX == MapManager.mapWidth - BaseScreen.width);
		assertTrue(Camera.camY <= MapManager.mapHeight - BaseScreen.height);
		key(SOFT2);
		assertEquals("free camera", 0, Camera.mode);
		GameCanvas.instance.keyPressed(RIGHT);
		GameCanvas.instance.keyPressed(DOWN);
		sleep(1500);
		GameCanvas.instance.keyReleased(RIGHT);
		GameCanvas.instance.keyReleased(DOWN);
		assertEquals(MapManager.mapWidth - BaseScreen.width, Camera.camX);
		assertEquals(MapManager.mapHeight - BaseScreen.height, Camera.camY);
		Camera.pendingY = -5000;
		sleep(200);
		assertEquals(-1000, Camera.camY);
		key(FIRE);
		assertEquals("back to the player", 1, Camera.mode);
	}

	/** Msg 24 passes the turn: on another's turn keys move nothing and charge nothing; on mine they do, until the energy runs out. */
	@Test
	public void turnPassingGatesInput() throws Exception {
		battle(0, 300, 600, 500);
		Actor me = PlayerManager.players[0];
		waitFor("standing", () -> me.standing);
		msg(24, (byte) 1);
		assertEquals(1, PlayerManager.currentPlayer);
		assertFalse(PlayerManager.isCurrentPlayer());
		key(RIGHT);
		GameCanvas.instance.keyPressed(FIRE);
		sleep(400);
		GameCanvas.instance.keyReleased(FIRE);
		assertEquals(300, me.x);
		assertEquals(0, me.power);
		Actor.waiting = true;
		msg(24, (byte) 0);
		assertTrue(PlayerManager.isCurrentPlayer());
		assertFalse(Actor.waiting);
		assertTrue(me.hasTurn && me.canAct);
		GameCanvas.instance.keyPressed(RIGHT);
		sleep(2500);
		GameCanvas.instance.keyReleased(RIGHT);
		assertEquals(40, me.energy);
		int x = me.x;
		key(RIGHT);
		assertEquals("no energy left", x, me.x);
		assertTrue(x > 330);
	}

	/** A loss (50): the other team's units play the win animation and none may act; a bonus (52) for someone not in the room shows nothing. */
	@Test
	public void lossAnimatesTheWinners() throws Exception {
		battle(0, 300, 600, 500);
		msg(50, (byte) 2, (byte) 10, -5);
		assertEquals(veltania.Strings.getLoseMessage(), BattleScreen.banner);
		assertEquals(5, PlayerManager.players[1].animState);
		assertNotEquals(5, PlayerManager.players[0].animState);
		assertFalse(PlayerManager.players[0].inPlay);
		GameCanvas.fightScreen.showMoneyBonus(10, 999);
	}

	/** Msg 64 with a small unit count: the battle still holds the 8 room slots and the bosses of msg 89. */
	@Test
	public void unitArrayHoldsSlotsAndBosses() throws Exception {
		msg(64, (byte) 50, new byte[100], (byte) 0, (byte) 0, (byte) 0, (byte) 2, (byte) 1, (byte) 0, (byte) 9);
		battle(0, 300, 600, 500);
		assertNotNull(PlayerManager.players[1]);
		msg(89, (byte) 1, 77, "Boss", (short) 300, (byte) 9, (short) 450, (short) 500);
		assertTrue(PlayerManager.players[8] instanceof BotUnit);
	}
}
