/*
 * Checks the player-list screen in its two views, told apart by viewMode: 2 for friends and 1 for
 * rankings. A second client named zed connects before this player logs in, so zed can be added by
 * name and shows as online. The rankings test adds ten more clients, so with this player and zed
 * the first page holds ten and the second holds two.
 */
package veltania.coreLG;

import static org.junit.Assert.*;
import static veltania.coreLG.Harness.*;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.ListEntry;

public class J14PlayersTest {
	static RoomsProbe zed;

	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		// Connecting zed before login means zed is online when added.
		zed = new RoomsProbe("zed");
		login();
	}

	static PlayerListScreen list() {
		return GameCanvas.playerListScreen;
	}

	/** J14: friends (29): add one by name (36 → 32), shown online with kills/deaths; remove it (33). */
	@Test
	public void friendsAddByNameAndRemove() {
		// setMode(1, 5) jumps straight to a menu sub-mode, with no key navigation.
		GameCanvas.menuScreen.setMode(1, 5);
		key(DOWN);
		key(FIRE);
		waitFor("friends", () -> GameCanvas.currentScreen == list() && list().viewMode == 2);
		assertEquals(0, list().items.size());
		key(SOFT1);
		key(FIRE);
		waitFor("the name dialog", () -> GameCanvas.activeDialog == GameCanvas.playerData);
		type("zed");
		key(SOFT1);
		waitFor("the friend", () -> GameCanvas.currentScreen == list() && list().items.size() == 1);
		ListEntry f = (ListEntry) list().items.elementAt(0);
		assertEquals("zed", f.name);
		// ListEntry.ready serves as the online mark in this list.
		assertTrue("online mark", f.ready);
		// In the SOFT1 menu, the second entry removes the selected friend (33).
		key(SOFT1);
		key(DOWN);
		key(FIRE);
		waitFor("the friend removed", () -> list().items.size() == 0 && GameCanvas.activeDialog == null);
		key(SOFT2);
		waitFor("the menu", () -> GameCanvas.currentScreen == GameCanvas.menuScreen);
	}

	/** J14: rankings (30) page by page ("next page" asks page 1); player info (34) of oneself. */
	@Test
	public void rankingsPagesAndPlayerInfo() throws Exception {
		// Ten more accounts plus zed and this player make twelve, so page one shows ten and page
		// two the remaining two.
		for (int i = 0; i < 10; i++) new RoomsProbe("r" + (char) ('a' + i));
		GameCanvas.menuScreen.setMode(1, 5);
		key(FIRE);
		waitFor("rankings", () -> GameCanvas.currentScreen == list() && list().viewMode == 1 && list().items.size() == 10);
		key(SOFT1);
		key(DOWN);
		key(FIRE);
		waitFor("page 2", () -> list().items.size() == 2);
		key(SOFT2);
		waitFor("the menu", () -> GameCanvas.currentScreen == GameCanvas.menuScreen);
		// Back in the menu, the third entry shows player info in dialogScreen, which must contain
		// this player's name.
		key(DOWN);
		key(DOWN);
		key(FIRE);
		waitFor("player info", () -> GameCanvas.activeDialog == GameCanvas.dialogScreen && RoomsProbe.dialogText().contains(TerrainMidlet.currentPlayer.name));
	}
}
