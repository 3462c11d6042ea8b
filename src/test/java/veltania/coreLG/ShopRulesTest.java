package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.Strings;

public class ShopRulesTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		Harness.login();
		MenuShopProbe.mainEntry(1);
	}

	private static GameState pick(int index) {
		GameState shop = GameCanvas.itemShopScreen;
		if (shop.placing) Harness.key(Harness.SOFT2);
		while (GameState.selectedUnit().type != index) Harness.key(Harness.RIGHT);
		Harness.key(Harness.FIRE);
		return shop;
	}

	/** The quantity moves by the item's step, never takes the owned amount past 99, and a full item opens no dialog. */
	@Test
	public void quantityStepsAndNeverPasses99() {
		GameState.unitAt(3).level = 50;
		pick(3);
		int step = GameState.unitAt(3).power;
		assertEquals(step, GameState.pendingCount);
		Harness.key(Harness.LEFT);
		assertEquals("never below one step", step, GameState.pendingCount);
		for (int i = 0; i < 4; i++) Harness.key(Harness.RIGHT);
		assertEquals(49, GameState.pendingCount);
		GameState.unitAt(4).level = 95;
		pick(4);
		assertEquals(4, GameState.pendingCount);
		Harness.key(Harness.LEFT);
		assertEquals("left keeps the room up to 99", 4, GameState.pendingCount);
		Harness.key(Harness.RIGHT);
		assertEquals(4, GameState.pendingCount);
		Harness.key(Harness.FIRE);
		assertEquals(99, GameState.unitAt(4).level);
		Harness.key(Harness.FIRE);
		assertFalse("a full item opens no dialog", GameCanvas.itemShopScreen.placing);
		assertEquals(Strings.maxAmountMessage(), MenuShopProbe.dialogText());
		Harness.key(Harness.FIRE);
	}

	/** A quantity that costs more than the money shows "not enough money" and changes nothing. */
	@Test
	public void notEnoughMoneyBuysNothing() {
		GameState shop = pick(5);
		ItemType item = GameState.unitAt(5);
		int owned = item.level;
		TerrainMidlet.currentPlayer.money = GameState.pendingCount * item.cost - 1;
		Harness.key(Harness.FIRE);
		assertEquals(Strings.notEnoughMoneyMessage(), MenuShopProbe.dialogText());
		assertEquals(owned, item.level);
		assertEquals(GameState.pendingCount * item.cost - 1, TerrainMidlet.currentPlayer.money);
		Harness.key(Harness.FIRE);
		assertTrue("the dialog stays open", shop.placing);
	}

	/** The item-slot filter: unowned items empty their slot, the last two slots hold items 12 and 13 when owned, else are locked. */
	@Test
	public void slotFilter() {
		GameState.unitAt(7).level = 0;
		GameState.unitAt(12).level = 3;
		GameState.unitAt(13).level = 0;
		int[] slots = { 2, 7, -2, 0, 5, 9 };
		assertSame(slots, GameState.filterSlots(slots));
		assertArrayEquals(new int[] { 2, -2, -2, 0, 12, -1 }, slots);
		GameState.unitAt(12).level = 0;
		GameState.unitAt(13).level = 1;
		assertArrayEquals(new int[] { 2, -2, -2, 0, -1, 13 }, GameState.filterSlots(slots));
	}
}
