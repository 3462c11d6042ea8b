/*
 * Drives a full login from the keypad: it clears both fields, types the name and password by
 * multi-tap, fires, and waits until the server sets the current player. It then checks the saved
 * credentials, the cached packs and the loaded maps.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.Assets;

public class J04LoginTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	/** J4: name and password typed by multi-tap, fire; packs loaded and cached; name saved; main menu. */
	@Test
	public void typedLoginReachesMainMenuAndCachesPacks() {
		Harness.toLoginForm();
		LoadProgress b = GameCanvas.loginScreen;
		// Both fields are cleared first because an earlier test in the same JVM may have filled
		// them.
		b.userField.setText("");
		b.passField.setText("");
		Harness.type("bob");
		// DOWN moves focus from the name field to the password field.
		Harness.key(Harness.DOWN);
		Harness.type("pw");
		assertEquals("bob", b.userField.getText());
		Harness.key(Harness.FIRE);
		Harness.waitFor("login", () -> TerrainMidlet.currentPlayer != null && "bob".equals(TerrainMidlet.currentPlayer.name));
		while (GameCanvas.currentScreen != GameCanvas.menuScreen) Harness.key(Harness.FIRE);
		assertEquals("bob", Assets.loadString("caroun"));
		assertEquals("pw", Assets.loadString("caropass"));
		for (String pack : new String[] { "valuesversion", "tileversion", "iconversion", "playerVersion" })
			assertTrue(pack + " cached", GameUtil.readFirstByte(pack) >= 1);
		assertNotNull(GameUtil.readRecord("tiledata"));
		assertTrue(MapManager.mapCount > 0);
	}
}
