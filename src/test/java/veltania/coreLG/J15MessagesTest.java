/*
 * Opens support from the "more" entry, waits for the two-entry list, then sends a note to the
 * second entry. An empty note is refused by keeping the input dialog open. After sending, only the
 * chosen entry is marked sent, and the server's answer then shows as dialog text.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.Contact;
import veltania.Strings;

public class J15MessagesTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		Harness.login();
	}

	/** J15: more → support asks 44 and lists its entries; a note to an entry is sent (85), marked sent, and the server's answer shows. */
	@Test
	public void supportListAndNote() {
		MenuShopProbe.mainEntry(5);
		for (int i = 0; i < 3; i++) Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		MessageListPanel panel = GameCanvas.supportScreen;
		// Two items and no dialog mean the 44 reply has been applied.
		Harness.waitFor("the list from 44", () -> GameCanvas.currentScreen == panel && panel.items.size() == 2 && GameCanvas.activeDialog == null);
		assertEquals("Góp ý", ((Contact) panel.items.elementAt(1)).name);
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertEquals("Góp ý", MenuShopProbe.dialogText());
		// FIRE on an empty input keeps playerData open and sends nothing.
		Harness.key(Harness.FIRE);
		assertSame("an empty note is not sent", GameCanvas.playerData, GameCanvas.activeDialog);
		Harness.type("hi");
		Harness.key(Harness.FIRE);
		assertTrue(((Contact) panel.items.elementAt(1)).sent);
		assertFalse(((Contact) panel.items.elementAt(0)).sent);
		MenuShopProbe.waitText("the server's answer", "ghi nhận");
		Harness.key(Harness.FIRE);
		Harness.key(Harness.SOFT2);
		assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
	}
}
