/*
 * Opens help as the last main-menu entry by wrapping UP from the top. It then holds DOWN and UP
 * for three seconds each and checks that scrolling stops at its bounds. The lower bound comes from
 * the help text's wrapped line count: 40 lines of 15 pixels on a 320-high screen give 600 - 270 =
 * 330.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.FontCache;

public class J19HelpTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		Harness.login();
	}

	/**
	 * scrollY is declared on FontCache and read from helpScreen, so helpScreen must be a
	 * FontCache.
	 */
	private static int scrollY() throws Exception {
		Field f = FontCache.class.getDeclaredField("scrollY");
		f.setAccessible(true);
		return f.getInt(GameCanvas.helpScreen);
	}

	/** J19: the main menu's last entry (reached by wrapping up) opens help; held down/up scroll it (when longer than the screen) within bounds; fire returns. */
	@Test
	public void helpOpensScrollsAndReturns() throws Exception {
		Harness.key(Harness.UP);
		Harness.key(Harness.FIRE);
		assertSame(GameCanvas.helpScreen, GameCanvas.currentScreen);
		int lines = veltania.Fonts.textFont.splitToLines(veltania.Strings.helpText(), BaseScreen.width - 20).length;
		// Text shorter than the view area gives 0, so neither key scrolls it.
		int end = Math.max(0, lines * veltania.Fonts.textFont.getHeight() - (BaseScreen.height - 50));
		GameCanvas.instance.keyPressed(Harness.DOWN);
		Harness.sleep(3000);
		GameCanvas.instance.keyReleased(Harness.DOWN);
		assertEquals("held down scrolls to the end, no further", end, scrollY());
		GameCanvas.instance.keyPressed(Harness.UP);
		Harness.sleep(3000);
		GameCanvas.instance.keyReleased(Harness.UP);
		assertEquals(0, scrollY());
		Harness.key(Harness.FIRE);
		assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
	}
}
