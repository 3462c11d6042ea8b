package veltania.coreLG;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class J03IntroTest {
	@BeforeClass
	public static void boot() throws Exception {
		Harness.boot();
	}

	/** J3: after the prompt the fly-in plays (balloons drop); a blast just spawned paints; the right soft key skips it and the form slides in. */
	@Test
	public void introPlaysThenSkipsToSlidingForm() {
		LoadProgress b = GameCanvas.loginScreen;
		Harness.key(Harness.SOFT1);
		Harness.waitFor("the intro to start", () -> !b.intro);
		Harness.waitFor("balloons to drop", () -> b.balloons.size() > 0 && b.puffs.size() > 0);
		assertNotEquals("the form is not yet shown", b.userField.command, b.middleCommand);
		b.blasts.addElement(new Slot(b, 0, 0));
		b.paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
		Harness.key(Harness.SOFT2);
		Harness.waitFor("the login form", () -> b.middleCommand == b.userField.command);
		assertEquals(3, b.phase);
		assertNull("the intro sprites are released", LoadProgress.balloonSprite);
		int from = b.userField.x;
		Harness.waitFor("the fields to slide in", () -> b.userField.x == b.passField.x);
		assertTrue("the name field slid in from the left", from < b.userField.x);
		assertEquals(GameCanvas.loginScreen, GameCanvas.currentScreen);
	}
}
