/*
 * Plays one networked battle between the app and a peer client, using held keys, a direct paint
 * call and waits on shared static game state. Each phase depends on the one before. The peer must
 * be ready before FIRE starts the match. The app's turn must come before it walks and shoots.
 * Every 84 shot needs a 23 from the peer before the next turn proceeds. The run ends when the peer
 * leaves, with the win banner, a 200 bonus and the return to the room.
 */
package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import java.io.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.GameMessenger;
import veltania.ListEntry;

public class J10BattleTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	/**
	 * Slot 0 is this player and slot 1 the peer.
	 */
	static Actor unit(int i) {
		return PlayerManager.players[i];
	}

	/**
	 * Holds the key until the condition is met, releases it, then pauses 150 ms before the next
	 * step.
	 */
	static void hold(int code, java.util.function.BooleanSupplier until) {
		GameCanvas.instance.keyPressed(code);
		waitFor("the key's effect", until);
		GameCanvas.instance.keyReleased(code);
		sleep(150);
	}

	/**
	 * SOFT1 opens the battle menu, and the given number of DOWNs picks the entry.
	 */
	static void menu(int entry) {
		key(SOFT1);
		for (int i = 0; i < entry; i++) key(DOWN);
		key(FIRE);
	}

	/** J10: the owner starts; on my turn I walk (21), aim and fire by keys (84): the server's path flies, explodes and carves
	 * the land, the volley's end frees the reader (24 follows); the other's shot costs HP (51); an item heals (26, 51);
	 * skip (49) passes the turn; the other leaves: result banner with money (50, 52), then back to the room. */
	@Test
	public void battleTurnByTurn() throws Exception {
		login();
		GameMessenger.getInstance().sendBoardJoin((byte) 0, (byte) 0, "");
		waitFor("the room", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen);
		RoomsProbe peer = new RoomsProbe(newUser());
		peer.send(8, (byte) 0, (byte) 0, "");
		peer.send(16, true);
		waitFor("the other ready", () -> ((ListEntry) GameCanvas.teamRoomScreen.players.elementAt(1)).ready);
		key(FIRE);
		waitFor("the battle", () -> GameCanvas.currentScreen == GameCanvas.fightScreen);
		assertTrue("lands", BattleScreen.arena.hitsLand(unit(0).x, unit(0).y + 1));
		assertEquals(720, unit(1).x);
		// The first 24 names who starts; if it is the peer (1), the peer skips with 49 and the
		// following 24 passes the turn.
		if (peer.await(24).readByte() == 1) {
			peer.send(49);
			peer.await(24);
		}
		waitFor("my turn", () -> PlayerManager.isCurrentPlayer() && Camera.mode == 1);
		Actor me = unit(0);
		int x = me.x, angle = me.angle;
		// Energy rises while walking; reaching 5 is enough to see x grow.
		hold(RIGHT, () -> me.energy >= 5);
		assertTrue(me.x > x);
		// Drains 21 messages until one for unit 0 reports its final x, since several positions may
		// be echoed during the walk.
		for (DataInputStream moved; (moved = peer.await(21)).readByte() != 0 || moved.readShort() != me.x;)
			;
		hold(UP, () -> me.angle > angle);
		hold(FIRE, () -> me.power >= 10);
		waitFor("the shot", () -> BulletSpawner.shooting);
		Projectile p = (Projectile) BattleScreen.volley.bullets.elementAt(0);
		// The path's last point must be on land, so once the crater is carved the same point reads
		// empty.
		int ex = p.pathX[p.pathX.length - 1], ey = p.pathY[p.pathY.length - 1];
		assertTrue(BattleScreen.arena.hitsLand(ex, ey));
		// Painting once into an off-screen 240x320 image runs the draw code in the middle of the
		// flight.
		GameCanvas.instance.paint(Image.createImage(240, 320).getGraphics());
		waitFor("the flight", () -> p.pathIndex > 5);
		assertEquals("my shot, echoed to the other", 0, peer.await(84).readByte());
		// The peer's 23 ends the volley, and the turn then passes to unit 1.
		peer.send(23);
		waitFor("the crater", () -> !BattleScreen.arena.hitsLand(ex, ey));
		waitFor("the next turn (24 after 84)", () -> PlayerManager.currentPlayer == 1);

		int hp = me.health;
		// The peer fires near this unit; after its 23 the health must drop, via 51.
		peer.send(84, (byte) 0, (short) (me.x + 20), (short) (me.y - 30), (short) 90, (byte) 0, (byte) 1);
		peer.await(84);
		peer.send(23);
		waitFor("the damage (51)", () -> me.health < hp);
		waitFor("my turn", () -> PlayerManager.isCurrentPlayer() && Camera.mode == 1);
		int hurt = me.health;
		// Entry 2 uses an item: the heal adds 30 capped at 100, so 85 becomes 100 and 60 becomes
		// 90.
		menu(2);
		key(FIRE);
		assertEquals(0, peer.await(26).readByte());
		waitFor("the heal (51)", () -> me.health == Math.min(100, hurt + 30));
		// Entry 3 skips, and the 24 that follows names unit 1.
		menu(3);
		assertEquals("skip (49) passes the turn", 1, peer.await(24).readByte());

		int money = TerrainMidlet.currentPlayer.money;
		// The peer's 15 ends the match; the banner must become the win text, and money must rise
		// by exactly 200.
		peer.send(15);
		waitFor("the result", () -> !"".equals(BattleScreen.banner));
		assertEquals(veltania.Strings.getWinMessage(), BattleScreen.banner);
		waitFor("the win bonus (52)", () -> TerrainMidlet.currentPlayer.money == money + 200);
		key(FIRE);
		waitFor("back to the room", () -> GameCanvas.currentScreen == GameCanvas.teamRoomScreen);
	}
}
