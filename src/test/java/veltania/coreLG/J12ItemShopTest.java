/*
 * Buys one item from the shop grid and checks that the client and the server agree afterwards. The
 * quantity dialog starts at one step of the item, and each RIGHT adds a step. FIRE charges count
 * times cost on the client at once, while the server's account is polled until it matches.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class J12ItemShopTest {
	static String user;

	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		user = Harness.login();
	}

	/** J12: the grid, the quantity dialog stepping by the item's step, the purchase sent as 72 and the amounts and money after it. */
	@Test
	public void buyItemsFromTheGrid() {
		MenuShopProbe.mainEntry(1);
		GameState shop = GameCanvas.itemShopScreen;
		assertSame(shop, GameCanvas.currentScreen);
		// Two RIGHTs select the third cell, whose item has type 2; index 2 of the server's items
		// array holds the same item.
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.RIGHT);
		ItemType item = GameState.selectedUnit();
		assertEquals(2, item.type);
		// item.power acts as the quantity step and item.level as the owned amount.
		int owned = item.level, money = TerrainMidlet.currentPlayer.money, step = item.power;
		Harness.key(Harness.FIRE);
		assertTrue("the quantity dialog opens", shop.placing);
		assertEquals(step, GameState.pendingCount);
		Harness.key(Harness.RIGHT);
		assertEquals(2 * step, GameState.pendingCount);
		// RIGHT then LEFT returns to two steps: with step 5 the count goes 5, 10, 15 and back to
		// 10.
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.LEFT);
		assertEquals(2 * step, GameState.pendingCount);
		MenuShopProbe.paint();
		Harness.key(Harness.FIRE);
		assertFalse(shop.placing);
		assertEquals(owned + 2 * step, item.level);
		assertEquals(money - 2 * step * item.cost, TerrainMidlet.currentPlayer.money);
		Harness.key(Harness.SOFT2);
		assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
		Harness.waitFor("the server's purchase", () -> ((byte[]) MenuShopProbe.account(user, "items"))[2] == owned + 2 * step);
		assertEquals(money - 2 * step * item.cost, MenuShopProbe.account(user, "money"));
		// After a few frames the grid entry and the money still show the purchase.
		MenuShopProbe.frames(5);
		assertEquals(owned + 2 * step, GameState.unitAt(2).level);
		assertEquals(money - 2 * step * item.cost, TerrainMidlet.currentPlayer.money);
	}
}
