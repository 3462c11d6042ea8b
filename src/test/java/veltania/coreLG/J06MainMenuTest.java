/*
 * Drives the main menu with real key presses after the shared harness boots and logs in, and reads
 * private menu state by reflection through MenuShopProbe. The single test checks that selection
 * wraps, that fire opens nested modes and the right soft key closes them, and then runs the exit
 * question through both answers. It ends by checking that the frame counter has stopped moving.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class J06MainMenuTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		Harness.login();
		// The exit check later relies on LoginAreaProbe.requests staying empty until "yes" is
		// chosen, so recording must start before any key press.
		LoginAreaProbe.recordDevice();
	}

	/**
	 * The cast assumes selectedIndex holds an int.
	 */
	private static int selected() {
		return (Integer) MenuShopProbe.get(GameCanvas.menuScreen, "selectedIndex");
	}

	/** J6: up/down wrap, fire opens a sub-menu whose items slide in, the right soft key closes it; exit asks, "no" stays, "yes" ends. */
	@Test
	public void menuMovesOpensClosesAndExits() {
		MainMenuScreen m = GameCanvas.menuScreen;
		Harness.key(Harness.DOWN);
		assertEquals(1, selected());
		Harness.key(Harness.UP);
		Harness.key(Harness.UP);
		// Selection starts at 0: DOWN gives 1, two UPs give 0 and then wrap to 6, so the menu has
		// seven entries.
		assertEquals("up from the top wraps to the last item", 6, selected());
		Harness.key(Harness.DOWN);
		assertEquals(0, selected());
		Harness.key(Harness.FIRE);
		assertEquals(1, MainMenuScreen.mode);
		assertEquals(0, MainMenuScreen.subMode);
		// itemX is static, so it is read from the class; mode 1 shows four items.
		int[] x = (int[]) MenuShopProbe.get(MainMenuScreen.class, "itemX");
		assertEquals(4, x.length);
		// Fifteen frames bring every item to within one pixel of the screen centre.
		MenuShopProbe.frames(15);
		for (int i = 0; i < x.length; i++) assertTrue("item " + i + " slid in: " + x[i], Math.abs(x[i] - BaseScreen.width / 2) <= 1);
		Harness.key(Harness.FIRE);
		assertEquals("team battle opens the sizes", 2, MainMenuScreen.mode);
		Harness.key(Harness.SOFT2);
		assertEquals(1, MainMenuScreen.mode);
		Harness.key(Harness.SOFT2);
		assertEquals(0, MainMenuScreen.mode);
		assertEquals(0, selected());

		// At mode 0 the right soft key opens the exit question; the second press answers no.
		Harness.key(Harness.SOFT2);
		assertSame("exit asks", GameCanvas.dialogScreen, GameCanvas.activeDialog);
		Harness.key(Harness.SOFT2);
		assertNull("no closes the question", GameCanvas.activeDialog);
		assertSame(m, GameCanvas.currentScreen);
		assertTrue(LoginAreaProbe.requests.isEmpty());
		// The question opens again and SOFT1 answers yes; keyPressed is used instead of key so the
		// release waits until the exit request has arrived.
		Harness.key(Harness.SOFT2);
		GameCanvas.instance.keyPressed(Harness.SOFT1);
		Harness.waitFor("exit", () -> LoginAreaProbe.requests.contains("exit"));
		GameCanvas.instance.keyReleased(Harness.SOFT1);
		// If the counter is unchanged after 300 ms, the loop has ended.
		int frame = GameCanvas.frameCounter;
		Harness.sleep(300);
		assertEquals("the game loop stopped", frame, GameCanvas.frameCounter);
	}
}
