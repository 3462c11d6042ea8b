package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import veltania.Strings;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class J05LoginMenuTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		Harness.toLoginForm();
		LoginAreaProbe.recordDevice();
	}

	private static void menuEntry(int downs) {
		Harness.key(Harness.SOFT1);
		assertTrue(GameCanvas.scrollMenu.visible);
		assertEquals(4, GameCanvas.scrollMenu.items.size());
		for (int i = 0; i < downs; i++) LoginAreaProbe.step(Harness.DOWN);
		Harness.key(Harness.FIRE);
	}

	/** J5: register: the password typed again must match (mismatch message, field cleared), then 35 goes out and the server's offer shows. */
	@Test
	public void a_registerAsksPasswordTwice() {
		LoadProgress b = GameCanvas.loginScreen;
		String name = Harness.newUser();
		b.userField.setText(name);
		b.passField.setText("ab");
		menuEntry(0);
		assertSame(GameCanvas.playerData, GameCanvas.activeDialog);
		Harness.type("ac");
		Harness.key(Harness.FIRE);
		assertEquals(Strings.mismatchText(), LoginAreaProbe.dialogText());
		Harness.key(Harness.FIRE);
		assertNull(GameCanvas.activeDialog);
		assertEquals("", b.passField.getText());
		assertTrue(b.passField.focused);
		b.passField.setText("ab");
		menuEntry(0);
		Harness.type("ab");
		Harness.key(Harness.FIRE);
		LoginAreaProbe.waitText("the server's answer", name);
		assertTrue(LoginAreaProbe.dialogText().startsWith("Đã tạo tài khoản"));
		Harness.key(Harness.SOFT2);
		assertNull(GameCanvas.activeDialog);
	}

	/** J5: the second entry asks for the account name, confirms, sends it and shows the server's answer. */
	@Test
	public void b_secondEntrySendsName() {
		menuEntry(1);
		assertEquals(Strings.accountNamePrompt(), LoginAreaProbe.dialogText());
		Harness.key(Harness.FIRE);
		assertSame("an empty name is not sent", GameCanvas.playerData, GameCanvas.activeDialog);
		Harness.type("bob");
		Harness.key(Harness.FIRE);
		assertEquals(Strings.actionPrompt(), LoginAreaProbe.dialogText());
		Harness.key(Harness.FIRE);
		LoginAreaProbe.waitText("the server's answer", "ghi nhận");
		Harness.key(Harness.FIRE);
		assertNull(GameCanvas.activeDialog);
	}

	/** J5: hotline makes a platform request for a phone call; exit (reached by wrapping up) ends the program. */
	@Test
	public void c_hotlineThenExit() {
		menuEntry(2);
		Harness.waitFor("the call", () -> LoginAreaProbe.requests.size() == 1);
		assertTrue(LoginAreaProbe.requests.get(0).startsWith("tel:"));
		Harness.key(Harness.SOFT1);
		LoginAreaProbe.step(Harness.UP);
		Harness.key(Harness.FIRE);
		Harness.waitFor("exit", () -> LoginAreaProbe.requests.contains("exit"));
		int frame = GameCanvas.frameCounter;
		Harness.sleep(300);
		assertEquals("the game loop stopped", frame, GameCanvas.frameCounter);
	}
}
