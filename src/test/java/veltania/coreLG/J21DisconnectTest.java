/*
 * Checks recovery after the server is lost. After login the test stops Harness.server and expects
 * the login form, a disconnect message and the connection flag cleared. It then starts a new
 * server on the same port. The first fire press only dismisses the message and keeps the user
 * name. The second logs in again, and fire is pressed on any greeting dialog until the main menu
 * shows.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.GameServer;

public class J21DisconnectTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	/** J21: the server goes away → the login form with a message; once it is back, fire logs in again. */
	@Test
	public void serverLossReturnsToLoginAndReloginWorks() throws Exception {
		String name = Harness.login();
		int port = Harness.server.getPort();
		Harness.server.stop();
		Harness.waitFor("the login form", () -> GameCanvas.currentScreen == GameCanvas.loginScreen);
		LoginAreaProbe.waitText("the disconnect message", "kết nối");
		assertFalse(veltania.Connection.getInstance().connected);
		Harness.server = new GameServer(port).start();
		Harness.key(Harness.FIRE);
		assertNull(GameCanvas.activeDialog);
		assertEquals(name, GameCanvas.loginScreen.userField.getText());
		Harness.key(Harness.FIRE);
		Harness.waitFor("the main menu", () -> {
			if (GameCanvas.activeDialog != null && LoginAreaProbe.dialogText().startsWith("Chào")) Harness.key(Harness.FIRE);
			return GameCanvas.currentScreen == GameCanvas.menuScreen && GameCanvas.activeDialog == null;
		});
		assertEquals(name, TerrainMidlet.currentPlayer.name);
	}
}
