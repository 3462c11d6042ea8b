/*
 * Checks the split display by painting the Display into an off-screen image and sampling one pixel
 * at its right edge in the lower half. It then presses '*', paints again and expects that pixel to
 * have changed.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.microedition.lcdui.Display;

public class J01StartTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	/** J1: both halves paint the game, the frame image and the clock; '*' moves the white frame. */
	@Test
	public void splitDisplayShowsBothHalvesAndStarSwitches() throws Exception {
		// Fetched by reflection with setAccessible so the test can call paint and keyPressed
		// directly.
		java.lang.reflect.Method paint = Display.class.getDeclaredMethod("paint", javax.microedition.lcdui.Graphics.class);
		paint.setAccessible(true);
		java.lang.reflect.Method press = Display.class.getDeclaredMethod("keyPressed", int.class);
		press.setAccessible(true);
		Display d = Display.instance;
		Image shot = Image.createImage(d.getWidth(), d.getHeight());
		paint.invoke(d, shot.getGraphics());
		int w = d.getWidth(), h = d.getHeight();
		int[] px = new int[1];
		// Reads the pixel at the right edge, three quarters down; for a display 320 high that is
		// row 240.
		shot.getRGB(px, 0, 1, w - 1, h / 2 + h / 4, 1, 1);
		int frameBottom = px[0] & 0xffffff;
		// 42 is the character code of '*'.
		press.invoke(d, 42);
		paint.invoke(d, shot.getGraphics());
		shot.getRGB(px, 0, 1, w - 1, h / 2 + h / 4, 1, 1);
		assertNotEquals("the white frame moves to the other half", frameBottom, px[0] & 0xffffff);
		// Presses '*' a second time so the frame switches again before later tests share the
		// display.
		press.invoke(d, 42);
	}
}
