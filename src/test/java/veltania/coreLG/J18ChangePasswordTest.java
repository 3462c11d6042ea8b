/*
 * Changes the password through three inputs in a row in the playerData dialog: old, new and new
 * again. Each empty field shows its own message, and FIRE returns to that same input. A mismatch
 * closes the flow without a request, so the account keeps the old password until a full valid
 * sequence sends 81.
 */
package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import veltania.Strings;

public class J18ChangePasswordTest {
	static String user;

	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
		user = Harness.login();
	}

	/**
	 * Types into the open input and submits it with FIRE.
	 */
	private static void enter(String text) {
		Harness.type(text);
		Harness.key(Harness.FIRE);
	}

	/** J18: more → change password: old, new, new again; empty and mismatch messages; 81 sent and the server's answer shown. */
	@Test
	public void changePassword() {
		MenuShopProbe.mainEntry(5);
		for (int i = 0; i < 4; i++) Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertSame(GameCanvas.playerData, GameCanvas.activeDialog);
		assertEquals(Strings.inputFirstLabel(), MenuShopProbe.dialogText());
		// FIRE with the first input empty shows the old-password message, and the next FIRE
		// reopens the input.
		Harness.key(Harness.FIRE);
		assertEquals("Bạn chưa nhập mật khẩu cũ", MenuShopProbe.dialogText());
		Harness.key(Harness.FIRE);
		assertSame(GameCanvas.playerData, GameCanvas.activeDialog);
		enter("pw");
		assertEquals(Strings.inputSecondLabel(), MenuShopProbe.dialogText());
		Harness.key(Harness.FIRE);
		assertEquals(Strings.getNewPasswordRequiredText(), MenuShopProbe.dialogText());
		Harness.key(Harness.FIRE);
		enter("ab");
		assertEquals(Strings.inputThirdLabel(), MenuShopProbe.dialogText());
		Harness.key(Harness.FIRE);
		assertEquals(Strings.getRetypePasswordRequiredMessage(), MenuShopProbe.dialogText());
		Harness.key(Harness.FIRE);
		// "ab" and "ac" differ, so the mismatch message shows and nothing reaches the server.
		enter("ac");
		assertEquals(Strings.getMismatchMessage(), MenuShopProbe.dialogText());
		Harness.key(Harness.FIRE);
		assertNull(GameCanvas.activeDialog);
		assertEquals("pw", MenuShopProbe.account(user, "pass"));
		// FIRE starts the flow again from the menu entry that is still selected.
		Harness.key(Harness.FIRE);
		enter("pw");
		enter("ab");
		enter("ab");
		MenuShopProbe.waitText("the server's answer", "thành công");
		// Only after the full valid sequence does the server account hold the new password.
		assertEquals("ab", MenuShopProbe.account(user, "pass"));
		Harness.key(Harness.FIRE);
		assertNull(GameCanvas.activeDialog);
	}
}
