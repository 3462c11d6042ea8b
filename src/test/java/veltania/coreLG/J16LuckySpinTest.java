/*
 * Spins the lucky wheel twice, once with a stake the player can pay and once with a stake above
 * the balance. The spin screen keeps the server's rewards, the lucky index, the cursor and the
 * remaining steps in private fields, read by reflection. The wheel has stopped when steps reach 0
 * and a dialog is shown. Money is checked in three places: the server account, the player and the
 * screen's own balance.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class J16LuckySpinTest {
	static String user;

	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		user = Harness.login();
	}

	/** J16: a stake chosen from the left soft menu, 97 sent, the wheel stops on the server's index and shows its reward and the new balance. */
	@Test
	public void spinStopsOnTheLuckyIndex() {
		MenuShopProbe.mainEntry(2);
		GameSession spin = GameCanvas.luckySpinScreen;
		assertSame(spin, GameCanvas.currentScreen);
		int before = TerrainMidlet.currentPlayer.money;
		Harness.key(Harness.SOFT1);
		assertTrue(GameCanvas.scrollMenu.visible);
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		// The second stake in the soft menu becomes selectedAmount.
		assertEquals(spin.amounts[1], spin.selectedAmount);
		MenuShopProbe.frames(2);
		Harness.key(Harness.FIRE);
		Harness.waitFor("the server's spin", () -> MenuShopProbe.get(spin, "rewards") != null);
		Harness.waitFor("the wheel to stop", () -> (Integer) MenuShopProbe.get(spin, "steps") == 0 && GameCanvas.activeDialog != null);
		int lucky = (Integer) MenuShopProbe.get(spin, "lucky");
		assertEquals(lucky, MenuShopProbe.get(spin, "cursor"));
		RewardMessage r = (RewardMessage) ((Vector<?>) MenuShopProbe.get(spin, "rewards")).elementAt(lucky);
		assertEquals(r.message, MenuShopProbe.dialogText());
		MenuShopProbe.paint();
		// The stake is always taken, and only a reward of kind 1 adds its amount: 5000 with a 1000
		// stake and a kind-1 reward of 3000 gives 7000.
		int money = before - spin.amounts[1] + (r.kind == 1 ? r.amount : 0);
		assertEquals(money, MenuShopProbe.account(user, "money"));
		assertEquals(money, TerrainMidlet.currentPlayer.money);
		assertEquals("the balance shown", money, spin.balance);
		Harness.key(Harness.FIRE);
		Harness.key(Harness.SOFT2);
		assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
	}

	/** A spin the server refuses (stake above the money: its top-up offer) leaves the balance shown as it was. */
	@Test
	public void refusedSpinKeepsTheBalance() {
		// Buys characters until money falls below 10000; g cycles 5, 0, 1, 2 and so on, and each
		// slot is g offset by slotLimit.
		for (int g = 5; TerrainMidlet.currentPlayer.money >= 10000; g = (g + 1) % 6) {
			final int slot = g + SlotScreen.slotLimit;
			veltania.GameMessenger.getInstance().sendBuyGun((byte) g);
			Harness.waitFor("a character bought", () -> SlotScreen.slotLocked[slot] == 1);
		}
		int money = TerrainMidlet.currentPlayer.money;
		MenuShopProbe.mainEntry(2);
		GameSession spin = GameCanvas.luckySpinScreen;
		Harness.key(Harness.SOFT1);
		// The fifth stake is 10000, which is more than is left.
		for (int i = 0; i < 4; i++) Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertEquals(10000, spin.selectedAmount);
		MenuShopProbe.frames(2);
		Harness.key(Harness.FIRE);
		MenuShopProbe.waitText("the server's offer", "không đủ tiền");
		// A refused spin leaves both the shown balance and the player's money unchanged.
		assertEquals(money, spin.balance);
		assertEquals(money, TerrainMidlet.currentPlayer.money);
		// The first SOFT2 dismisses the offer and the second leaves the screen.
		Harness.key(Harness.SOFT2);
		assertNull(GameCanvas.activeDialog);
		Harness.key(Harness.SOFT2);
		assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
	}
}
