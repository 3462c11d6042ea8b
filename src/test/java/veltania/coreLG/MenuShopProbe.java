package veltania.coreLG;

import java.lang.reflect.Field;
import java.util.Map;

/** Test helpers for the menu and shop area: private state, the open dialog's text, the server's account. */
final class MenuShopProbe {

	static Object get(Object owner, String name) {
		try {
			Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			while (c.getSuperclass() != null && !hasField(c, name)) c = c.getSuperclass();
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner instanceof Class ? null : owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static boolean hasField(Class<?> c, String name) {
		for (Field f : c.getDeclaredFields()) if (f.getName().equals(name)) return true;
		return false;
	}

	/** The open dialog's text, lines joined by spaces ("" when none). */
	static String dialogText() {
		Object d = GameCanvas.activeDialog;
		return d == null ? "" : String.join(" ", (String[]) get(d, "lines"));
	}

	static void waitText(String what, String fragment) {
		Harness.waitFor(what, () -> dialogText().contains(fragment));
	}

	/** Paints the game (screen, dialog, menus) into an offscreen image; fails on any drawing error. */
	static void paint() {
		GameCanvas.instance.paint(javax.microedition.lcdui.Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
	}

	/** Waits for n frames of the game loop. */
	static void frames(int n) {
		int end = GameCanvas.frameCounter + n;
		Harness.waitFor(n + " frames", () -> GameCanvas.frameCounter >= end);
	}

	/** A field of the stand-in server's account for the player (money, items, chars, pass). */
	static Object account(String name, String field) {
		synchronized (Harness.server) {
			return get(((Map<?, ?>) get(Harness.server, "accounts")).get(name), field);
		}
	}

	/** Opens main-menu entry i (from the top of the main menu) with down and fire. */
	static void mainEntry(int i) {
		GameCanvas.clearDialog();
		if (GameCanvas.currentScreen != GameCanvas.menuScreen) GameCanvas.menuScreen.onEnter();
		while (MainMenuScreen.mode != 0) Harness.key(Harness.SOFT2);
		while ((Integer) get(GameCanvas.menuScreen, "selectedIndex") != i) Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
	}
}
