/*
 * Goes from the main menu to the character screen, buys the locked ninth character, and fails to
 * buy the eighth for lack of money. It then chooses the character it bought. Lock state and prices
 * live in SlotScreen's static arrays indexed by slot, and a slot reads 1 once bought. The server
 * account is checked to confirm it recorded the chosen character.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.Strings;

public class J13CharacterShopTest {
	static String user;

	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		user = Harness.login();
	}

	/** J13: nine characters; a locked one shows its price and is bought (74), the next costs more than is left; choosing one sends 69. */
	@Test
	public void buyAndChooseACharacter() {
		MenuShopProbe.mainEntry(0);
		Harness.key(Harness.DOWN);
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertSame(GameCanvas.characterScreen, GameCanvas.currentScreen);
		// Three LEFTs must wrap past the first slot and land on 8.
		for (int i = 0; i < 3; i++) Harness.key(Harness.LEFT);
		assertEquals("left wraps round the nine", 8, SlotScreen.selectedSlot);
		assertEquals(0, SlotScreen.slotLocked[8]);
		int price = SlotScreen.slotCosts[8], money = TerrainMidlet.currentPlayer.money;
		// FIRE on a locked slot shows its price followed by "~"; the second FIRE confirms the
		// purchase (74).
		Harness.key(Harness.FIRE);
		assertTrue(MenuShopProbe.dialogText().contains(price + "~"));
		Harness.key(Harness.FIRE);
		Harness.waitFor("the purchase", () -> SlotScreen.slotLocked[8] == 1 && GameCanvas.activeDialog == null);
		assertEquals(money - price, TerrainMidlet.currentPlayer.money);
		Harness.key(Harness.LEFT);
		// Slot 7 now costs more than the money left, so confirming shows the not-enough-money
		// message and the slot stays locked.
		assertTrue(SlotScreen.slotCosts[7] > TerrainMidlet.currentPlayer.money);
		Harness.key(Harness.FIRE);
		Harness.key(Harness.FIRE);
		assertEquals(Strings.notEnoughMoneyMessage(), MenuShopProbe.dialogText());
		Harness.key(Harness.FIRE);
		assertEquals(0, SlotScreen.slotLocked[7]);
		// RIGHT returns to slot 8; FIRE on an unlocked slot chooses it (69), and the screen goes
		// back to the menu.
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.FIRE);
		Harness.waitFor("the chosen character", () -> TerrainMidlet.currentPlayer.characterType == 8);
		assertEquals((byte) 8, MenuShopProbe.account(user, "character"));
		Harness.waitFor("back to the menu", () -> GameCanvas.currentScreen == GameCanvas.menuScreen && GameCanvas.activeDialog == null);
	}
}
