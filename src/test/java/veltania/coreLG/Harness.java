package veltania.coreLG;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import standin.GameServer;

/**
 * Boots, once per test JVM, the stand-in server on a free port and MicroEmulator headless with the
 * program (MainMidlet, whose two halves run in their own class loaders), then one more game
 * (TerrainMidlet, in the tests' class loader) that the tests drive with key codes.
 */
public final class Harness {
	public static GameServer server;
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;
	private static int users;

	public static synchronized void boot() throws Exception {
		if (server != null) return;
		server = new GameServer(0).start();
		System.setProperty("veltania.server.port", "" + server.getPort());
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--device", "device/device.xml",
				"--appclassloader", "system", "veltania.microedition.MainMidlet" });
		new TerrainMidlet().startApp();
		waitFor("game screen", () -> GameCanvas.currentScreen != null);
	}

	public static void key(int code) {
		GameCanvas.instance.keyPressed(code);
		frames(2);
		GameCanvas.instance.keyReleased(code);
		frames(2);
	}

	/** Waits until the game loop has run n more frames. */
	public static void frames(int n) {
		int until = GameCanvas.frameCounter + n;
		for (int i = 0; i < 40 && GameCanvas.frameCounter < until && GameCanvas.frameCounter >= until - n; i++) sleep(50);
	}

	/** Types text on a phone keypad (multi-tap): letters, digits as themselves in numeric fields, space. */
	public static void type(String text) {
		String[] pad = { " ", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			for (int k = 0; k < 10; k++) {
				int at = pad[k].indexOf(c);
				if (at >= 0 || c == '0' + k && Character.isDigit(c)) {
					for (int n = 0; n <= Math.max(at, 0); n++) key('0' + k);
					sleep(1200);
					break;
				}
			}
		}
	}

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			sleep(50);
		}
	}

	/** A big-endian payload: Integer = int, Short = short, Byte = byte, Boolean = bool, byte[] as is, String = UTF. */
	public static byte[] payload(Object... fields) throws java.io.IOException {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream d = new java.io.DataOutputStream(b);
		for (Object f : fields) {
			if (f instanceof Integer) d.writeInt((Integer) f);
			else if (f instanceof Short) d.writeShort((Short) f);
			else if (f instanceof Byte) d.writeByte((Byte) f);
			else if (f instanceof Boolean) d.writeBoolean((Boolean) f);
			else if (f instanceof byte[]) d.write((byte[]) f);
			else d.writeUTF((String) f);
		}
		return b.toByteArray();
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Leaves the sound prompt and skips the intro, up to the login form. */
	public static void toLoginForm() {
		final LoadProgress b = GameCanvas.loginScreen;
		if (b.intro) key(SOFT1);
		waitFor("the intro", () -> !b.intro);
		if (b.middleCommand != b.userField.command) key(SOFT2);
		waitFor("the login form", () -> b.middleCommand == b.userField.command && GameCanvas.currentScreen == b);
	}

	/** Logs in a new player (fields filled directly; J4's own test types them) and waits for the main menu. */
	public static String login() {
		toLoginForm();
		String name = newUser();
		GameCanvas.loginScreen.userField.setText(name);
		GameCanvas.loginScreen.passField.setText("pw");
		long end = System.currentTimeMillis() + 20000;
		while (GameCanvas.currentScreen != GameCanvas.menuScreen || GameCanvas.activeDialog != null) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for the main menu");
			// fire logs in from the form (again, if a press was lost) and closes the welcome message; wait boxes ignore it
			if (GameCanvas.activeDialog == null ? GameCanvas.currentScreen == GameCanvas.loginScreen : GameCanvas.activeDialog.rightCommand != null
					&& GameCanvas.activeDialog.rightCommand.action instanceof ClearAndRunAction) key(FIRE);
			sleep(100);
		}
		return name;
	}

	/** A fresh account name for each test that logs in. */
	public static String newUser() {
		return "t" + "abcdefghijklmnop".charAt(users++) + (System.nanoTime() % 1000);
	}
}
